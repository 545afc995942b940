// Stand-in for AndroidX MultiDexApplication: a plain android.app.Application (one dex is enough on the JVM).
package androidx.multidex;

import android.app.Application;

public class MultiDexApplication extends Application {
    public MultiDexApplication() {
    }
}
