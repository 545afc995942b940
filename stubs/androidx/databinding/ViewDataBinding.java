// Stand-in for AndroidX ViewDataBinding: base of generated bindings; maps a view tree to slots and runs (deferred) rebinds.
package androidx.databinding;

import android.os.Handler;
import android.os.Looper;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.Map;
import java.util.WeakHashMap;

public abstract class ViewDataBinding {

    private static final String BINDING_TAG_PREFIX = "binding_";

    /** Root view -> its binding (set by setRootTag). */
    private static final Map<View, ViewDataBinding> sRootBindings = new WeakHashMap<>();

    protected final DataBindingComponent mBindingComponent;
    private final View mRoot;
    private final int mLocalFieldCount;
    private ViewDataBinding mContainingBinding;

    private boolean mPendingRebind;
    private boolean mIsExecuting;
    private Handler mUiHandler;
    private View.OnAttachStateChangeListener mAttachListener;

    private final Runnable mRebindRunnable = new Runnable() {
        @Override
        public void run() {
            synchronized (ViewDataBinding.this) {
                mPendingRebind = false;
            }
            if (!mRoot.isAttachedToWindow()) {
                // wait until the root is shown, then bind
                if (mAttachListener == null) {
                    mAttachListener = new View.OnAttachStateChangeListener() {
                        @Override
                        public void onViewAttachedToWindow(View v) {
                            v.removeOnAttachStateChangeListener(this);
                            mAttachListener = null;
                            executePendingBindings();
                        }

                        @Override
                        public void onViewDetachedFromWindow(View v) {
                        }
                    };
                    mRoot.addOnAttachStateChangeListener(mAttachListener);
                }
                return;
            }
            executePendingBindings();
        }
    };

    protected ViewDataBinding(Object bindingComponent, View root, int localFieldCount) {
        mBindingComponent = bindingComponent instanceof DataBindingComponent
                ? (DataBindingComponent) bindingComponent : null;
        mRoot = root;
        mLocalFieldCount = localFieldCount;
    }

    // ---------------------------------------------------------------- root

    public View getRoot() {
        return mRoot;
    }

    protected void setRootTag(View view) {
        synchronized (sRootBindings) {
            sRootBindings.put(view, this);
        }
    }

    protected void setRootTag(View[] views) {
        for (View v : views) {
            setRootTag(v);
        }
    }

    static ViewDataBinding getBinding(View v) {
        if (v == null) {
            return null;
        }
        synchronized (sRootBindings) {
            return sRootBindings.get(v);
        }
    }

    // ---------------------------------------------------------------- contained bindings

    protected void setContainedBinding(ViewDataBinding included) {
        if (included != null) {
            included.mContainingBinding = this;
        }
    }

    // ---------------------------------------------------------------- what a generated binding implements

    protected abstract void executeBindings();

    public abstract boolean hasPendingBindings();

    public abstract void invalidateAll();

    // ---------------------------------------------------------------- rebinding

    /** Schedules executePendingBindings on the main thread (once the root is attached). */
    protected void requestRebind() {
        if (mContainingBinding != null) {
            mContainingBinding.requestRebind();
            return;
        }
        synchronized (this) {
            if (mPendingRebind) {
                return;
            }
            mPendingRebind = true;
        }
        if (mUiHandler == null) {
            mUiHandler = new Handler(Looper.getMainLooper());
        }
        mUiHandler.post(mRebindRunnable);
    }

    /** Runs pending bindings now (through the outermost containing binding). */
    public void executePendingBindings() {
        if (mContainingBinding == null) {
            executeBindingsInternal();
        } else {
            mContainingBinding.executePendingBindings();
        }
    }

    private void executeBindingsInternal() {
        if (mIsExecuting) {
            requestRebind();
            return;
        }
        if (!hasPendingBindings()) {
            return;
        }
        mIsExecuting = true;
        try {
            executeBindings();
        } finally {
            mIsExecuting = false;
        }
    }

    protected static void executeBindingsOn(ViewDataBinding other) {
        if (other != null) {
            other.executeBindingsInternal();
        }
    }

    public void unbind() {
        if (mAttachListener != null) {
            mRoot.removeOnAttachStateChangeListener(mAttachListener);
            mAttachListener = null;
        }
        if (mUiHandler != null) {
            mUiHandler.removeCallbacks(mRebindRunnable);
        }
        synchronized (this) {
            mPendingRebind = false;
        }
    }

    // ---------------------------------------------------------------- observable part

    /** Property change notification; this stand-in offers no way to register observers, so nobody is told. */
    public void notifyPropertyChanged(int fieldId) {
    }

    public void notifyChange() {
    }

    // ---------------------------------------------------------------- unboxing helpers

    public static boolean safeUnbox(Boolean boxed) {
        return boxed != null && boxed;
    }

    public static int safeUnbox(Integer boxed) {
        return boxed == null ? 0 : boxed;
    }

    public static long safeUnbox(Long boxed) {
        return boxed == null ? 0L : boxed;
    }

    public static short safeUnbox(Short boxed) {
        return boxed == null ? 0 : boxed;
    }

    public static byte safeUnbox(Byte boxed) {
        return boxed == null ? 0 : boxed;
    }

    public static char safeUnbox(Character boxed) {
        return boxed == null ? '\u0000' : boxed;
    }

