// Stand-in for the BRIZZI SDK's BrizziException (a device: plain stand-in): the real-named twin of g.a_2.
package id.co.bri.sdk.error;

public class BrizziException extends id.co.bri.sdk.g.a_2 {
    public BrizziException(String code, String message) {
        super(code, message);
    }
}
