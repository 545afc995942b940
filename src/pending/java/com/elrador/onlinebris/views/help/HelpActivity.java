// Declared until issue 11 brings HelpActivity into the build: the build copies this file only while src/main/java's HelpActivity is left out.
package com.elrador.onlinebris.views.help;

public class HelpActivity extends com.elrador.onlinebris.app.BaseActivity {
}
