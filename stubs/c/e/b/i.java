// Stand-in for Gson's JsonArray under its minified name c.e.b.i; every member is inherited from c.e.b.JsonArray.
package c.e.b;

public class i extends JsonArray {
    public i() {
        super();
    }

    public i(com.google.gson.JsonArray real) {
        super(real);
    }

    /** A short view over a real JsonArray (shared, not copied); null stays null. */
    public static i of(com.google.gson.JsonArray real) {
        return real == null ? null : new i(real);
    }
}
