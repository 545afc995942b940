// Stand-in for Gson's JsonObject under its minified name c.e.b.o; every member is inherited from c.e.b.JsonObject.
package c.e.b;

public class o extends JsonObject {
    public o() {
        super();
    }

    public o(com.google.gson.JsonObject real) {
        super(real);
    }

    /** A short view over a real JsonObject (shared, not copied); null stays null. */
    public static o of(com.google.gson.JsonObject real) {
        return real == null ? null : new o(real);
    }
}
