/*
 * Builds display text for flight availability screens: a per-passenger price label with a bold
 * price, a route and time line with a bold route, a count sentence, fare totals summed over flight
 * legs, and a date line with a suffix. The methods keep no state and do not call each other.
 * Prices arrive as numeric strings and go through Integer.parseInt, so a non-numeric value throws
 * NumberFormatException before any span is made.
 */
package com.elrador.onlinebris.views.travels.flight.flight_availability;

import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.StyleSpan;

import app.util.CurrencyFormatter;
import app.util.DateConverter;
import app.util.Separators;
import com.elrador.onlinebris.views.travels.flight.AirlineHelper;
import com.elrador.onlinebris.views.travels.flight.result.schedule.FlightDetail;

import java.util.List;

public class FlightAvailabilityFormatter {

    /**
     * Gives "<airline name> | <formatted price>/pax". The bold span starts after the " | "
     * separator because airlineName already includes it, and it covers exactly the formatted
     * price. If building the span throws, the error is only printed and null is returned.
     */
    public SpannableString formatPaxPriceLabel(String aCode, String fullFare) {
        SpannableString dummyLabel=null;

        // Parsing sits outside the try, so a fare that is not a number reaches the caller as an
        // exception.
        String totalPrice = CurrencyFormatter.format(Integer.parseInt(fullFare));
        String airlineName = new AirlineHelper().getAirlineName(aCode)+" | ";
        String concatedWord = airlineName+totalPrice+"/pax";
        try {
            dummyLabel = new SpannableString(concatedWord);
            // bold the price part that follows the airline name
            dummyLabel.setSpan(new StyleSpan(Typeface.BOLD),airlineName.length(),airlineName.length()+totalPrice.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }catch (Exception e){
            e.printStackTrace();
        }

        return dummyLabel;
    }

    /**
     * Joins "ORIGIN - DEST" with the depart and arrive times, each cut from "yyyy-MM-dd'T'HH:mm"
     * down to hour and minute, and bolds only the route part, from index 0 to routeCode.length().
     */
    public SpannableString buildRouteTimeSpan(String aOriginCode, String aDestinationCode, String departDate, String arrivalDate) {
        SpannableString spannableString = null;
        String routeCode = aOriginCode+" - "+aDestinationCode;
        String flightTime = new DateConverter().convertDate(departDate, "yyyy-MM-dd'T'HH:mm", "HH:mm")+" - "+new DateConverter().convertDate(arrivalDate, "yyyy-MM-dd'T'HH:mm", "HH:mm");
        String fullString = routeCode+" | "+flightTime;
        try {
            spannableString = new SpannableString(fullString);
            spannableString.setSpan(new StyleSpan(Typeface.BOLD),0,routeCode.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }catch (Exception e){
            e.printStackTrace();
        }

        return spannableString;

    }

    /**
     * Only the exact string "depart" gets the outbound wording; any other value gets the return
     * wording, and a null callSource throws. The two sentences differ only in their last word.
     */
    public String getFlightCountText(int flightCount, String callSource) {
        String countStringText;
        if (callSource.equals("depart")){
            countStringText = "Ditemukan "+flightCount+" pilihan penerbangan pergi";
        }else{
            countStringText = "Ditemukan "+flightCount+" pilihan penerbangan pulang";
        }

        return countStringText;
    }

    /**
     * Adds up getPaxPriceConverted over every leg as an int; an empty list formats 0.
     */
    public String formatTotalFare(List<FlightDetail> flightDetails) {
        int prices = 0;
        for (int i = 0;i<flightDetails.size();i++){
            prices += Integer.parseInt(flightDetails.get(i).getPaxPriceConverted());
        }
        return CurrencyFormatter.format(prices);
    }

    /**
     * Reformats a "yyyy-MM-dd" date to weekday, day, short month and year, then appends the bullet
     * separator and the suffix.
     */
    public String formatDateWithSuffix(String rawDate, String suffixString) {
        return new DateConverter().convertDate(rawDate,"yyyy-MM-dd","EEEE, d MMM yyyy")+ Separators.bullet + suffixString;
    }

    /**
     * Same summation as formatTotalFare but over getPaxToBuyConverted, and a null list yields "Not
     * Available" instead of throwing.
     */
    public String formatTotalFareOrUnavailable(List<FlightDetail> flightDetails) {
        if (flightDetails==null)
            return "Not Available";
        else {
            int prices = 0;
            for (int i = 0; i < flightDetails.size(); i++) {
                prices += Integer.parseInt(flightDetails.get(i).getPaxToBuyConverted());
            }
            return CurrencyFormatter.format(prices);
        }

    }
}
