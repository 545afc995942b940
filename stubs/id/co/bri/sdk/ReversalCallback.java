// Stand-in for the BRIZZI SDK's ReversalCallback (a device: plain stand-in).
package id.co.bri.sdk;

import id.co.bri.sdk.error.BrizziException;

public interface ReversalCallback {
    void onReversal(String trxId);

    void onError(BrizziException error);
}
