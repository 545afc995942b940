// Stand-in for Gson's JsonElement under its minified name c.e.b.l: wraps a real com.google.gson.JsonElement.
// Short names wired to real ones: b()=getAsBoolean, c()=getAsInt, d()=getAsJsonArray, e()=getAsJsonObject,
// h()=getAsString, j()=isJsonNull. Objects come back as o (a c.e.b.JsonObject), arrays as i (a c.e.b.JsonArray).
package c.e.b;

import com.google.gson.JsonElement;
import com.google.gson.JsonNull;

public class l {
    final JsonElement el;

    public l() {
        this(JsonNull.INSTANCE);
    }

    public l(JsonElement element) {
        this.el = element == null ? JsonNull.INSTANCE : element;
    }

    /** Wraps a real element in the matching short type (o, i or l); null stays null. */
    public static l of(JsonElement element) {
        if (element == null) return null;
        if (element.isJsonObject()) return new o(element.getAsJsonObject());
        if (element.isJsonArray()) return new i(element.getAsJsonArray());
        return new l(element);
    }

    /** The real Gson element behind this one (shared, not copied). */
    public JsonElement unwrap() {
        return el;
    }

    public boolean b() { return el.getAsBoolean(); }
    public boolean getAsBoolean() { return b(); }

    public int c() { return el.getAsInt(); }
    public int getAsInt() { return c(); }

    public long getAsLong() { return el.getAsLong(); }
    public double getAsDouble() { return el.getAsDouble(); }

    public i d() {
        if (this instanceof i) return (i) this;
        return new i(el.getAsJsonArray());
    }
    public i getAsJsonArray() { return d(); }

    public o e() {
        if (this instanceof o) return (o) this;
        return new o(el.getAsJsonObject());
    }
    public o getAsJsonObject() { return e(); }

    public String h() { return el.getAsString(); }
    public String getAsString() { return h(); }

    public boolean j() { return el.isJsonNull(); }
    public boolean isJsonNull() { return j(); }

    public boolean isJsonObject() { return el.isJsonObject(); }
    public boolean isJsonArray() { return el.isJsonArray(); }
    public boolean isJsonPrimitive() { return el.isJsonPrimitive(); }

    @Override
    public String toString() { return el.toString(); }

    @Override
    public boolean equals(Object other) {
        return other instanceof l && ((l) other).el.equals(el);
    }

    @Override
    public int hashCode() { return el.hashCode(); }
}
