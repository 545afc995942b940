// Stand-in for AndroidX Fragment: a piece of UI with its own lifecycle, run by a FragmentManager.
package androidx.fragment.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;
import androidx.lifecycle.ViewModelStore;
import androidx.lifecycle.ViewModelStoreOwner;

/**
 * Holds a fragment's state from INITIALIZING to RESUMED: the FragmentManager calls the perform
 * methods, which run the overridable callbacks, move the fragment and view LifecycleRegistry
 * objects, and move the child FragmentManager after the fragment on the way up and before it on
 * the way down.
 */
public class Fragment implements LifecycleOwner, ViewModelStoreOwner {
    static final int INITIALIZING = 0, ATTACHED = 1, CREATED = 2, ACTIVITY_CREATED = 3, STARTED = 4, RESUMED = 5;

    int mState = INITIALIZING;
    FragmentManager mFragmentManager;
    FragmentManager mChildFragmentManager;
    Fragment mParentFragment;
    Bundle mArguments;
    String mTag;
    int mFragmentId;
    int mContainerId;
    ViewGroup mContainer;
    View mView;
    boolean mAdded, mRemoving, mHidden, mDetached;
    Lifecycle.State mMaxState = Lifecycle.State.RESUMED;
    boolean mUserVisibleHint = true;
    boolean mMenuVisible = true;
    Fragment mTarget;
    int mTargetRequestCode;
    Bundle mSavedState;
    boolean mCalled;
    boolean mFromLayout;
    boolean mMoving;
    int mBackStackNesting;

    private LifecycleRegistry mLifecycleRegistry = new LifecycleRegistry(this);
    private ViewLifecycle mViewLifecycleOwner;
    private ViewModelStore mViewModelStore;

    /** Lifecycle of the fragment's view: from onCreateView to onDestroyView. */
    static final class ViewLifecycle implements LifecycleOwner {
        final LifecycleRegistry registry = new LifecycleRegistry(this);

        @Override
        public Lifecycle getLifecycle() {
            return registry;
        }
    }

    public Fragment() {
    }


    // ---- host, context and resources ----
    public final FragmentActivity getActivity() {
        return mFragmentManager == null ? null : mFragmentManager.mHost;
    }

    public final FragmentActivity requireActivity() {
        FragmentActivity a = getActivity();
        if (a == null) throw new IllegalStateException("Fragment " + this + " not attached to an activity.");
        return a;
    }

    public Context getContext() {
        return getActivity();
    }

    public final Context requireContext() {
        Context c = getContext();
        if (c == null) throw new IllegalStateException("Fragment " + this + " not attached to a context.");
        return c;
    }

    public final Resources getResources() {
        return requireContext().getResources();
    }

    public final String getString(int resId) {
        return getResources().getString(resId);
    }

    public final String getString(int resId, Object... formatArgs) {
        return getResources().getString(resId, formatArgs);
    }

    public final CharSequence getText(int resId) {
        return getResources().getText(resId);
    }

    public LayoutInflater getLayoutInflater() {
        // Builds a fresh inflater from the context on each call here, while AndroidX returns the
        // cached result of onGetLayoutInflater, so a DialogFragment's getLayoutInflater() in this
        // stub is not its dialog's inflater.
        return LayoutInflater.from(requireContext());
    }

