// Declared until issue 6 brings PurchaseTopupActivity into the build: the build copies this file only while src/main/java's PurchaseTopupActivity is left out.
package com.elrador.onlinebris.activity;

public class PurchaseTopupActivity extends com.elrador.onlinebris.app.BaseActivity {
}
