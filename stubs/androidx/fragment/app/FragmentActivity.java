// Stand-in for AndroidX FragmentActivity: an android.app.Activity that hosts support fragments (passes its lifecycle,
// back presses, <fragment> layout tags and results to them) and is a LifecycleOwner/ViewModelStoreOwner.
package androidx.fragment.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;
import androidx.lifecycle.ViewModelStore;
import androidx.lifecycle.ViewModelStoreOwner;

/**
 * Passes each activity lifecycle step to its FragmentManager and mirrors it on a
 * LifecycleRegistry, pops the back stack on back press, creates fragments for layout fragment
 * tags, and packs a counter into request codes so results reach the fragment that asked.
 */
public class FragmentActivity extends Activity implements LifecycleOwner, ViewModelStoreOwner {
    private static final String ANDROID_NS = "http://schemas.android.com/apk/res/android";

    private final FragmentManager mFragments = new FragmentManager(this);
    private final LifecycleRegistry mLifecycle = new LifecycleRegistry(this);
    private ViewModelStore mViewModelStore;
    private boolean mCreatedFragments;
    private final SparseArray<Fragment> mResultFragments = new SparseArray<>();
    private int mNextRequest = 1;

    public FragmentActivity() {
    }

    public FragmentManager getSupportFragmentManager() {
        return mFragments;
    }

    @Override
    public Lifecycle getLifecycle() {
        return mLifecycle;
    }

    @Override
    public ViewModelStore getViewModelStore() {
        if (mViewModelStore == null) mViewModelStore = new ViewModelStore();
        return mViewModelStore;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mLifecycle.handleLifecycleEvent(Lifecycle.Event.ON_CREATE);
        mFragments.dispatch(Fragment.CREATED);
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (!mCreatedFragments) {
            mCreatedFragments = true;
            mFragments.dispatch(Fragment.ACTIVITY_CREATED);
        }
        mFragments.executePendingTransactions();
        mFragments.dispatch(Fragment.STARTED);
        mLifecycle.handleLifecycleEvent(Lifecycle.Event.ON_START);
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        mLifecycle.handleLifecycleEvent(Lifecycle.Event.ON_RESUME);
        mFragments.dispatch(Fragment.RESUMED);
        mFragments.executePendingTransactions();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mFragments.dispatch(Fragment.STARTED);
        mLifecycle.handleLifecycleEvent(Lifecycle.Event.ON_PAUSE);
    }

    @Override
    protected void onStop() {
        super.onStop();
        mFragments.dispatch(Fragment.ACTIVITY_CREATED);
        mLifecycle.handleLifecycleEvent(Lifecycle.Event.ON_STOP);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mFragments.dispatch(Fragment.INITIALIZING);
        mLifecycle.handleLifecycleEvent(Lifecycle.Event.ON_DESTROY);
        if (mViewModelStore != null && !isChangingConfigurations()) mViewModelStore.clear();
    }

    /** Back pops the fragment back stack first; with nothing to pop it finishes as usual. */
    @Override
    public void onBackPressed() {
        if (!mFragments.popBackStackImmediate()) super.onBackPressed();
    }

    /** Handles <fragment android:name="..."> tags in layouts: the fragment is added and its view returned. */
    @Override
    public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
        if (!"fragment".equals(name)) return super.onCreateView(parent, name, context, attrs);
        String cls = attrs.getAttributeValue(ANDROID_NS, "name");
        if (cls == null) cls = attrs.getAttributeValue(null, "class");
        int id = attrs.getAttributeResourceValue(ANDROID_NS, "id", View.NO_ID);
        String tag = attrs.getAttributeValue(ANDROID_NS, "tag");
        // AndroidX throws when a fragment tag has no android:id, no android:tag and a parent
        // without an id; this stub accepts it and uses id 0.
        if (cls == null) return super.onCreateView(parent, name, context, attrs);
        Fragment f = id != View.NO_ID ? mFragments.findFragmentById(id) : null;
        if (f == null && tag != null) f = mFragments.findFragmentByTag(tag);
        if (f == null) {
            try {
                f = (Fragment) Class.forName(cls, true, getClassLoader()).getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("Unable to instantiate fragment " + cls, e);
            }
            f.mFromLayout = true;
            f.mFragmentId = id == View.NO_ID ? 0 : id;
            f.mTag = tag;
            mFragments.addFragment(f);
        }
        int state = mFragments.mCurState;
        mFragments.mCurState = Math.max(state, Fragment.CREATED);
        mFragments.moveToState(f);
        mFragments.mCurState = state;
        if (f.mView == null) {
            f.performCreateView(null);
        }
        if (f.mView == null) throw new IllegalStateException("Fragment " + cls + " did not create a view.");
        if (id != View.NO_ID) f.mView.setId(id);
        if (f.mView.getTag() == null && tag != null) f.mView.setTag(tag);
        return f.mView;
    }

    // ---- results for fragments ----
    void startActivityFromFragment(Fragment fragment, Intent intent, int requestCode) {
        if (requestCode == -1) {
            startActivityForResult(intent, -1);
            return;
        }
        // Bits above the low 16 of requestCode are dropped silently here; AndroidX throws
        // IllegalArgumentException for such a code.
        int code = (mNextRequest++ << 16) + (requestCode & 0xffff);
        mResultFragments.put(code, fragment);
        startActivityForResult(intent, code);
    }

    void requestPermissionsFromFragment(Fragment fragment, String[] permissions, int requestCode) {
        int code = (mNextRequest++ << 8) + (requestCode & 0xff);
        mResultFragments.put(code, fragment);
        requestPermissions(permissions, code);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Fragment f = mResultFragments.get(requestCode);
        if (f != null) {
            mResultFragments.remove(requestCode);
            f.onActivityResult(requestCode & 0xffff, resultCode, data);
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Fragment f = mResultFragments.get(requestCode);
        if (f != null) {
            mResultFragments.remove(requestCode);
            f.onRequestPermissionsResult(requestCode & 0xff, permissions, grantResults);
            return;
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
