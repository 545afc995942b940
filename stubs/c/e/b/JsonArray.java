// Stand-in for Gson's JsonArray under the decompiler's mixed name c.e.b.JsonArray (superclass of c.e.b.i):
// wraps a real com.google.gson.JsonArray. Short names: a(l)=add.
package c.e.b;

import java.util.Iterator;

public class JsonArray extends l implements Iterable<l> {
    public JsonArray() {
        this(new com.google.gson.JsonArray());
    }

    public JsonArray(com.google.gson.JsonArray real) {
        super(real == null ? new com.google.gson.JsonArray() : real);
    }

    @Override
    public com.google.gson.JsonArray unwrap() {
        return (com.google.gson.JsonArray) el;
    }

    public l get(int index) { return l.of(unwrap().get(index)); }
    public int size() { return unwrap().size(); }

    public void a(l element) { unwrap().add(element == null ? null : element.unwrap()); }
    public void add(l element) { a(element); }
    public void add(String value) { unwrap().add(value); }
    public void add(Number value) { unwrap().add(value); }
    public void add(Boolean value) { unwrap().add(value); }

    public l remove(int index) { return l.of(unwrap().remove(index)); }

    @Override
    public Iterator<l> iterator() {
        Iterator<com.google.gson.JsonElement> it = unwrap().iterator();
        return new Iterator<l>() {
            public boolean hasNext() { return it.hasNext(); }
            public l next() { return l.of(it.next()); }
            public void remove() { it.remove(); }
        };
    }
}
