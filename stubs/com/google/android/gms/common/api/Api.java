// Stand-in for Play services' Api token (a plain stand-in for a device service): names an API a GoogleApiClient is
// built with (LocationServices.API).
package com.google.android.gms.common.api;

public final class Api {
    private final String name;

    public Api(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return name;
    }
}
