// Stand-in for Realm's generated AirlineVendorRealmProxyInterface (shrunk name d1): the accessors AirlineVendor implements.
package io.realm;

public interface d1 {
    String B();
    String I();
    void K(String airports);
    void s(String vendorCode);
}
