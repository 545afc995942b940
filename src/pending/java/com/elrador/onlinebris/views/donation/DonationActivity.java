// Declared until issue 7 brings DonationActivity into the build: the build copies this file only while src/main/java's DonationActivity is left out.
package com.elrador.onlinebris.views.donation;

public class DonationActivity extends com.elrador.onlinebris.app.BaseActivity {
}
