// Plain stand-in for an unidentified outside class (minified c.a.a.h.a), called once by
// CommonUtils.clearRealmData, which nothing calls; what it did is not known, so it does nothing.
package c.a.a.h;

import android.content.Context;

public class a_2 {
    public static void a(Context context) {
    }
}
