// Declared until issue 9 writes the capture screen AScanQR: the build copies this file only while src/main/java has no AScanQR.
package com.elrador.onlinebris.views.brispay;

public class AScanQR extends com.elrador.onlinebris.app.BaseActivity {
}
