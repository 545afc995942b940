// Stand-in for AndroidX DialogFragment: a Fragment that shows its view in a Dialog while started.
// Short name: dismiss() hands on to M0().
package androidx.fragment.app;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * Keeps a Dialog in step with the fragment lifecycle: onGetLayoutInflater builds it and applies
 * the style, performActivityCreated makes the fragment view its content and routes cancel and
 * dismiss back here, performStart shows it, performStop hides it, and performDestroyView dismisses
 * and drops it.
 */
public class DialogFragment extends Fragment implements DialogInterface.OnCancelListener, DialogInterface.OnDismissListener {
    public static final int STYLE_NORMAL = 0;
    public static final int STYLE_NO_TITLE = 1;
    public static final int STYLE_NO_FRAME = 2;
    public static final int STYLE_NO_INPUT = 3;

    int mStyle = STYLE_NORMAL;
    int mTheme = 0;
    boolean mCancelable = true;
    boolean mShowsDialog = true;
    Dialog mDialog;
    boolean mViewDestroyed;
    boolean mDismissed = true;
    boolean mShownByMe;
    private FragmentManager mShowManager;

    public DialogFragment() {
    }

    // ---- showing ----
    public void show(FragmentManager manager, String tag) {
        mDismissed = false;
        mShownByMe = true;
        mShowManager = manager;
        manager.beginTransaction().add(this, tag).commit();
    }

    public void showNow(FragmentManager manager, String tag) {
        mDismissed = false;
        mShownByMe = true;
        mShowManager = manager;
        manager.beginTransaction().add(this, tag).commitNow();
    }

    // dismiss() hands on to M0(), which dismisses the dialog itself: subclasses override M0(), while a dismiss()
    // of their own may be another interface's method (MessageCallback.dismiss) and does not stop M0().
    public void dismiss() {
        M0();
    }

    public void M0() {
        dismissInternal();
    }

    /**
     * In this stub it goes through dismiss(), so a subclass's dismiss() override also runs here,
     * and every removal is committed allowing state loss; in AndroidX, dismiss() commits normally
     * and throws once state is saved.
     */
    public void dismissAllowingStateLoss() {
        dismiss();
    }

    private void dismissInternal() {
        if (mDismissed) return;
        mDismissed = true;
        mShownByMe = false;
        if (mDialog != null) mDialog.dismiss();
        mViewDestroyed = true;
        FragmentManager manager = mFragmentManager != null ? mFragmentManager : mShowManager;
        if (manager != null) manager.beginTransaction().remove(this).commitAllowingStateLoss();
    }

    public Dialog getDialog() {
        return mDialog;
    }

    public final Dialog requireDialog() {
        Dialog d = getDialog();
        if (d == null) throw new IllegalStateException("DialogFragment " + this + " does not have a Dialog.");
        return d;
    }

    public int getTheme() {
        return mTheme;
    }

    public void setStyle(int style, int theme) {
        mStyle = style;
        if (style == STYLE_NO_FRAME || style == STYLE_NO_INPUT) mTheme = android.R.style.Theme_Panel;
        if (theme != 0) mTheme = theme;
    }

    public void setCancelable(boolean cancelable) {
        mCancelable = cancelable;
        if (mDialog != null) mDialog.setCancelable(cancelable);
    }

    public boolean isCancelable() {
        return mCancelable;
    }

    public void setShowsDialog(boolean showsDialog) {
        mShowsDialog = showsDialog;
    }

    public boolean getShowsDialog() {
        return mShowsDialog;
    }

    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new Dialog(requireContext(), getTheme());
    }

    @Override
    public void onCancel(DialogInterface dialog) {
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (!mViewDestroyed) dismissInternal();
    }

    // ---- lifecycle ----
    @Override
    void performAttach() {
        if (!mShownByMe) mDismissed = false;
        super.performAttach();
    }

    @Override
    void performCreate() {
        mShowsDialog = mContainerId == 0;
        super.performCreate();
    }

    @Override
    LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        if (!mShowsDialog) return super.onGetLayoutInflater(savedInstanceState);
        mDialog = onCreateDialog(savedInstanceState);
        if (mDialog == null) return super.onGetLayoutInflater(savedInstanceState);
        switch (mStyle) {
            case STYLE_NO_INPUT:
                Window w = mDialog.getWindow();
                if (w != null) w.addFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                // fall through
            case STYLE_NO_FRAME:
            case STYLE_NO_TITLE:
                try {
                    mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                } catch (RuntimeException e) {
                    // the dialog already has content; keep its window as it is
                }
                break;
            default:
                break;
        }
        return LayoutInflater.from(mDialog.getContext());
    }

    @Override
    void performActivityCreated() {
        super.performActivityCreated();
        if (!mShowsDialog || mDialog == null) return;
        View view = getView();
        if (view != null) {
            if (view.getParent() != null) throw new IllegalStateException("DialogFragment can not be attached to a container view");
            mDialog.setContentView(view);
        }
        if (getActivity() != null) mDialog.setOwnerActivity(getActivity());
        mDialog.setCancelable(mCancelable);
        mDialog.setOnCancelListener(this);
        mDialog.setOnDismissListener(this);
    }

    @Override
    void performStart() {
        super.performStart();
        if (mDialog != null && mShowsDialog && !mDismissed) {
            mViewDestroyed = false;
            mDialog.show();
        }
    }

    @Override
    void performStop() {
        super.performStop();
        if (mDialog != null) mDialog.hide();
    }

    @Override
    void performDestroyView() {
        super.performDestroyView();
        if (mDialog != null) {
            mViewDestroyed = true;
            mDialog.setOnDismissListener(null);
            mDialog.dismiss();
            if (!mDismissed) onDismiss(mDialog);
            mDialog = null;
        }
    }

    @Override
    void performDetach() {
        super.performDetach();
        if (!mShownByMe && !mDismissed) mDismissed = true;
        mShowManager = null;
    }
}
