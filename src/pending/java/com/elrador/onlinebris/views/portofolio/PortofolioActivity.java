// Declared until issue 10 brings PortofolioActivity into the build: the build copies this file only while src/main/java's PortofolioActivity is left out.
package com.elrador.onlinebris.views.portofolio;

public class PortofolioActivity extends com.elrador.onlinebris.app.BaseActivity {
}
