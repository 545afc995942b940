/*
 * Binds the splash screen layout, which has no variables. The constructor maps six views, passes
 * the version text, three logo images and the logo container to the base class, and keeps the root
 * RelativeLayout privately. The dirty flag then only records whether the pass scheduled by
 * invalidateAll has run executeBindings yet.
 */
package app.databinding2;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.databinding.ViewDataBinding;

import com.elrador.onlinebris.R;

public class SplashScreenBindingImpl extends SplashScreenBinding  {

    private static final androidx.databinding.ViewDataBinding.IncludedLayouts includes = null;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.logo, 1);
        sViewsWithIds.put(R.id.iv_logo_splashscreen, 2);
        sViewsWithIds.put(R.id.iv_logo_splashscreen_layer2, 3);
        sViewsWithIds.put(R.id.iv_logo_splashscreen_layer3, 4);
        sViewsWithIds.put(R.id.app_version, 5);
    }
    private final RelativeLayout rootLayout;

    public SplashScreenBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, includes, sViewsWithIds));
    }
    private SplashScreenBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The first argument is slot 5, the app version text, because the base constructor lists
        // it before the images in slots 2 to 4 and the container in slot 1.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[5]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.RelativeLayout) bindings[1]
            );
        this.rootLayout = (android.widget.RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            dirtyFlags = 0;
        }
    }
    /**
     * True from construction until the first executeBindings resets the flag, and true again after
     * every invalidateAll.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    // dirty flag
    private  long dirtyFlags = 0xffffffffffffffffL;
}
