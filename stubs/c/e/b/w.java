// Stand-in for Gson's TypeAdapter under its minified name c.e.b.w: a real TypeAdapter handing on to the one Gson
// made; a(String)=fromJson, reporting malformed JSON as c.e.b.b0.d_2 (the short MalformedJsonException).
package c.e.b;

import c.e.b.b0.d_2;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;
import com.google.gson.stream.MalformedJsonException;

import java.io.IOException;

public class w<T> extends TypeAdapter<T> {
    private final TypeAdapter<T> delegate;

    public w(TypeAdapter<T> delegate) {
        this.delegate = delegate;
    }

    @Override
    public void write(JsonWriter out, T value) throws IOException {
        delegate.write(out, value);
    }

    @Override
    public T read(JsonReader in) throws IOException {
        try {
            return delegate.read(in);
        } catch (MalformedJsonException e) {
            throw new d_2(e.getMessage(), e);
        }
    }

    public T a(String json) throws IOException {
        return fromJson(json);
    }
}
