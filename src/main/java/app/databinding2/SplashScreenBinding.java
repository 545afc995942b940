/*
 * Declares the binding for the splash screen layout, exposing the version text view and two logo
 * image views, and offers static inflate methods that create the binding from a LayoutInflater.
 */
package app.databinding2;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.elrador.onlinebris.R;

public abstract class SplashScreenBinding  extends ViewDataBinding {

    public final TextView appVersion;
    public final ImageView ivLogoSplashscreenLayer2;
    public final ImageView ivLogoSplashscreenLayer3;

    protected SplashScreenBinding(Object bindingComponent, View root, int localFieldCount
        , TextView appVersion
        , ImageView ivLogoSplashscreen
        , ImageView ivLogoSplashscreenLayer2
        , ImageView ivLogoSplashscreenLayer3
        , RelativeLayout logo
    ) {
        super(bindingComponent, root, localFieldCount);
        this.appVersion = appVersion;
        this.ivLogoSplashscreenLayer2 = ivLogoSplashscreenLayer2;
        this.ivLogoSplashscreenLayer3 = ivLogoSplashscreenLayer3;
    }
    @Deprecated
    public static SplashScreenBinding inflate(LayoutInflater inflater, Object bindingComponent) {
        // Inflates the splash layout with no parent and attachToParent set to false, so the caller
        // must add the returned binding's root to a view hierarchy itself.
        return (SplashScreenBinding) ViewDataBinding.inflateInternal(inflater, R.layout.activity_splash_screen, null, false, bindingComponent);
    }
    public static SplashScreenBinding inflate(LayoutInflater inflater
    ) {
        // Uses the default binding component registered with DataBindingUtil, which is null when
        // none has been set.
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
}
