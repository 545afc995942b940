// Stand-in for ZXing's IntentResult under its short name (scanner device stand-in): a() = getContents().
package c.e.c.w.a;

import com.google.zxing.integration.android.IntentResult;

public class b_2 extends IntentResult {
    public b_2() {
        super();
    }

    public b_2(String contents, String formatName, byte[] rawBytes, Integer orientation, String errorCorrectionLevel) {
        super(contents, formatName, rawBytes, orientation, errorCorrectionLevel);
    }

    public String a() {
        return getContents();
    }
}
