// Stand-in for Realm's generated EventRealmProxyInterface (shrunk name e1): the accessors Event implements.
package io.realm;

public interface e1 {
    String a();
    void a(String key);
    String E();
    void F(String month);
    String O();
    void p(String note);
    String T();
    void t(String year);
    String u();
    void y(String day);
}
