// Declared until issue 5 brings TransferActivity into the build: the build copies this file only while src/main/java's TransferActivity is left out.
package com.elrador.onlinebris.activity;

public class TransferActivity extends com.elrador.onlinebris.app.BaseActivity {
}
