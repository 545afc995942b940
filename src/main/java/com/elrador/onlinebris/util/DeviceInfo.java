package com.elrador.onlinebris.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import androidx.core.content.ContextCompat;

import java.util.HashMap;

public class DeviceInfo {

    private Context context;

    public DeviceInfo(Context context) {
        this.context = context;
    }

    /**
     * Retrieve the IMEI & device ID as a HashMap
     *
     * @return The IMEI & device ID as a HashMap
     */
    private HashMap<String, String> getDeviceIdMap() {

        // Both values start as "" so the map always has both keys, even when a lookup fails or is
        // skipped.
        String deviceId   = "";
        String deviceImei = "";
        HashMap<String, String> deviceIdMap = new HashMap<>();

        try {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            deviceId = Settings.Secure.getString(context.getApplicationContext().getContentResolver(), Settings.Secure.ANDROID_ID);

            // Without READ_PHONE_STATE the IMEI stays "".
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    // The no-argument call reads the default slot, which exists on single-SIM devices too.
                    deviceImei = telephonyManager.getImei();
                } else {
                    deviceImei = telephonyManager.getDeviceId(); //*** use for devices lower than (Build.VERSION_CODES.O)
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        deviceIdMap.put("device_id", deviceId);
        deviceIdMap.put("imei", deviceImei);

        return deviceIdMap;
    }

    /**
     * Get only the device ID, encrypted.
     *
     * @return The encrypted device ID.
     */
    public String getDeviceId() {
        String deviceId = getDeviceIdMap().get("device_id");
        try {
            AesStringCrypto aesStringCrypto = new AesStringCrypto();
            deviceId = aesStringCrypto.encrypt(deviceId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return deviceId;
    }

    /**
     * Get only the IMEI, encrypted.
     *
     * @return The encrypted IMEI.
     */
    public String getImei() {
        String imei = getDeviceIdMap().get("imei");
        try {
            AesStringCrypto aesStringCrypto = new AesStringCrypto();
            imei = aesStringCrypto.encrypt(imei);
        } catch (Exception e) {
            e.printStackTrace();
        }
    return imei;
    }
}
