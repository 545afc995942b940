// Stand-in for the proxy interface that Realm generates for AirlineVendor: the accessors AirlineVendor implements.
package io.realm;

public interface com_elrador_onlinebris_views_travels_databases_AirlineVendorRealmProxyInterface {
    String realmGet$vendorCode();
    String realmGet$airports();
    void realmSet$airports(String value);
    void realmSet$vendorCode(String value);
}
