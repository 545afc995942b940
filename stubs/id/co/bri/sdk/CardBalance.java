// Stand-in for the BRIZZI SDK's CardBalance (a device: plain stand-in reading the card held by CardReader): the card
// after an update; getLastUpdate() is "yyddMM", getPendingBalance() is what is still pending ("0" when nothing).
package id.co.bri.sdk;

public class CardBalance extends b_2 {
    CardBalance(CardReader.Read read) {
        super(read);
    }

    public String getBalance() { return b(); }
    public String getCardNumber() { return c(); }
    public String getLastUpdate() { return read.lastUpdate; }
    public String getPendingBalance() { return read.pendingBalance; }
}
