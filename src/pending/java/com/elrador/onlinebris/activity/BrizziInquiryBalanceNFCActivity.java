// Declared until issue 15 brings BrizziInquiryBalanceNFCActivity into the build: the build copies this file only while src/main/java's BrizziInquiryBalanceNFCActivity is left out.
package com.elrador.onlinebris.activity;

public class BrizziInquiryBalanceNFCActivity extends com.elrador.onlinebris.app.BaseActivity {
}
