package com.elrador.onlinebris.util;

import java.util.ArrayList;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Prayer times worked out on the device from the sun's place in the sky for a date and position.
 * Subuh and Isya fall when the sun stands the method's angle below the horizon, Dzuhur at solar
 * noon, Ashar when a shadow is its object's length times the Asr factor plus the noon shadow,
 * sunrise and sunset (Maghrib) when the sun's upper edge meets the horizon.
 * computeTimes gives seven times: Subuh, Terbit, Dzuhur, Ashar, Terbenam, Maghrib, Isya.
 */
public class PrayerCalculator {
    /** Kementerian Agama RI: Subuh at 20 degrees, Isya at 18 degrees below the horizon. */
    public static final int METHOD_DEFAULT = 0;
    /** Syafi'i: Ashar when a shadow equals its object's length plus the noon shadow. */
    public static final int ASR_DEFAULT = 0;
    /** No adjustment for high latitudes. */
    public static final int HIGH_LATS_DEFAULT = 0;
    public static final int TIME_FORMAT_24H = 0;

    /** Subuh and Isya angles for each method. */
    private static final double[][] METHOD_ANGLES = {{20.0, 18.0}};
    /** Depression of the sun's centre at sunrise and sunset (refraction and the sun's radius). */
    private static final double SUNRISE_ANGLE = 0.833;

    private int calcMethod = METHOD_DEFAULT;
    private int asrMethod = ASR_DEFAULT;
    private int highLatsMethod = HIGH_LATS_DEFAULT;
    private int timeFormat = TIME_FORMAT_24H;
    private double timezone;
    private double latitude;
    private double longitude;
    private int[] offsets = new int[7];
    private double julianDate;

    public void setCalcMethod(int method) {
        calcMethod = method;
    }

    public void setAsrMethod(int method) {
        asrMethod = method;
    }

    public void setHighLatsMethod(int method) {
        highLatsMethod = method;
    }

    public void setTimeFormat(int format) {
        timeFormat = format;
    }

    public void setTimezone(double hours) {
        timezone = hours;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    /** Minutes added to each of the seven times. */
    public void setOffsets(int[] offsets) {
        this.offsets = offsets.clone();
    }

    /** The device's offset from UTC now, in hours. */
    public double getDefaultTimezone() {
        return TimeZone.getDefault().getOffset(System.currentTimeMillis()) / 3600000.0;
    }

    /** month is 0-based, as Calendar.MONTH; timezone in hours east of UTC. */
    public ArrayList<String> computeTimes(int year, int month, int day, double latitude, double longitude,
                                          double timezone) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.timezone = timezone;
        julianDate = julianDay(year, month + 1, day) - longitude / (15.0 * 24.0);

        // First guesses in hours; each pass places the sun at the previous pass's times.
        double[] times = {5, 6, 12, 13, 18, 18, 18};
        for (int pass = 0; pass < 2; pass++) {
            times = computeOnce(times);
        }
        ArrayList<String> result = new ArrayList<>();
        for (int i = 0; i < times.length; i++) {
            double local = times[i] + this.timezone - this.longitude / 15.0 + offsets[i] / 60.0;
            result.add(format(local));
        }
        return result;
    }

    private double[] computeOnce(double[] hours) {
        double[] angles = METHOD_ANGLES[calcMethod];
        double sunset = sunAngleTime(SUNRISE_ANGLE, hours[4] / 24, false);
        return new double[]{
                sunAngleTime(angles[0], hours[0] / 24, true),
                sunAngleTime(SUNRISE_ANGLE, hours[1] / 24, true),
                midDay(hours[2] / 24),
                asrTime(1 + asrMethod, hours[3] / 24),
                sunset,
                sunset,
                sunAngleTime(angles[1], hours[6] / 24, false)
        };
    }

    /** Julian day number at 0h UT of a Gregorian date (month 1-12). */
    private static double julianDay(int year, int month, int day) {
        if (month <= 2) {
            year -= 1;
            month += 12;
        }
        double a = Math.floor(year / 100.0);
        double b = 2 - a + Math.floor(a / 4.0);
        return Math.floor(365.25 * (year + 4716)) + Math.floor(30.6001 * (month + 1)) + day + b - 1524.5;
    }

    /** The sun's declination (degrees) and the equation of time (hours) on a Julian day. */
    private static double[] sunPosition(double jd) {
        double d = jd - 2451545.0;
        double meanAnomaly = fix(357.529 + 0.98560028 * d, 360);
        double meanLongitude = fix(280.459 + 0.98564736 * d, 360);
        double eclipticLongitude = fix(meanLongitude + 1.915 * sin(meanAnomaly) + 0.020 * sin(2 * meanAnomaly), 360);
        double obliquity = 23.439 - 0.00000036 * d;
        double rightAscension = fix(Math.toDegrees(Math.atan2(cos(obliquity) * sin(eclipticLongitude),
                cos(eclipticLongitude))) / 15.0, 24);
        double equationOfTime = meanLongitude / 15.0 - rightAscension;
        double declination = Math.toDegrees(Math.asin(sin(obliquity) * sin(eclipticLongitude)));
        return new double[]{declination, equationOfTime};
    }

    /** Solar noon (UT hours at longitude 0) for the day fraction t. */
    private double midDay(double t) {
        return fix(12 - sunPosition(julianDate + t)[1], 24);
    }

    /** When the sun stands angle degrees below the horizon: before noon if morning, else after. */
    private double sunAngleTime(double angle, double t, boolean morning) {
        double declination = sunPosition(julianDate + t)[0];
        double noon = midDay(t);
        double hourAngle = Math.toDegrees(Math.acos((-sin(angle) - sin(declination) * sin(latitude))
                / (cos(declination) * cos(latitude)))) / 15.0;
        return noon + (morning ? -hourAngle : hourAngle);
    }

    /** When a shadow is factor times its object's length plus the noon shadow. */
    private double asrTime(int factor, double t) {
        double declination = sunPosition(julianDate + t)[0];
        double altitude = Math.toDegrees(Math.atan(1.0 / (factor + Math.tan(Math.toRadians(Math.abs(latitude - declination))))));
        return sunAngleTime(-altitude, t, false);
    }

    /** HH:mm rounded to the nearest minute; "--:--" where the sun never reaches the angle. */
    private static String format(double hours) {
        if (Double.isNaN(hours)) {
            return "--:--";
        }
        double rounded = fix(hours + 0.5 / 60.0, 24);
        int h = (int) Math.floor(rounded);
        int m = (int) Math.floor((rounded - h) * 60.0);
        return String.format(Locale.US, "%02d:%02d", h, m);
    }

    private static double fix(double value, double range) {
        value = value - range * Math.floor(value / range);
        return value < 0 ? value + range : value;
    }

    private static double sin(double degrees) {
        return Math.sin(Math.toRadians(degrees));
    }

    private static double cos(double degrees) {
        return Math.cos(Math.toRadians(degrees));
    }
}
