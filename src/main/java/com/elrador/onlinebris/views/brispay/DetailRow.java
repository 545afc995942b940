package com.elrador.onlinebris.views.brispay;

public class DetailRow {
    public DetailRow(String label, String value, String hintValue, String note) {
    }
}