    public static double safeUnbox(Double boxed) {
        return boxed == null ? 0.0 : boxed;
    }

    public static float safeUnbox(Float boxed) {
        return boxed == null ? 0f : boxed;
    }

    // ---------------------------------------------------------------- inflation

    protected static <T extends ViewDataBinding> T inflateInternal(LayoutInflater inflater, int layoutId,
            ViewGroup parent, boolean attachToParent, Object bindingComponent) {
        return DataBindingUtil.inflate(inflater, layoutId, parent, attachToParent,
                bindingComponent instanceof DataBindingComponent ? (DataBindingComponent) bindingComponent : null);
    }

    // ---------------------------------------------------------------- view tree mapping

    /**
     * Walks the tree under root and returns one slot per binding: the root's "layout/name_N"
     * tag and "binding_N" tags name their slot, views with an id take the slot given by
     * viewsWithIds, and included layouts (found by their root tag) are bound into the slot
     * IncludedLayouts names.
     */
    protected static Object[] mapBindings(DataBindingComponent bindingComponent, View root, int numBindings,
            IncludedLayouts includes, SparseIntArray viewsWithIds) {
        Object[] bindings = new Object[numBindings];
        mapBindings(bindingComponent, root, bindings, includes, viewsWithIds, true);
        return bindings;
    }

    protected static Object[] mapBindings(DataBindingComponent bindingComponent, View[] roots, int numBindings,
            IncludedLayouts includes, SparseIntArray viewsWithIds) {
        Object[] bindings = new Object[numBindings];
        for (View root : roots) {
            mapBindings(bindingComponent, root, bindings, includes, viewsWithIds, true);
        }
        return bindings;
    }

    private static int parseTrailingInt(String s, int start) {
        if (start <= 0 || start >= s.length()) {
            return -1;
        }
        int value = 0;
        for (int i = start; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c < '0' || c > '9') {
                return -1;
            }
            value = value * 10 + (c - '0');
        }
        return value;
    }

    private static void put(Object[] bindings, int index, Object value) {
        if (index >= 0 && index < bindings.length && bindings[index] == null) {
            bindings[index] = value;
        }
    }

    private static void mapBindings(DataBindingComponent component, View view, Object[] bindings,
            IncludedLayouts includes, SparseIntArray viewsWithIds, boolean isRoot) {
        if (getBinding(view) != null) {
            return; // already bound elsewhere
        }
        Object tagObj = view.getTag();
        String tag = tagObj instanceof String ? (String) tagObj : null;
        int index = -1;
        boolean isBound = false;
        if (isRoot && tag != null && tag.startsWith("layout")) {
            int n = parseTrailingInt(tag, tag.lastIndexOf('_') + 1);
            if (n >= 0) {
                put(bindings, n, view);
                index = n;
                isBound = true;
            }
        } else if (tag != null && tag.startsWith(BINDING_TAG_PREFIX)) {
            int n = parseTrailingInt(tag, BINDING_TAG_PREFIX.length());
            if (n >= 0) {
                put(bindings, n, view);
                index = n;
                isBound = true;
            }
        }
        if (!isBound) {
            int id = view.getId();
            if (id != View.NO_ID && viewsWithIds != null) {
                int n = viewsWithIds.get(id, -1);
                if (n >= 0) {
                    put(bindings, n, view);
                    index = n;
                }
            }
        }
        if (!(view instanceof ViewGroup)) {
            return;
        }
        ViewGroup group = (ViewGroup) view;
        String[] includeNames = includes != null && index >= 0 && index < includes.layouts.length
                ? includes.layouts[index] : null;
        int count = group.getChildCount();
        for (int i = 0; i < count; i++) {
            View child = group.getChildAt(i);
            boolean isInclude = false;
            if (includeNames != null && child.getTag() instanceof String) {
                String childTag = (String) child.getTag();
                int slash = childTag.indexOf('/');
                if (childTag.startsWith("layout") && slash > 0 && childTag.endsWith("_0")) {
                    String name = childTag.substring(slash + 1, childTag.length() - 2);
                    for (int k = 0; k < includeNames.length; k++) {
                        if (name.equals(includeNames[k])) {
                            int slot = includes.indexes[index][k];
                            if (slot >= 0 && slot < bindings.length && bindings[slot] == null) {
                                bindings[slot] = DataBindingUtil.bind(component, child,
                                        includes.layoutIds[index][k]);
                            }
                            isInclude = true;
                            break;
                        }
                    }
                }
            }
            if (!isInclude) {
                mapBindings(component, child, bindings, includes, viewsWithIds, false);
            }
        }
    }

    // ---------------------------------------------------------------- included layouts

    /** Per slot: the layouts included directly under the view in that slot. */
    public static class IncludedLayouts {
        public final String[][] layouts;
        public final int[][] indexes;
        public final int[][] layoutIds;

        public IncludedLayouts(int bindingCount) {
            layouts = new String[bindingCount][];
            indexes = new int[bindingCount][];
            layoutIds = new int[bindingCount][];
        }

        public void setIncludes(int index, String[] layouts, int[] indexes, int[] layoutIds) {
            this.layouts[index] = layouts;
            this.indexes[index] = indexes;
            this.layoutIds[index] = layoutIds;
        }
    }
}
