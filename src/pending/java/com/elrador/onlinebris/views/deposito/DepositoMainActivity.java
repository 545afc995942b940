// Declared until issue 10 brings DepositoMainActivity into the build: the build copies this file only while src/main/java's DepositoMainActivity is left out.
package com.elrador.onlinebris.views.deposito;

public class DepositoMainActivity extends com.elrador.onlinebris.app.BaseActivity {
}
