/*
 * Holds the fixed texts that ErrorResponseHandler shows, each naming a numeric code that marks
 * which failure path produced it.
 */
package com.elrador.onlinebris.api;

public final class ServiceErrorMessages
{
    public static String serviceUnavailable1098 = "Service Not Available (code: 1098)";
    public static String serviceUnavailable1097 = "Service Not Available (code: 1097)";
    public static String serviceUnavailable1096 = "Service Not Available (code: 1096)";
    public static String serviceUnavailable1099 = "Service Not Available (code: 1099)";
    public static String serviceUnavailable1040 = "Service Not Available (code: 1040)";
    public static String serviceUnavailable1041 = "Service Not Available (code: 1041)";
    public static String serviceUnavailable1050 = "Service Not Available (code: 1050)";

    /**
     * Private, so the class is never instantiated; the fields stay public, static and not final.
     */
    private ServiceErrorMessages()
    {

    }
}
