/*
 * Builds space-separated text commands such as "PIN", "BAYAR", "BELI", "TOPUP" and "TRANSFER" from
 * caller values, encrypts each with one shared AesStringCrypto and returns the ciphertext. Every
 * method catches any exception and returns "" instead, so callers must treat "" as failure. Only
 * outer whitespace is trimmed, so empty arguments in the middle still leave double spaces, and
 * null arguments become the text "null".
 */
package app.config;

import com.elrador.onlinebris.util.AesStringCrypto;

/**
 * Menyusun perintah teks lalu mengenkripsinya,
 * mengembalikan string kosong bila terjadi error
 */
public class PinCommandSender
{
    /**
     * Stays null if construction fails; each later call then throws inside its try and returns "".
     */
    private AesStringCrypto sender;

    public PinCommandSender() {
        try {
            this.sender = new AesStringCrypto();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public String requestPin(String pin) {
        try {
            // An empty pin yields "PIN" after trim.
            return this.sender.encrypt(("PIN " + pin).trim());
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public String changePin(String oldPin, String newPin) {
        try {
            return this.sender.encrypt(("GANTI PIN " + oldPin + " " + newPin).trim());
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public String payBill(String billCode, String subscriberNumber, String amount)
    {
        try
        {
            return this.sender.encrypt(("BAYAR " + billCode +
                    " " + subscriberNumber +
                    " " + amount).trim());
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public String donate(String code, String target, String amount, String detail) {
        try {
            // Donation commands carry the two-word prefix "BAYAR DONASI" followed by four fields.
            return this.sender.encrypt(("BAYAR DONASI " + code + " " + target + " " + amount + " " + detail).trim());
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public String buy(String product, String target, String amount, String detail, String extra) {
        try {
            return this.sender.encrypt(("BELI " + product + " " + target + " " + amount + " " + detail + " " + extra).trim());
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public String verifyPin(String pin, String value) {
        try {
            return this.sender.encrypt(("PIN " + pin + " " + value).trim());
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public String payBillJoined(String billCode, String subscriberNumber, String amount) {
        try {
            // There is no space between billCode and subscriberNumber, so ("A1", "123", "50")
            // gives "BAYAR A1123 50".
            return this.sender.encrypt(("BAYAR " + billCode + subscriberNumber + " " + amount).trim());
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public String transfer(String bankCode, String accountNumber, String amount, String message) {
        try {
            // There is no space before message, so ("002", "123", "50", " note") gives "TRANSFER
            // 002 123 50 note"; the message must bring its own separator.
            return this.sender.encrypt(("TRANSFER " + bankCode + " " + accountNumber + " " + amount + message).trim());
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public String purchase(String product, String target, String amount) {
        try {
            // Three-field BELI; buy adds detail and extra, and purchaseWithProduct adds detail
            // only.
            return this.sender.encrypt(("BELI " + product + " " + target + " " + amount).trim());
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public String purchaseWithProduct(String product, String target, String amount, String detail) {
        try {
            return this.sender.encrypt(("BELI " + product + " " + target + " " + amount + " " + detail).trim());
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public String topUp(String provider, String subscriberNumber, String amount, String voucherSerialNumber) {
        try {
            // Four fields follow TOPUP. An empty voucherSerialNumber leaves a trailing space,
            // which trim removes.
            return this.sender.encrypt(("TOPUP " + provider + " " + subscriberNumber + " " + amount + " " + voucherSerialNumber).trim());
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}
