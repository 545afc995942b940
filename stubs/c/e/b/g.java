// Stand-in for Gson's GsonBuilder under its minified name c.e.b.g: a()=create, giving a c.e.b.f set up as f.newGson().
package c.e.b;

import com.google.gson.GsonBuilder;

public class g {
    private final GsonBuilder builder = f.newGsonBuilder();

    public g() {
    }

    public f a() {
        return new f(builder.create());
    }

    public f create() {
        return a();
    }
}
