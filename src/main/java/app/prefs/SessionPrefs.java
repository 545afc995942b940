/*
 * Reads and writes user session values in one SharedPreferences file. These cover the token set,
 * lock state and unlock time, user names and email, avatar, location, qiblat degree and several
 * flags. Setters write through a single editor made in the constructor and commit synchronously
 * after each call. Getters read the same preferences and return a fixed default when a key is
 * missing. Two static helpers open the same file without an instance: one reads a per-menu setting
 * and the other wipes every key.
 */
package app.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;

import com.google.gson.Gson;

import com.elrador.onlinebris.api.models.LocationInfo;
import com.elrador.onlinebris.util.BitmapUtils;

import java.util.HashMap;

public class SessionPrefs {
    private Context context;
    private SharedPreferences prefs;
    /**
     * Shared by every setter; each setter commits at once, so puts are never batched across calls.
     */
    private SharedPreferences.Editor editor;
    /**
     * These key strings are reused by saveTokens, getTokens and getRefreshToken, so the map from
     * getTokens is keyed by the same strings.
     */
    private String tokenFlagKey = "token_flag";
    private String tokenTypeKey = "token_type";
    private String accessTokenKey = "access_token";
    private String refreshTokenKey = "refresh_token";
    private String expiresInKey = "expires_in";

    public SessionPrefs(Context context) {
        this.context = context;
        // Mode 0 is Context.MODE_PRIVATE; this file name must stay equal to the one used in the
        // static helpers and in getUserAuth.
        this.prefs = context.getSharedPreferences("mobileBrisPref", 0);
        this.editor = prefs.edit();

    }

    public static String getSettingUserPref(Context context, String name) {
        SharedPreferences prefs = context.getSharedPreferences("mobileBrisPref",0);
        // The key is the fixed prefix plus the name, matching setSettingUserPref; a missing entry
        // returns an empty string.
        return prefs.getString("setting_user_pref_"+name, "");
    }

    public static void clearAll(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("mobileBrisPref", 0);
        SharedPreferences.Editor editor = prefs.edit();
        // Removes every key in the file, including tokens and flags written by instance setters.
        editor.clear();
        editor.commit();
    }

    // >>>> setter

    public void setQiblatDegree(float value) {
        editor.putFloat("qiblat_degree", value);
        editor.commit();
    }

    public void setAppTimeUnlocked(long time) {
        editor.putLong("app_time_unlocked", time);
        editor.commit();
    }

    public void saveAvatar(Bitmap bitmap, String name) {
        // A null bitmap leaves any image saved earlier in place, while the name is still
        // overwritten.
        if (bitmap != null)
            editor.putString("user_info_avatar_image", BitmapUtils.encodeBitmapToBase64(bitmap));
        editor.putString("user_info_avatar_name", name);
        editor.commit();
    }

    public void saveLocationInfo(LocationInfo info) {
        Gson helper = new Gson();
        // Stored as JSON text; getLocationInfo parses it back with Gson.
        String json = helper.toJson(info);
        editor.putString("user_loc_info", json);
        editor.commit();
    }

    public void setFlagViewSaldo(String value) {
        editor.putString("flag_view_saldo", value);
        editor.commit();
    }

    public void setSettingUserPref(String menuCode, String value) {
        editor.putString("setting_user_pref_" + menuCode, value);
        editor.commit();
    }

    public void saveTokens(String tokenType, String accessToken,
                           String refreshToken, String expiresIn, String tokenFlag) {
        // All five values go into one commit, so they are written together.
        editor.putString(tokenFlagKey, tokenFlag);
        editor.putString(tokenTypeKey, tokenType);
        editor.putString(accessTokenKey, accessToken);
        editor.putString(refreshTokenKey, refreshToken);
        editor.putString(expiresInKey, expiresIn);
        editor.commit();
    }

    public void setFingerprintFlag(boolean status) {
        editor.putBoolean("flag_fingerprint", status);
        editor.commit();
    }

    public void setDisclaimerBrispay(String value) {
        editor.putString("flag_disclamer_brispay", value);
        editor.commit();
    }

    public void setAppLocked(boolean locked) {
        editor.putBoolean("is_app_locked", locked);
        editor.commit();
    }

    public void setQuotesVersion(String version) {
        editor.putString("qoutes_version", version);
        editor.commit();
    }

    public void setUserAuth(String auth) {
        editor.putString("user_auth", auth);
        editor.commit();
    }

    public void setUserEmail(String email) {
        editor.putString("user_info_email", email);
        editor.commit();
    }

    public void setUserName(String name) {
        editor.putString("user_info_name", name);
        editor.commit();
    }

    public void setAccountName(String name) {
        editor.putString("user_info_acc_name", name);
        editor.commit();
    }

    // >>>> getter

    public float getQiblatDegree() {
        // Returns -1 when no degree has been saved.
        return prefs.getFloat("qiblat_degree", -1);
    }

    public long getAppTimeUnlocked() {
        return prefs.getLong("app_time_unlocked", 0);
    }

    public HashMap<String, String> getAvatarInfo(){
        HashMap<String, String> map = new HashMap<>();
        // Keys in the returned map differ from the stored keys; values are null when nothing was
        // saved.
        map.put("avatar_name", prefs.getString("user_info_avatar_name", null));
        map.put("avatar_image", prefs.getString("user_info_avatar_image", null));
        return map;
    }

    public LocationInfo getLocationInfo() {
        // With nothing stored, the empty default goes to Gson, which returns null for empty input,
        // so callers get null.
        String json = prefs.getString("user_loc_info", "");
        Gson helper = new Gson();
        return helper.fromJson(json, LocationInfo.class);
    }

    public String getFlagViewSaldo() {
        return prefs.getString("flag_view_saldo", "1");
    }

    public boolean isFingerprintEnabled() {
        return prefs.getBoolean("flag_fingerprint", false);
    }

    public boolean isAppLocked() {
        return prefs.getBoolean("is_app_locked", false);
    }

    public String getQuotesVersion() {
        return prefs.getString("qoutes_version", "");
    }

    public String getDisclaimerBrispay() {
        return prefs.getString("flag_disclamer_brispay", null);
    }

    public HashMap<String, String> getTokens() {
        HashMap<String, String> map = new HashMap<>();
        map.put(tokenFlagKey, prefs.getString(tokenFlagKey, null));
        map.put(tokenTypeKey, prefs.getString(tokenTypeKey, null));
        map.put(accessTokenKey, prefs.getString(accessTokenKey, null));
        map.put(refreshTokenKey, prefs.getString(refreshTokenKey, null));
        map.put(expiresInKey, prefs.getString(expiresInKey, null));
        return map;
    }

    public String getRefreshToken() {
        // Unlike getTokens, a missing refresh token comes back as an empty string rather than
        // null.
        return prefs.getString(refreshTokenKey, "");
    }

    public String getUserAuth() {
        // Opens the file again by name instead of using the prefs field; both refer to the same
        // preferences file.
        SharedPreferences prefs = context.getSharedPreferences("mobileBrisPref",0);
        return prefs.getString("user_auth", "");
    }

    public String getUserEmail() {
        return prefs.getString("user_info_email", "");
    }

    public String getUserName() {
        return prefs.getString("user_info_name", "");
    }

    public String getAccountName() {
        return prefs.getString("user_info_acc_name", "");
    }

}
