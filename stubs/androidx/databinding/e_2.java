// Stand-in for AndroidX data binding: short (minified) name of DataBindingComponent; DataBindingComponent extends it.
package androidx.databinding;

public interface e_2 {
}
