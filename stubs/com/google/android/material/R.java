// Stand-in for Material's R class: only the ids the code reads; each is the app's own resource id of the same name.
package com.google.android.material;

public final class R {
    private R() {
    }

    public static final class id {
        private id() {
        }

        public static final int design_bottom_sheet = com.elrador.onlinebris.R.id.design_bottom_sheet;
    }
}
