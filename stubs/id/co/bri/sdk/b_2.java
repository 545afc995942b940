// Stand-in for the BRIZZI SDK's card data result under its minified name id.co.bri.sdk.b_2 (a device: plain stand-in
// reading the card held by CardReader): a()=card type, b()=balance, c()=card number, d()=status, e()=expiry,
// f()=last transaction date (all String).
package id.co.bri.sdk;

public class b_2 {
    final CardReader.Read read;

    b_2(CardReader.Read read) {
        this.read = read;
    }

    public String a() { return read.type; }
    public String b() { return read.balance; }
    public String c() { return read.number; }
    public String d() { return read.status; }
    public String e() { return read.expiry; }
    public String f() { return read.lastTransaction; }
}
