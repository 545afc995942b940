// Stand-in for AndroidX MultiDex: install is a no-op (all classes are on the class path already).
package androidx.multidex;

import android.content.Context;

public final class MultiDex {
    private MultiDex() {
    }

    public static void install(Context context) {
    }
}
