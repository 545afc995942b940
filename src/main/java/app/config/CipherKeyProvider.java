/*
 * Decrypts one fixed embedded string with AesStringCrypto on every call and returns the result, or
 * null when decryption throws.
 */
package app.config;

import com.elrador.onlinebris.util.AesStringCrypto;

public final class CipherKeyProvider
{
    public final String getCipherKey() {
        try {
            return (new AesStringCrypto()).decrypt("69RT3VNrPAmC9dSn-4arwwLgVgK3n0TGBnGGEU-w9faALcujctafDazbBE4LwIbV");
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
