// Stand-in for the BRIZZI SDK's BalanceCallback (a device: plain stand-in).
package id.co.bri.sdk;

import id.co.bri.sdk.error.BrizziException;

public interface BalanceCallback {
    void onSuccess(CardBalance balance);

    void onError(BrizziException error);
}
