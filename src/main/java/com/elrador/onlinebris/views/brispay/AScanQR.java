package com.elrador.onlinebris.views.brispay;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;

import com.elrador.onlinebris.R;
import com.elrador.onlinebris.app.BaseActivity;
import com.google.zxing.integration.android.IntentIntegrator;

/**
 * The QR capture screen. There is no camera here: the code read is the text handed to this screen
 * (typed into its field), returned as the scanner's result ("SCAN_RESULT"). Back cancels the scan.
 */
public class AScanQR extends BaseActivity {
    private EditText codeInput;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan_qr);
        codeInput = findViewById(R.id.et_scan_result);
        Button scanButton = findViewById(R.id.btn_scan_result);
        scanButton.setOnClickListener(v -> onCodeRead(codeInput.getText().toString().trim()));
    }

    /** Returns the code read to the screen that started the scan. */
    public void onCodeRead(String contents) {
        Intent result = new Intent();
        result.putExtra(IntentIntegrator.RESULT, contents);
        result.putExtra(IntentIntegrator.RESULT_FORMAT, IntentIntegrator.QR_CODE);
        setResult(RESULT_OK, result);
        finish();
    }
}
