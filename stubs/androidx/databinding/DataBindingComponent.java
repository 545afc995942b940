// Stand-in for AndroidX data binding: DataBindingComponent (normally generated per app; this one has no adapters).
package androidx.databinding;

public interface DataBindingComponent {
}
