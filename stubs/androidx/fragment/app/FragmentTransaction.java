// Stand-in for AndroidX FragmentTransaction: the real name of p; all the work is in p.
package androidx.fragment.app;

public class FragmentTransaction extends p {
    FragmentTransaction(FragmentManager manager) {
        super(manager);
    }
}
