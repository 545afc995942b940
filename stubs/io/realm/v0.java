// Stand-in for Realm's generated AccountRealmProxyInterface (shrunk name v0): the accessors Account implements.
package io.realm;

public interface v0 {
    void b(String id);
    void E(String number);
    String G();
    String j();
    String n();
    void n(String name);
}
