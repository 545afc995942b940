/*
 * Encrypts and decrypts strings with AES in CBC mode with PKCS5 padding, and carries the
 * ciphertext as URL-safe Base64 without padding or line breaks. encrypt and decrypt both build
 * their key from the SHA-256 hex of keySeed, cut to 32 characters, and their IV from the UTF-8
 * bytes of ivSeed, then hand off to crypt. The one Cipher built in the constructor is
 * re-initialised on every call, and the key and iv arrays are overwritten in place, so all calls
 * on an instance share them.
 */
package com.elrador.onlinebris.util;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AesStringCrypto {

    private enum CryptMode {
        ENCRYPT,
        DECRYPT
    }

    Cipher cipher;
    /**
     * 32 bytes gives AES-256, and 16 bytes is the AES block size that CBC needs for its IV; bytes
     * past what crypt copies in keep their earlier contents, zero at first.
     */
    byte[] key = new byte[32];
    byte[] iv = new byte[16];

    String keySeed = "KEY_SEED_PLACEHOLDER";
    String ivSeed = "IV_SEED_PLACEHOLDER";

    public AesStringCrypto() throws
            NoSuchAlgorithmException,
            NoSuchPaddingException {

        cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");

    }

    /**
     * Hashes the UTF-8 bytes of input and writes each of the 32 digest bytes as two lowercase hex
     * digits, giving 64 characters; returns the first size characters, or all 64 when size is
     * larger.
     */
    public static String sha256Hex(String input, int size) throws
            NoSuchAlgorithmException,
            UnsupportedEncodingException {

        MessageDigest mDigest = MessageDigest.getInstance("SHA-256");
        mDigest.update(input.getBytes("UTF-8"));
        byte[] result = mDigest.digest();
        StringBuffer sb = new StringBuffer();

        for (byte b : result)
        {
            // %02x keeps leading zeros and prints bytes above 0x7f unsigned, so 0x0a becomes "0a"
            // and -1 becomes "ff", and every byte takes exactly two characters.
            sb.append(String.format("%02x", b));
        }

        if(size > sb.toString().length())
        {
            return sb.toString();
        }
        else
        {
            return sb.toString().substring(0, size);
        }

    }

    private String crypt(
            String str,
            String xpwd,
            CryptMode mode,
            String div) throws
            UnsupportedEncodingException,
            InvalidKeyException,
            InvalidAlgorithmParameterException,
            IllegalBlockSizeException,
            BadPaddingException {

        // Each copy length is capped at its array size: a 40-byte password copies only its first
        // 32 bytes, while the 32-character hex from sha256Hex fills the key exactly.
        int keyStart = xpwd.getBytes("UTF-8").length;
        keyStart = xpwd.getBytes("UTF-8").length >
                key.length ? key.length : keyStart;
        int ivStart = div.getBytes("UTF-8").length;
        ivStart = div.getBytes("UTF-8").length >
                iv.length ? iv.length : ivStart;

        /*Assign values*/
        System.arraycopy(xpwd.getBytes("UTF-8"),
                0, key, 0, keyStart);
        System.arraycopy(div.getBytes("UTF-8"),
                0, iv, 0, ivStart);

        SecretKeySpec keySpec = new SecretKeySpec(key, "AES");
        IvParameterSpec ivSpec = new IvParameterSpec(iv);

        String newStr = "";

        // mode is one of only two enum values, so exactly one of these two blocks runs and newStr
        // is never returned empty for a valid mode.
        if(mode.equals(CryptMode.ENCRYPT))
        {
            cipher.init(Cipher.ENCRYPT_MODE, keySpec, ivSpec);
            byte[] cryptoBytes = cipher.doFinal(str.getBytes("UTF-8"));
            // URL_SAFE swaps '+' and '/' for '-' and '_', and NO_PADDING drops trailing '=', so
            // the result can go into URLs without escaping.
            newStr = Base64.encodeToString(cryptoBytes,
                    Base64.NO_PADDING | Base64.NO_WRAP | Base64.URL_SAFE);
        }
        if(mode.equals(CryptMode.DECRYPT))
        {
            cipher.init(Cipher.DECRYPT_MODE, keySpec, ivSpec);
            // Decoding uses the same flag set as encoding so it accepts exactly the form that
            // encrypt produces.
            byte[] decodedBytes = Base64.decode(str.getBytes(),
                    Base64.NO_PADDING | Base64.NO_WRAP | Base64.URL_SAFE);
            // A wrong key or IV, or changed ciphertext, usually fails the padding check here and
            // throws BadPaddingException.
            byte[] cryptoBytes = cipher.doFinal(decodedBytes);
            newStr = new String(cryptoBytes);
        }

        return newStr;
    }

    public String decrypt(String str) throws
            InvalidKeyException,
            UnsupportedEncodingException,
            InvalidAlgorithmParameterException,
            IllegalBlockSizeException,
            BadPaddingException,
            NoSuchAlgorithmException {

        // Rebuilds the same key from keySeed on every call, so encrypt and decrypt on any instance
        // pair up as long as the seeds are unchanged.
        return crypt(str, sha256Hex(keySeed, 32),
                CryptMode.DECRYPT, ivSeed);

    }

    public String encrypt(String str) throws
            InvalidKeyException,
            UnsupportedEncodingException,
            InvalidAlgorithmParameterException,
            IllegalBlockSizeException,
            BadPaddingException,
            NoSuchAlgorithmException {

        return crypt(str, sha256Hex(keySeed, 32),
                CryptMode.ENCRYPT, ivSeed);

    }

}
