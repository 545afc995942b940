/*
 * Static helpers turn flight schedule data into display text. Strings in yyyy-MM-dd'T'HH:mm form
 * are parsed by parseDate into Dates, minutesBetween turns two of them into minutes, and
 * formatDuration renders those as hours and minutes. The schedule methods read a List of
 * FlightDetail as an ordered trip, taking departure from the first leg and arrival from the last.
 * Airline names and logos come from a new AirlineHelper for each lookup, and no state is kept
 * between calls.
 */
package com.elrador.onlinebris.views.travels.flight.format;

import com.elrador.onlinebris.R;
import com.elrador.onlinebris.views.travels.flight.AirlineHelper;
import com.elrador.onlinebris.views.travels.flight.result.schedule.FlightDetail;

import app.util.Separators;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class FlightFormatter {

    /**
     * Gives 0 when either string is null or cannot be parsed, because parseDate then returns null.
     */
    public static int minutesBetween(String departure, String arrival){
        if (departure != null && arrival != null)
            return minutesBetween(
                    parseDate(departure, "yyyy-MM-dd'T'HH:mm"),
                    parseDate(arrival, "yyyy-MM-dd'T'HH:mm")
            );

        return 0;
    }

    public static int minutesBetween(Date departure, Date arrival){
        if (departure != null && arrival != null) {
            long diff = arrival.getTime() - departure.getTime();

            // The division truncates toward zero, so a 150000 ms gap gives 2, and an arrival
            // earlier than the departure gives a negative count.
            return (int) (diff / (60 * 1000));
        }

        return 0;
    }

    // Flights with different airlines on the first and last leg get a shared logo
    public static int getAirlineLogo(List<FlightDetail> schedule){
        // A null schedule gives 0. Otherwise only the first and last legs' codes are compared,
        // ignoring case.
        if (schedule == null)
            return 0;
        if (schedule.size() == 1)
            return new AirlineHelper().getAirlineLogo(schedule.get(0).getAirlineCode());

        if (schedule.get(0).getAirlineCode().equalsIgnoreCase(schedule.get(schedule.size() - 1).getAirlineCode()))
            return new AirlineHelper().getAirlineLogo(schedule.get(0).getAirlineCode());

        return R.drawable.travel_multi_airlines;
    }

    public static String formatDuration(int minutes){
        String time = Integer.toString(minutes / 60) + " jam ";
        // Minutes appear only when nonzero: 135 gives "2 jam 15 menit", and 120 gives "2 jam "
        // with a trailing space.
        time += minutes % 60 > 0 ? (minutes % 60) + " menit" : "";

        return time;
    }

    public static String extractTime(String datetime) {
        // On a parse failure the literal "Format date is wrong" comes back; otherwise the result
        // is the text after the first 'T'.
        if (parseDate(datetime, "yyyy-MM-dd'T'HH:mm") == null)
            return "Format date is wrong";

        return datetime.substring(datetime.indexOf("T") + 1, datetime.length());
    }

    // Returns the input unchanged when it cannot be converted
    public static String convertDateFormat(String dateStr, String sourcePattern, String targetPattern) {
        String result = "";
        // One formatter parses with sourcePattern, then applyPattern switches it to targetPattern
        // for output. It uses the default locale, unlike parseDate.
        SimpleDateFormat dateFormat = new SimpleDateFormat(sourcePattern);
        Date date;
        try {
            date = dateFormat.parse(dateStr);
            dateFormat.applyPattern(targetPattern);
            result = dateFormat.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return !result.isEmpty() ? result : dateStr;
    }

    public static String joinWithSeparator(String origin, String destination, boolean isAlt) {
        return isAlt ? origin + Separators.altArrow + destination : origin + Separators.arrow + destination;
    }

    public static String getTransitSummary(List<FlightDetail> schedule){
        if (schedule == null)
            return "Not Available";

        String elapse = formatDuration(FlightFormatter.minutesBetween(schedule.get(0).getDepartureTime(), schedule.get(schedule.size() - 1).getArrivalTime()));
        // Several legs give the leg count minus one, so 3 legs give "2 transit". A single leg
        // needs getStops to hold an integer, or parseInt throws NumberFormatException.
        String transit = (schedule.size() > 1) ? (schedule.size() - 1) + " transit" : (Integer.parseInt(schedule.get(0).getStops()) > 0 ) ? schedule.get(0).getStops() + " pemberhentian" : "langsung";

        return transit + Separators.bullet + elapse;
    }

    public static Date parseDate(String dateStr, String format) {
        Date date = null;
        try {
            // Locale.ENGLISH keeps parsing apart from the device locale. A ParseException is
            // printed and null is returned.
            date = new SimpleDateFormat(format, Locale.ENGLISH).parse(dateStr);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return date;
    }

    public static String getRouteTimes(List<FlightDetail> schedule) {
        if (schedule == null)
            return "Not Available";

        String time = "";
        // An empty list leaves the empty string, and a single leg reads both times from leg 0.
        for (int i=0; i<schedule.size(); i++) {
            if (schedule.size() > 1)
                time = extractTime(schedule.get(0).getDepartureTime()) + " - " + extractTime(schedule.get(schedule.size() - 1).getArrivalTime());
            else if (schedule.size() == 1)
                time = extractTime(schedule.get(0).getDepartureTime()) + " - " + extractTime(schedule.get(0).getArrivalTime());
        }

        return time;
    }

    public static String getAirlineNames(List<FlightDetail> schdeule) {
        if (schdeule == null)
            return "Not Available";

        // Starts with the first leg's airline name and appends, with " + ", each later name that
        // differs from every name already listed.
        String result = new AirlineHelper().getAirlineName(schdeule.get(0).getAirlineCode());
        if (schdeule.size() > 1) {
            for (int i=1; i<schdeule.size(); i++) {
                String name = new AirlineHelper().getAirlineName(schdeule.get(i).getAirlineCode());
                boolean listed = false;
                // Legs named Alpha, Beta and alpha thus yield "Alpha + Beta".
                for (String listedName : result.split(" \\+ "))
                    listed |= listedName.equalsIgnoreCase(name);
                if (!listed)
                    result += " + " + name;
            }
        }

        return result;
    }
}
