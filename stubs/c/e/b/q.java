// Stand-in for Gson's JsonParser under its minified name c.e.b.q: a(String)=parse, handing on to the real JsonParser.
package c.e.b;

import com.google.gson.JsonParser;

public class q {
    public q() {
    }

    /** Parses JSON text (leniently, as Gson does); objects come back as o, arrays as i. */
    public l a(String json) {
        return l.of(JsonParser.parseString(json));
    }

    public l parse(String json) {
        return a(json);
    }
}
