// Declared until issue 6 brings PurchaseCellularPulsa into the build: the build copies this file only while src/main/java's PurchaseCellularPulsa is left out.
package com.elrador.onlinebris.views.purchase;

public class PurchaseCellularPulsa extends com.elrador.onlinebris.app.BaseActivity {
}
