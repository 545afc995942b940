// Declared until issue 6 brings PurchaseListrikActivity into the build: the build copies this file only while src/main/java's PurchaseListrikActivity is left out.
package com.elrador.onlinebris.views.purchase;

public class PurchaseListrikActivity extends com.elrador.onlinebris.app.BaseActivity {
}
