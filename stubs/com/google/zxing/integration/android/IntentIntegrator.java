// Stand-in for ZXing's IntentIntegrator, i.e. for the QR/barcode scanner device: there is no camera here. initiateScan()
// starts the capture activity set with setCaptureActivity (the app's own scanner screen) for a result, and
// parseActivityResult() reads what that activity (or a test) hands back in the "SCAN_RESULT" / "SCAN_RESULT_FORMAT" extras.
package com.google.zxing.integration.android;

import android.app.Activity;
import android.content.Intent;

public class IntentIntegrator {
    public static final int REQUEST_CODE = 0x0000c0de;
    public static final String ACTION_SCAN = "com.google.zxing.client.android.SCAN";
    public static final String QR_CODE = "QR_CODE";

    /** Extra keys of the scan intent and of its result. */
    public static final String EXTRA_PROMPT_MESSAGE = "PROMPT_MESSAGE";
    public static final String EXTRA_CAMERA_ID = "SCAN_CAMERA_ID";
    public static final String EXTRA_BEEP_ENABLED = "BEEP_ENABLED";
    public static final String EXTRA_ORIENTATION_LOCKED = "SCAN_ORIENTATION_LOCKED";
    public static final String EXTRA_FORMATS = "SCAN_FORMATS";
    public static final String RESULT = "SCAN_RESULT";
    public static final String RESULT_FORMAT = "SCAN_RESULT_FORMAT";
    public static final String RESULT_BYTES = "SCAN_RESULT_BYTES";
    public static final String RESULT_ORIENTATION = "SCAN_RESULT_ORIENTATION";
    public static final String RESULT_ERROR_CORRECTION_LEVEL = "SCAN_RESULT_ERROR_CORRECTION_LEVEL";

    private final Activity activity;
    private Class<?> captureActivity;
    private String prompt;
    private int cameraId = -1;
    private boolean beepEnabled = true;
    private Boolean orientationLocked;
    private String[] formats;
    private int requestCode = REQUEST_CODE;

    public IntentIntegrator(Activity activity) {
        this.activity = activity;
    }

    public IntentIntegrator setCaptureActivity(Class<?> captureActivity) {
        this.captureActivity = captureActivity;
        return this;
    }

    public Class<?> getCaptureActivity() {
        return captureActivity;
    }

    public IntentIntegrator setPrompt(String prompt) {
        this.prompt = prompt;
        return this;
    }

    public IntentIntegrator setCameraId(int cameraId) {
        this.cameraId = cameraId;
        return this;
    }

    public IntentIntegrator setBeepEnabled(boolean enabled) {
        this.beepEnabled = enabled;
        return this;
    }

    public IntentIntegrator setOrientationLocked(boolean locked) {
        this.orientationLocked = locked;
        return this;
    }

    public IntentIntegrator setDesiredBarcodeFormats(String... desiredFormats) {
        this.formats = desiredFormats;
        return this;
    }

    public IntentIntegrator setRequestCode(int requestCode) {
        if (requestCode <= 0 || requestCode > 0x0000ffff) throw new IllegalArgumentException("requestCode out of range");
        this.requestCode = requestCode;
        return this;
    }

    /** The intent that initiateScan() starts. */
    public Intent createScanIntent() {
        Intent intent = captureActivity != null ? new Intent(activity, captureActivity) : new Intent(ACTION_SCAN);
        intent.setAction(ACTION_SCAN);
        if (prompt != null) intent.putExtra(EXTRA_PROMPT_MESSAGE, prompt);
        if (cameraId >= 0) intent.putExtra(EXTRA_CAMERA_ID, cameraId);
        intent.putExtra(EXTRA_BEEP_ENABLED, beepEnabled);
        if (orientationLocked != null) intent.putExtra(EXTRA_ORIENTATION_LOCKED, orientationLocked.booleanValue());
        if (formats != null) intent.putExtra(EXTRA_FORMATS, String.join(",", formats));
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        return intent;
    }

    public final void initiateScan() {
        activity.startActivityForResult(createScanIntent(), requestCode);
    }

    /**
     * The scan result of an onActivityResult call, or null when the request code is not the scanner's. When the scan was
     * cancelled (result code not RESULT_OK) the result has null contents.
     */
    public static IntentResult parseActivityResult(int requestCode, int resultCode, Intent intent) {
        if (requestCode != REQUEST_CODE) return null;
        return parseActivityResult(resultCode, intent);
    }

    public static IntentResult parseActivityResult(int resultCode, Intent intent) {
        if (resultCode == Activity.RESULT_OK && intent != null) {
            String contents = intent.getStringExtra(RESULT);
            String format = intent.getStringExtra(RESULT_FORMAT);
            byte[] raw = intent.getByteArrayExtra(RESULT_BYTES);
            int orientation = intent.getIntExtra(RESULT_ORIENTATION, Integer.MIN_VALUE);
            String ecLevel = intent.getStringExtra(RESULT_ERROR_CORRECTION_LEVEL);
            return new IntentResult(contents, format, raw,
                    orientation == Integer.MIN_VALUE ? null : orientation, ecLevel);
        }
        return new IntentResult();
    }
}
