// Stand-in for ZXing's IntentIntegrator under its short name (scanner device stand-in; see IntentIntegrator):
// a(String)=setPrompt, a(int)=setCameraId, a(boolean)=setBeepEnabled, a(Class)=setCaptureActivity, d()=initiateScan,
// static a(int,int,Intent)=parseActivityResult.
package c.e.c.w.a;

import android.app.Activity;
import android.content.Intent;

import com.google.zxing.integration.android.IntentIntegrator;

public class a_2 extends IntentIntegrator {
    public a_2(Activity activity) {
        super(activity);
    }

    public a_2 a(String prompt) {
        setPrompt(prompt);
        return this;
    }

    public a_2 a(int cameraId) {
        setCameraId(cameraId);
        return this;
    }

    public a_2 a(boolean beepEnabled) {
        setBeepEnabled(beepEnabled);
        return this;
    }

    public a_2 a(Class<?> captureActivity) {
        setCaptureActivity(captureActivity);
        return this;
    }

    public void d() {
        initiateScan();
    }

    public static b_2 a(int requestCode, int resultCode, Intent intent) {
        return (b_2) IntentIntegrator.parseActivityResult(requestCode, resultCode, intent);
    }
}
