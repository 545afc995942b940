// Declared until issue 11 brings CardManagementActivity into the build: the build copies this file only while src/main/java's CardManagementActivity is left out.
package com.elrador.onlinebris.views.cardmanagement;

public class CardManagementActivity extends com.elrador.onlinebris.app.BaseActivity {
}
