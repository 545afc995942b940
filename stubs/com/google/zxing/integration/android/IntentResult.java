// Stand-in for ZXing's IntentResult (scanner device stand-in): the contents and format read from a scan result intent.
package com.google.zxing.integration.android;

public class IntentResult {
    private final String contents;
    private final String formatName;
    private final byte[] rawBytes;
    private final Integer orientation;
    private final String errorCorrectionLevel;

    public IntentResult() {
        this(null, null, null, null, null);
    }

    public IntentResult(String contents, String formatName, byte[] rawBytes, Integer orientation,
                        String errorCorrectionLevel) {
        this.contents = contents;
        this.formatName = formatName;
        this.rawBytes = rawBytes;
        this.orientation = orientation;
        this.errorCorrectionLevel = errorCorrectionLevel;
    }

    public String getContents() {
        return contents;
    }

    public String getFormatName() {
        return formatName;
    }

    public byte[] getRawBytes() {
        return rawBytes;
    }

    public Integer getOrientation() {
        return orientation;
    }

    public String getErrorCorrectionLevel() {
        return errorCorrectionLevel;
    }

    @Override
    public String toString() {
        // Only the format and contents are printed here; ZXing's IntentResult.toString also lists
        // the raw byte count, the orientation and the error correction level.
        return "Format: " + formatName + "\nContents: " + contents + "\n";
    }
}
