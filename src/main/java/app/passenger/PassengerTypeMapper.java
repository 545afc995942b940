/*
 * Turns the passenger type codes ADT, CHD and INF into Indonesian labels, and returns any other
 * value as given.
 */
package app.passenger;

public class PassengerTypeMapper {
    public static class Titles {
        public static String[] salutations = {"Tuan", "Nyonya", "Nona"};
    }

    public String translatePassengerType(String type) {
        // Switching on a null string throws NullPointerException, so callers must pass a non-null
        // code.
        switch (type) {
            case "ADT": return "Dewasa";
            case "CHD": return "Anak";
            case "INF": return "Bayi";
            default: return type;
        }
    }
}
