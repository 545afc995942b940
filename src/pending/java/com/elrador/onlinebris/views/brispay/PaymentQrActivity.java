// Declared until issue 9 brings PaymentQrActivity into the build: the build copies this file only while src/main/java's PaymentQrActivity is left out.
package com.elrador.onlinebris.views.brispay;

public class PaymentQrActivity extends com.elrador.onlinebris.app.BaseActivity {
}
