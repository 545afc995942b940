// Declared until issue 12 brings ERegistrationMain into the build: the build copies this file only while src/main/java's ERegistrationMain is left out.
package com.elrador.onlinebris.views.eregistration;

public class ERegistrationMain extends com.elrador.onlinebris.app.BaseActivity {
}
