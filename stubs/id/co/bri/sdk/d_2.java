// Stand-in for the BRIZZI SDK's reversal callback under its minified name id.co.bri.sdk.d_2 (a device: plain
// stand-in): a(String)=the transaction id to reverse, a(g.a_2)=error.
package id.co.bri.sdk;

public interface d_2 {
    void a(String trxId);

    void a(id.co.bri.sdk.g.a_2 error);
}
