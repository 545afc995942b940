/*
 * Builds passenger text, listing children and infants only above zero: 2, 0, 1 gives "2 Dewasa, 1
 * Bayi".
 */
package com.elrador.onlinebris.views.travels.flight.format;

public class PassengerFormatter {

    public static String formatPassengers(int adult, int child, int infant){
        String passenger = adult + " Dewasa";
        passenger += (child > 0) ? ", "+child+" Anak" : "";
        passenger += (infant > 0) ? ", "+infant+" Bayi" : "";

        return  passenger;
    }
}
