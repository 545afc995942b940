// Stand-in for AndroidX data binding: short (minified) name of DataBindingUtil, only a() = getDefaultComponent() is used.
package androidx.databinding;

public class f {
    public static DataBindingComponent a() {
        return DataBindingUtil.getDefaultComponent();
    }
}
