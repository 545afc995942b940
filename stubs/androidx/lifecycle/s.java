// Stand-in for AndroidX ViewModelProvider under its short name s: a(Class) = get(Class); s.c_2 = NewInstanceFactory.
package androidx.lifecycle;

public class s extends ViewModelProvider {
    public s(ViewModelStoreOwner owner) {
        super(owner);
    }

    public s(ViewModelStoreOwner owner, ViewModelProvider.Factory factory) {
        super(owner, factory);
    }

    public <T extends ViewModel> T a(Class<T> modelClass) {
        return get(modelClass);
    }

    public static class c_2 extends ViewModelProvider.NewInstanceFactory {
    }
}
