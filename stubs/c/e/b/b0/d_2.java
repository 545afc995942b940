// Stand-in for Gson's MalformedJsonException under its minified name c.e.b.b0.d_2 (the real one is final):
// c.e.b.w reports malformed JSON with it.
package c.e.b.b0;

import java.io.IOException;

public class d_2 extends IOException {
    public d_2(String message) {
        super(message);
    }

    public d_2(String message, Throwable cause) {
        super(message, cause);
    }

    public d_2(Throwable cause) {
        super(cause);
    }
}
