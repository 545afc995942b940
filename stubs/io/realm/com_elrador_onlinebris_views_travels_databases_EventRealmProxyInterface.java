// Stand-in for the proxy interface that Realm generates for Event: the accessors Event implements.
package io.realm;

public interface com_elrador_onlinebris_views_travels_databases_EventRealmProxyInterface {
    String realmGet$key();
    void realmSet$key(String value);
    String realmGet$year();
    void realmSet$month(String value);
    String realmGet$note();
    void realmSet$note(String value);
    String realmGet$day();
    void realmSet$year(String value);
    String realmGet$month();
    void realmSet$day(String value);
}
