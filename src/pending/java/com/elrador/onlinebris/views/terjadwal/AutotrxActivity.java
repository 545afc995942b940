// Declared until issue 8 brings AutotrxActivity into the build: the build copies this file only while src/main/java's AutotrxActivity is left out.
package com.elrador.onlinebris.views.terjadwal;

public class AutotrxActivity extends com.elrador.onlinebris.app.BaseActivity {
}
