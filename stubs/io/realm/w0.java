// Stand-in for Realm's generated AyatRealmProxyInterface (shrunk name w0): the accessors Ayat implements.
package io.realm;

public interface w0 {
    void A(String arabicText);
    String b0();
    String D();
    String e0();
    void G(String commentary);
    void j(String translation);
    void J(String source);
    void l(String number);
    void l(boolean bookmarked);
    void M(String latinText);
    boolean N();
    String o();
    void o(String audioUrl);
    String p();
    String r();
    String t();
    void u(String footnote);
    String y();
}
