// Stand-in for the project's DashboardActivity while issue 4 brings the real one into the build: DELETE THIS FILE when merging issue 4.
package com.elrador.onlinebris.activity;

import com.elrador.onlinebris.app.BaseActivity;

/** Only a start target for the receipt's Home button; it shows nothing. */
public class DashboardActivity extends BaseActivity {
}
