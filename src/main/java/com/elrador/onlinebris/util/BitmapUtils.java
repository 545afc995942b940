package com.elrador.onlinebris.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import java.io.ByteArrayOutputStream;

public class BitmapUtils {

    /**
     * Base64.decode throws IllegalArgumentException on invalid input. Bytes that are not an image
     * make BitmapFactory return null.
     */
    public static Bitmap decodeBase64Bitmap(String profilePicBase64){
        byte[] decodedString = Base64.decode(profilePicBase64, Base64.DEFAULT);
        Bitmap decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
        return decodedByte;
    }

    public static String encodeBitmapToBase64(Bitmap bitmap){
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        // PNG is lossless, so the quality argument has no effect. Base64.DEFAULT wraps the output
        // with line breaks.
        bitmap.compress(Bitmap.CompressFormat.PNG, 66, byteArrayOutputStream);
        byte[] byteArray = byteArrayOutputStream .toByteArray();
        String encoded = Base64.encodeToString(byteArray, Base64.DEFAULT);
        return encoded;
    }
}
