// Declared until issue 11 brings SettingActivity into the build: the build copies this file only while src/main/java's SettingActivity is left out.
package com.elrador.onlinebris.views.setting;

public class SettingActivity extends com.elrador.onlinebris.app.BaseActivity {
}
