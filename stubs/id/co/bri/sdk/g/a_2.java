// Stand-in for the BRIZZI SDK's error under its minified name id.co.bri.sdk.g.a_2 (a device: plain stand-in):
// an Exception with the SDK's code, a()=getCode ("03" read failed, "10" update failed/reversal, "21" spec unreadable).
package id.co.bri.sdk.g;

public class a_2 extends Exception {
    private final String code;

    public a_2(String code, String message) {
        super(message);
        this.code = code;
    }

    public String a() {
        return code;
    }

    public String getCode() {
        return a();
    }
}
