package com.elrador.onlinebris.util;

import android.text.format.DateFormat;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * Builds Indonesian date strings of the form "<day name>, dd <month name> yyyy - HH:mm". Each
 * field is formatted with Android's DateFormat, and the English day and month names are then
 * mapped through translateDay and translateMonth. DateFormat uses the device locale, so a
 * non-English locale yields names the maps do not contain, and those pass through untranslated.
 */
public class DateFormatter {

    public static String getCurrentDateString() {
        // Same output as formatDate(new Date()); HH gives 24-hour time.
        Date currentDate = new Date();

        CharSequence dayOfWeek = DateFormat.format("EEEE", currentDate);
        CharSequence day = DateFormat.format("dd", currentDate);
        CharSequence month = DateFormat.format("MMMM", currentDate);
        CharSequence year = DateFormat.format("yyyy", currentDate);
        CharSequence hours = DateFormat.format("HH", currentDate);
        CharSequence minutes = DateFormat.format("mm", currentDate);

        String dayOfWeekInIndonesian = translateDay(dayOfWeek.toString());
        String monthInIndonesian = translateMonth(month.toString());

       return dayOfWeekInIndonesian + ", " + day + " " + monthInIndonesian + " " + year + " - " + hours + ":" + minutes;

    }

    public static String getIndonesianMonth(int index){
        // The index is zero-based: 0 gives Januari and 11 gives Desember; anything outside 0 to 11
        // throws ArrayIndexOutOfBoundsException.
        return new String[]{"Januari", "Februari", "Maret", "April", "Mei", "Juni", "Juli", "Agustus", "September", "Oktober", "November", "Desember"}[index];
    }

    public static String translateDay(String day) {
        // The map is rebuilt on every call, and the lookup is case-sensitive, so "monday" is
        // returned unchanged.
        Map<String, String> translationMap = new HashMap<>();
        translationMap.put("Sunday", "Minggu");
        translationMap.put("Monday", "Senin");
        translationMap.put("Tuesday", "Selasa");
        translationMap.put("Wednesday", "Rabu");
        translationMap.put("Thursday", "Kamis");
        translationMap.put("Friday", "Jumat");
        translationMap.put("Saturday", "Sabtu");

        String translatedDay = translationMap.get(day);
        return translatedDay != null ? translatedDay : day; // Return the original if not found
    }

    public static String formatDate(Date date) {

        CharSequence dayOfWeek = DateFormat.format("EEEE", date);
        CharSequence day = DateFormat.format("dd", date);
        CharSequence month = DateFormat.format("MMMM", date);
        CharSequence year = DateFormat.format("yyyy", date);
        CharSequence hours = DateFormat.format("HH", date);
        CharSequence minutes = DateFormat.format("mm", date);

        String dayOfWeekInIndonesian = translateDay(dayOfWeek.toString());
        String monthInIndonesian = translateMonth(month.toString());

        return dayOfWeekInIndonesian + ", " + day + " " + monthInIndonesian + " " + year + " - " + hours + ":" + minutes;

    }

    public static String translateMonth(String day) {
        // Names that are spelled the same in both languages (April, September, November) are
        // mapped to themselves, so every English month name has an entry.
        Map<String, String> translationMap = new HashMap<>();
        translationMap.put("January", "Januari");
        translationMap.put("February", "Februari");
        translationMap.put("March", "Maret");
        translationMap.put("April", "April");
        translationMap.put("May", "Mei");
        translationMap.put("June", "Juni");
        translationMap.put("July", "Juli");
        translationMap.put("August", "Agustus");
        translationMap.put("September", "September");
        translationMap.put("October", "Oktober");
        translationMap.put("November", "November");
        translationMap.put("December", "Desember");

        String translatedDay = translationMap.get(day);
        return translatedDay != null ? translatedDay : day; // Return the original if not found
    }
}
