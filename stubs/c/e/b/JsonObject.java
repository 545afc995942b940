// Stand-in for Gson's JsonObject under the decompiler's mixed name c.e.b.JsonObject (superclass of c.e.b.o):
// wraps a real com.google.gson.JsonObject. Short names: a(String)=get, b(String)=getAsJsonArray(String).
package c.e.b;

import java.util.Set;

public class JsonObject extends l {
    public JsonObject() {
        this(new com.google.gson.JsonObject());
    }

    public JsonObject(com.google.gson.JsonObject real) {
        super(real == null ? new com.google.gson.JsonObject() : real);
    }

    @Override
    public com.google.gson.JsonObject unwrap() {
        return (com.google.gson.JsonObject) el;
    }

    /** The member, or null when absent (as Gson). */
    public l a(String name) { return l.of(unwrap().get(name)); }
    public l get(String name) { return a(name); }

    /** The member as an array; null when absent, ClassCastException when not an array (as Gson). */
    public i b(String name) {
        com.google.gson.JsonElement m = unwrap().get(name);
        return m == null ? null : new i((com.google.gson.JsonArray) m);
    }
    public i getAsJsonArray(String name) { return b(name); }

    public o getAsJsonObject(String name) {
        com.google.gson.JsonElement m = unwrap().get(name);
        return m == null ? null : new o((com.google.gson.JsonObject) m);
    }

    public boolean has(String name) { return unwrap().has(name); }
    public Set<String> keySet() { return unwrap().keySet(); }
    public int size() { return unwrap().size(); }

    public void add(String name, l value) { unwrap().add(name, value == null ? null : value.unwrap()); }
    public void addProperty(String name, String value) { unwrap().addProperty(name, value); }
    public void addProperty(String name, Number value) { unwrap().addProperty(name, value); }
    public void addProperty(String name, Boolean value) { unwrap().addProperty(name, value); }
    public l remove(String name) { return l.of(unwrap().remove(name)); }
}
