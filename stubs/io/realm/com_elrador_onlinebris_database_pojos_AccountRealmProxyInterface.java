// Stand-in for the proxy interface that Realm generates for Account: the accessors Account implements.
package io.realm;

public interface com_elrador_onlinebris_database_pojos_AccountRealmProxyInterface {
    void realmSet$id(String value);
    void realmSet$number(String value);
    String realmGet$name();
    String realmGet$id();
    String realmGet$number();
    void realmSet$name(String value);
}
