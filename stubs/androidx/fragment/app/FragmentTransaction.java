// Stand-in for AndroidX FragmentTransaction. Records operations; the manager runs them, and runs them backwards when the
// entry is popped.
package androidx.fragment.app;

import androidx.lifecycle.Lifecycle;

import java.util.ArrayList;

public class FragmentTransaction implements FragmentManager.BackStackEntry {
    public static final int TRANSIT_NONE = 0;
    public static final int TRANSIT_FRAGMENT_OPEN = 4097;
    public static final int TRANSIT_FRAGMENT_CLOSE = 8194;
    public static final int TRANSIT_FRAGMENT_FADE = 4099;

    static final int OP_ADD = 1, OP_REPLACE = 2, OP_REMOVE = 3, OP_HIDE = 4, OP_SHOW = 5, OP_DETACH = 6, OP_ATTACH = 7,
            OP_MAX = 8;

    static final class Op {
        final int cmd;
        final Fragment fragment;
        final Lifecycle.State state;
        Lifecycle.State oldState;
        final ArrayList<Fragment> replaced = new ArrayList<>();

        Op(int cmd, Fragment fragment, Lifecycle.State state) {
            this.cmd = cmd;
            this.fragment = fragment;
            this.state = state;
        }
    }

    final FragmentManager mManager;
    final ArrayList<Op> mOps = new ArrayList<>();
    boolean mAddToBackStack;
    String mName;
    int mIndex = -1;
    private boolean mCommitted;

    FragmentTransaction(FragmentManager manager) {
        mManager = manager;
    }

    private void doAdd(int containerId, Fragment fragment, String tag, int cmd) {
        if (fragment.mTag != null && tag != null && !tag.equals(fragment.mTag)) {
            throw new IllegalStateException("Can't change tag of fragment " + fragment + ": was " + fragment.mTag + " now " + tag);
        }
        if (tag != null) fragment.mTag = tag;
        if (containerId != 0) {
            if (fragment.mFragmentId != 0 && fragment.mFragmentId != containerId && fragment.mFragmentManager != null) {
                throw new IllegalStateException("Can't change container ID of fragment " + fragment);
            }
            fragment.mContainerId = containerId;
            fragment.mFragmentId = containerId;
        }
        mOps.add(new Op(cmd, fragment, null));
    }

    // ---- add / replace / remove ----
    public FragmentTransaction add(Fragment fragment, String tag) {
        doAdd(0, fragment, tag, OP_ADD);
        return this;
    }

    public FragmentTransaction add(int containerViewId, Fragment fragment) {
        doAdd(containerViewId, fragment, null, OP_ADD);
        return this;
    }

    public FragmentTransaction add(int containerViewId, Fragment fragment, String tag) {
        doAdd(containerViewId, fragment, tag, OP_ADD);
        return this;
    }

    public FragmentTransaction replace(int containerViewId, Fragment fragment) {
        return replace(containerViewId, fragment, null);
    }

    public FragmentTransaction replace(int containerViewId, Fragment fragment, String tag) {
        if (containerViewId == 0) throw new IllegalArgumentException("Must use non-zero containerViewId");
        doAdd(containerViewId, fragment, tag, OP_REPLACE);
        return this;
    }

    public FragmentTransaction remove(Fragment fragment) {
        mOps.add(new Op(OP_REMOVE, fragment, null));
        return this;
    }

    public FragmentTransaction hide(Fragment fragment) {
        mOps.add(new Op(OP_HIDE, fragment, null));
        return this;
    }

    public FragmentTransaction show(Fragment fragment) {
        mOps.add(new Op(OP_SHOW, fragment, null));
        return this;
    }

    public FragmentTransaction detach(Fragment fragment) {
        mOps.add(new Op(OP_DETACH, fragment, null));
        return this;
    }

    public FragmentTransaction attach(Fragment fragment) {
        mOps.add(new Op(OP_ATTACH, fragment, null));
        return this;
    }

    public FragmentTransaction setMaxLifecycle(Fragment fragment, Lifecycle.State state) {
        if (state == Lifecycle.State.DESTROYED) throw new IllegalArgumentException("Cannot set maximum Lifecycle to DESTROYED");
        mOps.add(new Op(OP_MAX, fragment, state));
        return this;
    }

