// Stand-in for Gson (com.google.gson.Gson) under its minified name c.e.b.f, handing on to a real Gson made by
// newGson(): a(Class)=getAdapter, a(Object)=toJson, a(String,Class)=fromJson, a(JsonReader c.e.b.b0.a_2,Type)=fromJson.
// newGson() is also the Gson for Retrofit: it reads/writes the short JSON tree types (l, o, i, JsonObject, JsonArray).
package c.e.b;

import c.e.b.b0.a_2;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonSyntaxException;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.lang.reflect.Type;

public class f {
    /** Reads and writes the short JSON tree types through Gson's own JsonElement adapter; as Gson does for its
     *  tree types, JSON null gives a JsonNull element (an l), so an o/i field fed null or the wrong shape fails. */
    public static final TypeAdapterFactory SHORT_TYPES = new TypeAdapterFactory() {
        @Override
        @SuppressWarnings("unchecked")
        public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
            final Class<? super T> raw = type.getRawType();
            final TypeAdapter<JsonElement> elements = gson.getAdapter(JsonElement.class);
            if (l.class.isAssignableFrom(raw)) {
                return (TypeAdapter<T>) new TypeAdapter<l>() {
                    @Override
                    public void write(JsonWriter out, l value) throws IOException {
                        if (value == null) out.nullValue();
                        else elements.write(out, value.unwrap());
                    }

                    @Override
                    public l read(JsonReader in) throws IOException {
                        JsonElement e = elements.read(in);
                        l value = l.of(e);
                        if (!raw.isInstance(value)) {
                            throw new JsonSyntaxException("Expected a " + raw.getName() + " but was "
                                    + value.getClass().getName() + "; at path " + in.getPreviousPath());
                        }
                        return value;
                    }
                };
            }
            return null;
        }
    };

    /** A GsonBuilder set up as newGson() is, for callers that add more. */
    public static GsonBuilder newGsonBuilder() {
        return new GsonBuilder()
                .registerTypeAdapterFactory(SHORT_TYPES);
    }

    /** The Gson for Retrofit's GsonConverterFactory and for c.e.b.f. */
    public static Gson newGson() {
        return newGsonBuilder().create();
    }

    private final Gson gson;

    public f() {
        this(newGson());
    }

    public f(Gson gson) {
        this.gson = gson;
    }

    /** The real Gson this one hands on to. */
    public Gson unwrap() {
        return gson;
    }

    public <T> w<T> a(Class<T> type) {
        return new w<>(gson.getAdapter(type));
    }

    public <T> w<T> getAdapter(Class<T> type) {
        return a(type);
    }

    public String a(Object src) {
        return gson.toJson(src);
    }

    public String toJson(Object src) {
        return a(src);
    }

    public <T> T a(String json, Class<T> type) {
        return gson.fromJson(json, type);
    }

    public <T> T fromJson(String json, Class<T> type) {
        return a(json, type);
    }

    public <T> T a(a_2 reader, Type type) {
        return gson.fromJson(reader, type);
    }

    public <T> T fromJson(JsonReader reader, Type type) {
        return gson.fromJson(reader, type);
    }

    @Override
    public String toString() {
        return gson.toString();
    }
}
