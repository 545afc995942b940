/*
 * Gson target whose "data" array becomes a list of Country items, left null when absent.
 */
package com.elrador.onlinebris.views.travels.flight.model;

import com.google.gson.annotations.SerializedName;

import app.passenger.Country;

import java.util.ArrayList;

public class ResultListResponse {
    @SerializedName("data")
    public ArrayList<Country> items = null;

    public ArrayList<Country> getItems() {
        return items;
    }
}
