// Stand-in for AndroidX LifecycleOwner: something with a lifecycle (activity, fragment, fragment view).
package androidx.lifecycle;

public interface LifecycleOwner {
    Lifecycle getLifecycle();
}
