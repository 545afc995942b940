package com.elrador.onlinebris.views.travels.databases;

import io.realm.d1;
import io.realm.internal.RealmObjectProxy;
import io.realm.RealmObject;

/**
 * Stored io.realm object holding one vendor code and its airports as a JSON array string, which
 * AirlineVendorStore parses.
 */
public class AirlineVendor extends RealmObject implements d1 {

    private String vendorCode;

    private String airports;

public AirlineVendor (){
    if (this instanceof RealmObjectProxy) {
        ((RealmObjectProxy) this).realm$injectObjectContext();
    }
}

    /**
     * The public setters delegate to the overridden accessors rather than writing fields directly.
     */
    public void Q(String airport_s) {
        this.K(airport_s);
    }

    @Override
    public void K(String airport_s) {
        this.airports = airport_s;
    }

    public void R(String vendorCode) {
        this.s(vendorCode);
    }

    @Override
    public void s(String vendorCode) {
        this.vendorCode = vendorCode;
    }

    public String l0() {
        return this.I();

    }

    @Override
    public String I() {
        return this.airports;
    }

    public String m0() {
        return this.B();
    }

    @Override
    public String B() {
        return this.vendorCode;
    }

}
