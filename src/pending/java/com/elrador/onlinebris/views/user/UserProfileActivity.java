// Declared until issue 11 brings UserProfileActivity into the build: the build copies this file only while src/main/java's UserProfileActivity is left out.
package com.elrador.onlinebris.views.user;

public class UserProfileActivity extends com.elrador.onlinebris.app.BaseActivity {
}
