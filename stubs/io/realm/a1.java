// Stand-in for Realm's generated QuotesRealmProxyInterface (shrunk name a1): the accessors Quotes implements.
package io.realm;

public interface a1 {
    String a();
    void a(String id);
    String d();
    void e(String ayat);
    void f(String arti);
    String g();
    void g(String latin);
    void h(String periwayat);
    String i();
    String m();
}
