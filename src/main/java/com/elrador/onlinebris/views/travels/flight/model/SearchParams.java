package com.elrador.onlinebris.views.travels.flight.model;

public class SearchParams {

    public SearchParams(String depart, String destination, String departDates, String returningDate, String isReturn, String adultAmount, String childAmount) {
    }
}
