// Stand-in for AppCompat AlertDialog under its short name b_2 (a subclass of AlertDialog); b_2.a_2 is its Builder,
// whose a()/create()/show() make b_2 dialogs.
package androidx.appcompat.app;

import android.content.Context;

public class b_2 extends AlertDialog {
    protected b_2(Context context, int themeResId) {
        super(context, themeResId);
    }

    public static class a_2 extends AlertDialog.Builder {
        public a_2(Context context) {
            super(context);
        }

        public a_2(Context context, int themeResId) {
            super(context, themeResId);
        }

        @Override
        b_2 newDialog(Context context, int themeResId) {
            return new b_2(context, themeResId);
        }

        @Override
        public b_2 create() {
            return (b_2) super.create();
        }

        @Override
        public b_2 a() {
            return create();
        }

        @Override
        public b_2 show() {
            return (b_2) super.show();
        }

        @Override
        public b_2 c() {
            return show();
        }
    }
}
