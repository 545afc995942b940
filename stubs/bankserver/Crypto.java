// Stand-in for the bank's server: reads and writes request fields with the app's own AesStringCrypto (the protocol).
package bankserver;

import com.elrador.onlinebris.util.AesStringCrypto;

public final class Crypto {

    private Crypto() {}

    /** The plain text of a field the app sent through AesStringCrypto; a value that is not such a text is returned as is. */
    public static String open(String value) {
        if (value == null || value.isEmpty()) return value;
        try {
            String plain = new AesStringCrypto().decrypt(value);
            if (isText(plain)) return plain;
        } catch (Exception notEncrypted) {
            // sent in clear
        }
        return value;
    }

    public static String seal(String value) {
        try {
            return new AesStringCrypto().encrypt(value);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static boolean isText(String s) {
        if (s == null) return false;
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c < 0x20 || c == 0x7f || c == '\uFFFD') return false;
        }
        return true;
    }
}
