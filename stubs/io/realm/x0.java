// Stand-in for Realm's generated FavDataRealmProxyInterface (shrunk name x0): the accessors FavData implements.
package io.realm;

public interface x0 {
    String A();
    void C(String id);
    String d0();
    String F();
    void h(boolean favorite);
    String h0();
    String J();
    void L(String name);
    void N(String amount);
    boolean P();
    void P(String type);
    void v(String number);
    void x(String date);
    String Z();
}
