// Stand-in for Gson's JsonReader under its minified name c.e.b.b0.a_2: the real JsonReader, with a(boolean)=setLenient.
package c.e.b.b0;

import com.google.gson.stream.JsonReader;

import java.io.Reader;

public class a_2 extends JsonReader {
    public a_2(Reader in) {
        super(in);
    }

    public void a(boolean lenient) {
        setLenient(lenient);
    }
}
