// Declared until issue 7 brings PaymentGeneralActivity into the build: the build copies this file only while src/main/java's PaymentGeneralActivity is left out.
package com.elrador.onlinebris.views.payments;

public class PaymentGeneralActivity extends com.elrador.onlinebris.app.BaseActivity {
}
