// Stand-in for AppCompat AlertDialog: a framework android.app.AlertDialog (so Robolectric's ShadowAlertDialog sees it) built by
// AlertDialog.Builder, which collects title, message, view, items and buttons in a framework builder and applies them to this dialog.
package androidx.appcompat.app;

import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ListAdapter;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * AppCompat's own AlertDialog extends AppCompatDialog rather than the framework AlertDialog, so
 * type checks against android.app.AlertDialog succeed here but not with AppCompat.
 */
public class AlertDialog extends android.app.AlertDialog {
    protected AlertDialog(Context context) {
        super(context);
    }

    protected AlertDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public static class Builder {
        private final android.app.AlertDialog.Builder p;
        private final int theme;
        private boolean cancelable = true;
        private DialogInterface.OnCancelListener onCancel;
        private DialogInterface.OnDismissListener onDismiss;
        private DialogInterface.OnKeyListener onKey;

        public Builder(Context context) {
            this(context, 0);
        }

        public Builder(Context context, int themeResId) {
            p = new android.app.AlertDialog.Builder(context, themeResId);
            theme = themeResId;
        }

        public Context getContext() {
            return p.getContext();
        }

        public Builder setTitle(CharSequence title) { p.setTitle(title); return this; }
        public Builder setTitle(int titleId) { p.setTitle(titleId); return this; }
        public Builder setCustomTitle(View view) { p.setCustomTitle(view); return this; }
        public Builder setMessage(CharSequence message) { p.setMessage(message); return this; }
        public Builder setMessage(int messageId) { p.setMessage(messageId); return this; }
        public Builder setIcon(int iconId) { p.setIcon(iconId); return this; }
        public Builder setIcon(Drawable icon) { p.setIcon(icon); return this; }
        public Builder setView(View view) { p.setView(view); return this; }
        public Builder setView(int layoutResId) { p.setView(layoutResId); return this; }

        public Builder setPositiveButton(CharSequence text, DialogInterface.OnClickListener l) { p.setPositiveButton(text, l); return this; }
        public Builder setPositiveButton(int textId, DialogInterface.OnClickListener l) { p.setPositiveButton(textId, l); return this; }
        public Builder setNegativeButton(CharSequence text, DialogInterface.OnClickListener l) { p.setNegativeButton(text, l); return this; }
        public Builder setNegativeButton(int textId, DialogInterface.OnClickListener l) { p.setNegativeButton(textId, l); return this; }
        public Builder setNeutralButton(CharSequence text, DialogInterface.OnClickListener l) { p.setNeutralButton(text, l); return this; }
        public Builder setNeutralButton(int textId, DialogInterface.OnClickListener l) { p.setNeutralButton(textId, l); return this; }

        public Builder setItems(CharSequence[] items, DialogInterface.OnClickListener l) { p.setItems(items, l); return this; }
        public Builder setItems(int itemsId, DialogInterface.OnClickListener l) { p.setItems(itemsId, l); return this; }
        public Builder setAdapter(ListAdapter adapter, DialogInterface.OnClickListener l) { p.setAdapter(adapter, l); return this; }
        public Builder setCursor(Cursor cursor, DialogInterface.OnClickListener l, String labelColumn) { p.setCursor(cursor, l, labelColumn); return this; }
        public Builder setSingleChoiceItems(CharSequence[] items, int checked, DialogInterface.OnClickListener l) { p.setSingleChoiceItems(items, checked, l); return this; }
        public Builder setSingleChoiceItems(ListAdapter adapter, int checked, DialogInterface.OnClickListener l) { p.setSingleChoiceItems(adapter, checked, l); return this; }
        public Builder setMultiChoiceItems(CharSequence[] items, boolean[] checked, DialogInterface.OnMultiChoiceClickListener l) { p.setMultiChoiceItems(items, checked, l); return this; }

        public Builder setCancelable(boolean c) { cancelable = c; return this; }
        public Builder setOnCancelListener(DialogInterface.OnCancelListener l) { onCancel = l; return this; }
        public Builder setOnDismissListener(DialogInterface.OnDismissListener l) { onDismiss = l; return this; }
        public Builder setOnKeyListener(DialogInterface.OnKeyListener l) { onKey = l; return this; }

        /** Makes the dialog object; subclasses return their own dialog type. */
        AlertDialog newDialog(Context context, int themeResId) {
            return new AlertDialog(context, themeResId);
        }

        public AlertDialog create() {
            AlertDialog d = newDialog(p.getContext(), theme);
            apply(d);
            return d;
        }

        public AlertDialog show() {
            AlertDialog d = create();
            d.show();
            return d;
        }

        /** Applies the collected parameters to the dialog's controller, as the framework builder does for its own dialogs. */
        void apply(AlertDialog d) {
            try {
                Field pf = android.app.AlertDialog.Builder.class.getDeclaredField("P");
                pf.setAccessible(true);
                Object params = pf.get(p);
                Field af = android.app.AlertDialog.class.getDeclaredField("mAlert");
                af.setAccessible(true);
                Object controller = af.get(d);
                Method m = params.getClass().getMethod("apply", findApplyParam(params.getClass(), controller.getClass()));
                m.invoke(params, controller);
            } catch (ReflectiveOperationException | RuntimeException e) {
                // Any reflection failure ends in IllegalStateException here, while AppCompat's
                // builder applies its parameters directly and has no such failure path.
                throw new IllegalStateException("Cannot build the alert dialog", e);
            }
            d.setCancelable(cancelable);
            if (cancelable) d.setCanceledOnTouchOutside(true);
            d.setOnCancelListener(onCancel);
            d.setOnDismissListener(onDismiss);
            if (onKey != null) d.setOnKeyListener(onKey);
        }

        private static Class<?> findApplyParam(Class<?> paramsClass, Class<?> controllerClass) {
            for (Method m : paramsClass.getMethods()) {
                if (m.getName().equals("apply") && m.getParameterCount() == 1
                        && m.getParameterTypes()[0].isAssignableFrom(controllerClass)) {
                    return m.getParameterTypes()[0];
                }
            }
            return controllerClass;
        }
    }
}
