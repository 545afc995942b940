// Stand-in for the proxy interface that Realm generates for Quotes: the accessors Quotes implements.
package io.realm;

public interface com_elrador_onlinebris_database_pojos_QuotesRealmProxyInterface {
    String realmGet$id();
    void realmSet$id(String value);
    String realmGet$arti();
    void realmSet$ayat(String value);
    void realmSet$arti(String value);
    String realmGet$latin();
    void realmSet$latin(String value);
    void realmSet$periwayat(String value);
    String realmGet$periwayat();
    String realmGet$ayat();
}
