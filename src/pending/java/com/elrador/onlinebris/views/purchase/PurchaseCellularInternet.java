// Declared until issue 6 brings PurchaseCellularInternet into the build: the build copies this file only while src/main/java's PurchaseCellularInternet is left out.
package com.elrador.onlinebris.views.purchase;

public class PurchaseCellularInternet extends com.elrador.onlinebris.app.BaseActivity {
}
