/*
 * Builds display strings for flight screens: joined routes, price text, hour-and-minute durations,
 * and mappings between English title or passenger codes and Indonesian words. The class holds no
 * state; the duration label and transit text wrap formatDuration, and the passenger name wraps
 * translateTitle.
 */
package app.format;

import android.util.Log;

import app.util.CurrencyFormatter;
import app.util.DateConverter;
import app.util.Separators;

import java.util.HashMap;

// Text helpers for flight details: routes, prices, durations, titles and passenger types.
public class FlightTextFormatter
{

    /**
     * A true isPil puts Separators.altArrow between source and target, otherwise Separators.arrow.
     */
    public static String joinWithSeparator(String source, String target, boolean isPil)
    {
        if(isPil)
            return source+ Separators.altArrow +target;
        else
            return source+ Separators.arrow +target;
    }

    /**
     * Extract content inside parentheses. Returns the input unchanged when it lacks either parenthesis.
     */
    public String getTextInParentheses(String str){
        // Only the first "(" and the first ")" are used, so "a(b)c(d)" gives "b".
        if(str.contains("(") && str.contains(")"))
            return str.substring(str.indexOf("(")+1,str.indexOf(")"));
        else
            return str;
    }

    public String formatPrice(String currencyCode, int price)
    {
        // Runs before the zero check, so a code that doesn't match CurrencyFormatter.currencyCode
        // (compared case-insensitively) gets the currency message even for price 0.
        if (!currencyCode.equalsIgnoreCase(CurrencyFormatter.currencyCode))
            return "Price only able to set on IDR";

        if(price==0)
            return "Price is not available";

        return CurrencyFormatter.format(price);
    }

    public String formatWithNote(String value, String note)
    {
        return value+" ("+note+")";
    }

    // Duration between two date-times as hours and minutes
    public String formatDuration(String from, String to, String f){

        try{
            DateConverter dt = new DateConverter();
            int diffDatetime = dt.minutesBetween(from,to,f);
            Log.e("diffDatetime",String.valueOf(diffDatetime));
            // Whole hours come from integer division and minutes from the remainder, shown only
            // when positive: 135 gives "2 jam 15 menit", 120 gives "2 jam " with a trailing space,
            // and -30 gives "0 jam ".
            return diffDatetime/60+" jam "+(diffDatetime%60>0? diffDatetime%60+" menit" :"");
        }catch (Exception e){
            Log.e("FlghtDuration","Class DateTimeParser not found");
        }

        return "";
    }

    public String translateTitle(String country_code){
        HashMap<String,String> countries = new HashMap<>();
        countries.put("Mr","Tuan");
        countries.put("Mstr","Tuan");
        countries.put("Mrs","Nyonya");
        countries.put("Ms","Nona");
        countries.put("Miss","Nona");

        // Unknown codes come back unchanged; "Mstr" shares "Tuan" with "Mr", and "Miss" shares
        // "Nona" with "Ms".
        return countries.get(country_code)!=null? countries.get(country_code):country_code;
    }

    public String formatRoute(String departure_airport, String arrival_airport)
    {
        return departure_airport.trim()+"-"+arrival_airport.trim();
    }

    public String formatDurationLabel(String durationHour,String to,String f)
    {
        // durationHour is passed as the start date-time; if formatDuration fails and returns an
        // empty string, the label is just "Durasi ".
        return "Durasi "+ formatDuration(durationHour,to,f);
    }

    public String toEnglishTitle(String indonesianTitle)
    {
        HashMap<String, String> countries = new HashMap<>();
        countries.put("Tuan", "Mr");
        countries.put("Nyonya", "Mrs");
        countries.put("Nona", "Ms");

        // Not an exact inverse of translateTitle: "Mstr" becomes "Tuan" and comes back as "Mr",
        // and "Miss" comes back as "Ms".
        return countries.get(indonesianTitle) != null? countries.get(indonesianTitle):indonesianTitle;
    }

    public String formatPassengerName(String title, String firstName,String lastName)
    {
        // The last name comes before the first name: ("Mrs", "Ann", "Lee") gives "Nyonya. Lee
        // Ann".
        return translateTitle(title)+". "+lastName+" "+firstName;
    }

    public String translatePassengerType(String code)
    {
        HashMap<String,String> types = new HashMap<>();
        types.put("ADT","Dewasa");
        types.put("CHD","Anak");
        types.put("INF","Bayi");

        return types.get(code)!=null? types.get(code):code;
    }

    public String formatTransitDuration(String departureTime, String arrivalTime, String f)
    {
        return "Anda akan transit selama "+ formatDuration(departureTime,arrivalTime ,f);
    }
}
