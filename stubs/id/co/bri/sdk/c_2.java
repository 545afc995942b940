// Stand-in for the BRIZZI SDK's card callback under its minified name id.co.bri.sdk.c_2 (a device: plain stand-in):
// a(b_2)=card read, a(g.a_2)=error.
package id.co.bri.sdk;

public interface c_2 {
    void a(b_2 cardData);

    void a(id.co.bri.sdk.g.a_2 error);
}
