// Declared until issue 7 brings HajjPaymentActivity into the build: the build copies this file only while src/main/java's HajjPaymentActivity is left out.
package com.elrador.onlinebris.views.haji;

public class HajjPaymentActivity extends com.elrador.onlinebris.app.BaseActivity {
}
