// Stand-in for Realm's generated HadistRealmProxyInterface (shrunk name y0): the accessors Hadist implements.
package io.realm;

public interface y0 {
    String d();
    void e(String arabicText);
    void f(String translation);
    String g();
    void g(String latinText);
    void h(String narrator);
    String i();
    void i(String number);
    String m();
    String Y();
}
