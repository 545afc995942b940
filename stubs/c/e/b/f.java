// Stand-in for Gson (com.google.gson.Gson) under its minified name c.e.b.f, handing on to a real Gson made by
// newGson(): a(Class)=getAdapter, a(Object)=toJson, a(String,Class)=fromJson, a(JsonReader c.e.b.b0.a_2,Type)=fromJson.
package c.e.b;

import c.e.b.b0.a_2;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.stream.JsonReader;

import java.lang.reflect.Type;

public class f {
    /** A GsonBuilder set up as newGson() is, for callers that add more. */
    public static GsonBuilder newGsonBuilder() {
        return new GsonBuilder();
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
