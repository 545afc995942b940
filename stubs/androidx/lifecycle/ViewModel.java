// Stand-in for AndroidX ViewModel: an object kept in a ViewModelStore, cleared when the store is.
package androidx.lifecycle;

public abstract class ViewModel {
    protected void onCleared() {
    }

    final void clear() {
        onCleared();
    }
}
