// Declared until issue 7 brings MPNMainActivity into the build: the build copies this file only while src/main/java's MPNMainActivity is left out.
package com.elrador.onlinebris.views.mpn;

public class MPNMainActivity extends com.elrador.onlinebris.app.BaseActivity {
}
