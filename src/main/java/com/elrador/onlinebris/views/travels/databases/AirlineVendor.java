/*
 * Realm model for one airline vendor holding a vendor code and its airports as a single string.
 * The wrappers Q, R, l0 and m0 pass through the realmSet$ and realmGet$ accessors, so a Realm
 * proxy subclass can redirect reads and writes to the stored record instead of these fields.
 */
package com.elrador.onlinebris.views.travels.databases;

import io.realm.com_elrador_onlinebris_views_travels_databases_AirlineVendorRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;
import io.realm.RealmObject;

public class AirlineVendor extends RealmObject implements com_elrador_onlinebris_views_travels_databases_AirlineVendorRealmProxyInterface {

    private String vendorCode;

    private String airports;

/**
 * When this object is a Realm proxy, it binds the object to its Realm context before any accessor
 * is used.
 */
public AirlineVendor (){
    if (this instanceof RealmObjectProxy) {
        ((RealmObjectProxy) this).realm$injectObjectContext();
    }
}

    public void Q(String airport_s) {
        this.realmSet$airports(airport_s);
    }

    @Override
    public void realmSet$airports(String airport_s) {
        this.airports = airport_s;
    }

    public void R(String vendorCode) {
        this.realmSet$vendorCode(vendorCode);
    }

    @Override
    public void realmSet$vendorCode(String vendorCode) {
        this.vendorCode = vendorCode;
    }

    public String l0() {
        return this.realmGet$airports();

    }

    @Override
    public String realmGet$airports() {
        return this.airports;
    }

    public String m0() {
        return this.realmGet$vendorCode();
    }

    @Override
    public String realmGet$vendorCode() {
        return this.vendorCode;
    }

}