    /** The inflater handed to onCreateView; DialogFragment makes its dialog here. */
    LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        return LayoutInflater.from(requireContext());
    }

    // ---- arguments, tag, ids ----
    public void setArguments(Bundle args) {
        mArguments = args;
    }

    public final Bundle getArguments() {
        return mArguments;
    }

    public final Bundle requireArguments() {
        if (mArguments == null) throw new IllegalStateException("Fragment " + this + " does not have any arguments.");
        return mArguments;
    }

    public final String getTag() {
        return mTag;
    }

    public final int getId() {
        return mFragmentId;
    }

    // ---- managers ----
    public final FragmentManager getFragmentManager() {
        return mFragmentManager;
    }

    public final FragmentManager getParentFragmentManager() {
        if (mFragmentManager == null) throw new IllegalStateException("Fragment " + this + " not associated with a fragment manager.");
        return mFragmentManager;
    }

    public final FragmentManager requireFragmentManager() {
        return getParentFragmentManager();
    }

    public final FragmentManager getChildFragmentManager() {
        if (mChildFragmentManager == null) {
            mChildFragmentManager = new FragmentManager(this);
            if (mFragmentManager != null) mChildFragmentManager.attachHost(mFragmentManager.mHost);
            mChildFragmentManager.moveAll(childStateLimit());
        }
        return mChildFragmentManager;
    }

    int childStateLimit() {
        return mState == INITIALIZING ? INITIALIZING : mState;
    }

    public final Fragment getParentFragment() {
        return mParentFragment;
    }

    // ---- target ----
    public void setTargetFragment(Fragment fragment, int requestCode) {
        mTarget = fragment;
        mTargetRequestCode = requestCode;
    }

    public final Fragment getTargetFragment() {
        return mTarget;
    }

    public final int getTargetRequestCode() {
        return mTargetRequestCode;
    }

    // ---- state queries ----
    public final boolean isAdded() {
        return mFragmentManager != null && mAdded;
    }

    public final boolean isVisible() {
        return isAdded() && !isHidden() && mView != null && mView.getWindowToken() != null
                && mView.getVisibility() == View.VISIBLE;
    }

    public final boolean isHidden() {
        return mHidden;
    }

    public final boolean isDetached() {
        return mDetached;
    }

    public final boolean isRemoving() {
        return mRemoving;
    }

    public final boolean isResumed() {
        return mState >= RESUMED;
    }

    public final boolean isStateSaved() {
        // Always false in this stub; in AndroidX it becomes true once the FragmentManager has
        // saved state, after which a plain commit throws.
        return false;
    }

    public View getView() {
        return mView;
    }

    public final View requireView() {
        View v = getView();
        if (v == null) throw new IllegalStateException("Fragment " + this + " did not return a View from onCreateView() or this was called before onCreateView().");
        return v;
    }

    public void setUserVisibleHint(boolean isVisibleToUser) {
        mUserVisibleHint = isVisibleToUser;
    }

    public boolean getUserVisibleHint() {
        return mUserVisibleHint;
    }

    /**
     * Does nothing here; in AndroidX it records the flag and asks the host to rebuild the options
     * menu.
     */
    public void setHasOptionsMenu(boolean hasMenu) {
    }

    /** Called by the pager as a page becomes (or stops being) the current one, whatever its behaviour. */
    public void setMenuVisibility(boolean menuVisible) {
        mMenuVisible = menuVisible;
    }

    public final boolean isMenuVisible() {
        return mMenuVisible;
    }

    /**
     * Ignored here; in AndroidX a retained fragment is kept across a configuration change instead
     * of being destroyed and created again.
     */
    public void setRetainInstance(boolean retain) {
    }

    // ---- lifecycle owner / view model store ----
    @Override
    public Lifecycle getLifecycle() {
        return mLifecycleRegistry;
    }

    public LifecycleOwner getViewLifecycleOwner() {
        if (mViewLifecycleOwner == null) {
            throw new IllegalStateException("Can't access the Fragment View's LifecycleOwner when getView() is null i.e., before onCreateView() or after onDestroyView()");
        }
        return mViewLifecycleOwner;
    }

    @Override
    public ViewModelStore getViewModelStore() {
        if (mViewModelStore == null) mViewModelStore = new ViewModelStore();
        return mViewModelStore;
    }

    // ---- activity services ----
    public void startActivity(Intent intent) {
        requireActivity().startActivity(intent);
    }

    public void startActivity(Intent intent, Bundle options) {
        requireActivity().startActivity(intent, options);
    }

    public void startActivityForResult(Intent intent, int requestCode) {
        requireActivity().startActivityFromFragment(this, intent, requestCode);
    }

    public final void requestPermissions(String[] permissions, int requestCode) {
        requireActivity().requestPermissionsFromFragment(this, permissions, requestCode);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    // ---- lifecycle callbacks (overridable) ----
    public void onAttach(Context context) {
        mCalled = true;
        if (context instanceof Activity) onAttach((Activity) context);
    }

    @Deprecated
    public void onAttach(Activity activity) {
        mCalled = true;
    }

    public void onAttachFragment(Fragment childFragment) {
    }

    public void onCreate(Bundle savedInstanceState) {
        mCalled = true;
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    public void onViewCreated(View view, Bundle savedInstanceState) {
    }

    @Deprecated
    public void onActivityCreated(Bundle savedInstanceState) {
        mCalled = true;
    }

    public void onViewStateRestored(Bundle savedInstanceState) {
        mCalled = true;
    }

    public void onStart() {
        mCalled = true;
    }

    public void onResume() {
        mCalled = true;
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    public void onHiddenChanged(boolean hidden) {
    }

    public void onPause() {
        mCalled = true;
    }

    public void onStop() {
        mCalled = true;
    }

    public void onDestroyView() {
        mCalled = true;
    }

    public void onDestroy() {
        mCalled = true;
    }

    public void onDetach() {
        mCalled = true;
    }

    public void onLowMemory() {
    }

    // ---- state machine, driven by the FragmentManager ----
    void performAttach() {
        if (mLifecycleRegistry.getCurrentState() == Lifecycle.State.DESTROYED) {
            mLifecycleRegistry = new LifecycleRegistry(this); // added again after removal
        }
        onAttach((Context) mFragmentManager.mHost);
        if (mParentFragment != null) mParentFragment.onAttachFragment(this);
        mState = ATTACHED;
        if (mChildFragmentManager != null) mChildFragmentManager.attachHost(mFragmentManager.mHost);
    }

    void performCreate() {
        onCreate(mSavedState);
        mState = CREATED;
        mLifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_CREATE);
        if (mChildFragmentManager != null) mChildFragmentManager.moveAll(CREATED);
    }

    void performCreateView(ViewGroup container) {
        mContainer = container;
        mViewLifecycleOwner = new ViewLifecycle();
        LayoutInflater inflater = onGetLayoutInflater(mSavedState);
        View v = onCreateView(inflater, container, mSavedState);
        if (v == null) {
            mViewLifecycleOwner = null;
            return;
        }
        mView = v;
        mViewLifecycleOwner.registry.handleLifecycleEvent(Lifecycle.Event.ON_CREATE);
        if (container != null) {
            if (v.getParent() instanceof ViewGroup) ((ViewGroup) v.getParent()).removeView(v);
            container.addView(v);
        }
        if (mHidden) v.setVisibility(View.GONE);
        onViewCreated(v, mSavedState);
    }

    void performActivityCreated() {
        onActivityCreated(mSavedState);
        if (mView != null) onViewStateRestored(mSavedState);
        mState = ACTIVITY_CREATED;
        if (mChildFragmentManager != null) mChildFragmentManager.moveAll(ACTIVITY_CREATED);
    }

    void performStart() {
        onStart();
        mState = STARTED;
        mLifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_START);
        if (mViewLifecycleOwner != null) mViewLifecycleOwner.registry.handleLifecycleEvent(Lifecycle.Event.ON_START);
        if (mChildFragmentManager != null) mChildFragmentManager.moveAll(STARTED);
    }

    void performResume() {
        onResume();
        mState = RESUMED;
        mLifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_RESUME);
        if (mViewLifecycleOwner != null) mViewLifecycleOwner.registry.handleLifecycleEvent(Lifecycle.Event.ON_RESUME);
        if (mChildFragmentManager != null) mChildFragmentManager.moveAll(RESUMED);
    }

    void performPause() {
        if (mChildFragmentManager != null) mChildFragmentManager.moveAll(STARTED);
        if (mViewLifecycleOwner != null) mViewLifecycleOwner.registry.handleLifecycleEvent(Lifecycle.Event.ON_PAUSE);
        mLifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_PAUSE);
        mState = STARTED;
        onPause();
    }

    void performStop() {
        if (mChildFragmentManager != null) mChildFragmentManager.moveAll(ACTIVITY_CREATED);
        if (mViewLifecycleOwner != null) mViewLifecycleOwner.registry.handleLifecycleEvent(Lifecycle.Event.ON_STOP);
        mLifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_STOP);
        mState = ACTIVITY_CREATED;
        onStop();
    }

    void performDestroyView() {
        if (mChildFragmentManager != null) mChildFragmentManager.moveAll(CREATED);
        if (mViewLifecycleOwner != null) mViewLifecycleOwner.registry.handleLifecycleEvent(Lifecycle.Event.ON_DESTROY);
        mState = CREATED;
        onDestroyView();
        if (mView != null && mContainer != null && mView.getParent() == mContainer) {
            mContainer.removeView(mView);
        }
        mView = null;
        mContainer = null;
        mViewLifecycleOwner = null;
    }

    void performDestroy() {
        if (mChildFragmentManager != null) mChildFragmentManager.moveAll(INITIALIZING);
        mLifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_DESTROY);
        mState = ATTACHED;
        onDestroy();
        // This stub clears the store on every destroy, while AndroidX keeps a fragment's
        // ViewModelStore across configuration changes and clears it only on final destruction.
        if (mViewModelStore != null) mViewModelStore.clear();
    }

    void performDetach() {
        mState = INITIALIZING;
        onDetach();
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{" + Integer.toHexString(System.identityHashCode(this))
                + (mFragmentId != 0 ? " id=0x" + Integer.toHexString(mFragmentId) : "")
                + (mTag != null ? " tag=" + mTag : "") + "}";
    }
}