    // ---- options ----
    public FragmentTransaction addToBackStack(String name) {
        mAddToBackStack = true;
        mName = name;
        return this;
    }

    public boolean isAddToBackStackAllowed() {
        return true;
    }

    public FragmentTransaction setTransition(int transit) {
        return this;
    }

    public FragmentTransaction setCustomAnimations(int enter, int exit) {
        return this;
    }

    public FragmentTransaction setCustomAnimations(int enter, int exit, int popEnter, int popExit) {
        return this;
    }

    public FragmentTransaction setReorderingAllowed(boolean allowed) {
        return this;
    }

    public boolean isEmpty() {
        return mOps.isEmpty();
    }

    // ---- commit ----
    private void markCommitted() {
        if (mCommitted) throw new IllegalStateException("commit already called");
        mCommitted = true;
    }

    /** Posts the transaction to the main looper; returns the back stack index, or -1. */
    public int commit() {
        markCommitted();
        mManager.enqueue(() -> mManager.execute(this));
        return mAddToBackStack ? mManager.mBackStack.size() : -1;
    }

    public int commitAllowingStateLoss() {
        return commit();
    }

    /** Runs the transaction now (not allowed with addToBackStack). */
    public void commitNow() {
        if (mAddToBackStack) throw new IllegalStateException("This transaction is already being added to the back stack");
        markCommitted();
        mManager.execute(this);
    }

    public void commitNowAllowingStateLoss() {
        commitNow();
    }

    // ---- back stack entry ----
    @Override
    public int getId() {
        return mIndex;
    }

    @Override
    public String getName() {
        return mName;
    }

    void bumpNesting(int by) {
        for (Op op : mOps) {
            op.fragment.mBackStackNesting += by;
            for (Fragment r : op.replaced) r.mBackStackNesting += by;
        }
    }

    /** Applies the operations, or undoes them in reverse order when popping. */
    void run(boolean pop) {
        FragmentManager m = mManager;
        if (!pop) {
            for (Op op : mOps) {
                Fragment f = op.fragment;
                switch (op.cmd) {
                    case OP_ADD:
                        m.addFragment(f);
                        break;
                    case OP_REPLACE:
                        op.replaced.clear();
                        for (Fragment old : new ArrayList<>(m.mActive)) {
                            if (old != f && old.mAdded && old.mContainerId == f.mContainerId && f.mContainerId != 0) {
                                op.replaced.add(old);
                                m.removeFragment(old);
                            }
                        }
                        m.addFragment(f);
                        break;
                    case OP_REMOVE:
                        m.removeFragment(f);
                        break;
                    case OP_HIDE:
                        m.hideFragment(f, true);
                        break;
                    case OP_SHOW:
                        m.hideFragment(f, false);
                        break;
                    case OP_DETACH:
                        m.detachFragment(f, true);
                        break;
                    case OP_ATTACH:
                        m.addFragment(f);
                        m.detachFragment(f, false);
                        break;
                    case OP_MAX:
                        op.oldState = f.mMaxState;
                        f.mMaxState = op.state;
                        break;
                    default:
                        break;
                }
            }
        } else {
            for (int k = mOps.size() - 1; k >= 0; k--) {
                Op op = mOps.get(k);
                Fragment f = op.fragment;
                switch (op.cmd) {
                    case OP_ADD:
                        m.removeFragment(f);
                        break;
                    case OP_REPLACE:
                        m.removeFragment(f);
                        for (Fragment old : op.replaced) m.addFragment(old);
                        break;
                    case OP_REMOVE:
                        m.addFragment(f);
                        break;
                    case OP_HIDE:
                        m.hideFragment(f, false);
                        break;
                    case OP_SHOW:
                        m.hideFragment(f, true);
                        break;
                    case OP_DETACH:
                        m.detachFragment(f, false);
                        break;
                    case OP_ATTACH:
                        m.detachFragment(f, true);
                        break;
                    case OP_MAX:
                        f.mMaxState = op.oldState;
                        break;
                    default:
                        break;
                }
            }
        }
    }
}
