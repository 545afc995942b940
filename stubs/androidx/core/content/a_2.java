// Stand-in for AndroidX ContextCompat under its short name a_2: a(Context,int) = getColor, a(Context,String) = checkSelfPermission.
package androidx.core.content;

import android.content.Context;

public class a_2 extends ContextCompat {
    public static int a(Context context, int id) {
        return getColor(context, id);
    }

    public static int a(Context context, String permission) {
        return checkSelfPermission(context, permission);
    }
}
