// Stand-in for OkHttp's ResponseBody under its minified name d.d0: a real okhttp3.ResponseBody handing on to another
// body. Retrofit answers a Call<d0> through the Gson of c.e.b.f.newGson(), which makes a d0 of the reply's JSON text.
package d;

import okhttp3.MediaType;
import okhttp3.ResponseBody;
import okio.BufferedSource;

public class d0 extends ResponseBody {
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    private final ResponseBody delegate;
    private final String json;

    public d0(ResponseBody delegate) {
        this(delegate, null);
    }

    private d0(ResponseBody delegate, String json) {
        this.delegate = delegate;
        this.json = json;
    }

    /** A body holding the given JSON text. */
    public static d0 ofJson(String json) {
        return new d0(ResponseBody.create(JSON, json), json);
    }

    /** The JSON text this body was made of by ofJson, else null. */
    public String jsonText() {
        return json;
    }

    @Override
    public MediaType contentType() {
        return delegate.contentType();
    }

    @Override
    public long contentLength() {
        return delegate.contentLength();
    }

    @Override
    public BufferedSource source() {
        return delegate.source();
    }

    @Override
    public void close() {
        delegate.close();
    }
}
