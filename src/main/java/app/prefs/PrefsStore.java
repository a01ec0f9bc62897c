/*
 * Wraps one private SharedPreferences file that holds the user's session, profile, server and
 * location values as strings. Each setter writes one key through a single shared editor and
 * applies it at once; each getter reads one key with a fixed default, usually empty. The later
 * methods are aliases that forward to those getters, so several names read the same key. Keys are
 * case-sensitive and must match exactly between a setter and its getter.
 */
package app.prefs;

import android.content.Context;
import android.content.SharedPreferences;

public final class PrefsStore {
    public final SharedPreferences prefs;
    public final SharedPreferences.Editor editor;
    /** The same SharedPreferences, under the name some callers read it by. */
    public final SharedPreferences preferences;

    /**
     * Every instance opens the same named file, and Android hands back one SharedPreferences
     * object per file name within a process, so separate instances see each other's applied
     * values.
     */
    public PrefsStore(Context ctx) {
        prefs=ctx.getSharedPreferences("GALMERIX", Context.MODE_PRIVATE);
        // One editor serves every setter; because each put is followed by apply, no pending edit
        // is left behind for a later setter to flush.
        editor=prefs.edit();
        preferences=prefs;
    }

        //** SETTERS **//
    public void setToken(String string) {
        // apply updates the in-memory values at once, so a getter called right after sees the new
        // token; the write to disk happens later in the background.
        editor.putString("token", string).apply();
    }
    public void setUserId(String userID) {
        // The key is spelled userID with a capital ID, and getUserId reads the same spelling.
        editor.putString("userID", userID).apply();
    }
    public void setAppLanguage(String string) {
        // Writes APPLANGUAGE, which getLanguage does not read: that getter uses the LANGUAGE key.
        editor.putString("APPLANGUAGE", string).apply();
    }
    public void setEnv(String name) {
        editor.putString("ENV", name).apply();
    }
    public void setEnvName(String name) {
        editor.putString("ENVNAME", name).apply();
    }
    public void setAdmin(String admin) {
        editor.putString("admin", admin).apply();
    }
    public void setAge(String age) {
        editor.putString("age", age).apply();
    }
    public void setAvatar(String string) {
        editor.putString("avatar", string).apply();
    }
    public void setChannelName(String channelname) {
        editor.putString("channelname", channelname).apply();
    }
    public void setEmail(String email) {
        editor.putString("email", email).apply();
    }
    public void setGender(String gender) {
        editor.putString("gender", gender).apply();
    }
    public void setLanguageAvailable(String langCode) {
        // LANGUAGE_AVAIL is also separate from LANGUAGE, and no getter in this class reads it.
        editor.putString("LANGUAGE_AVAIL", langCode).apply();
    }
    public void setLat(String string) {
        editor.putString("LAT", string).apply();
    }
    public void setLng(String string) {
        editor.putString("LNG", string).apply();
    }
    public void setName(String name) {
        editor.putString("name", name).apply();
    }
    public void setOtp(String string) {
        editor.putString("OTP", string).apply();
    }
    /**
     * The parameter is named serverName, but the value is stored as phonenumber and read back by
     * getPhoneNumber.
     */
    public void setPhoneNumber(String serverName) {
        editor.putString("phonenumber", serverName).apply();
    }

    public void setCmToken(String cmToken) {
        editor.putString("CMTOKEN", cmToken).apply();
    }


    //*****************GETTERS**************************//

    public String getAvatar() {
        return prefs.getString("avatar", "");
    }

    public String getBaseUrl() {
        return prefs.getString("baseurl", "");
    }

    public String getCmToken() {
        return prefs.getString("CMTOKEN", "");
    }

    public String getCurrency() {
        // Falls back to USD until setServerCurrency has stored a currency.
        return prefs.getString("currency", "USD");
    }

    public String getEmail() {
        return prefs.getString("email", "");
    }
    public String getEnv() {
        return prefs.getString("ENV", "");
    }
    public String getEnvName() {
        return prefs.getString("ENVNAME", "");
    }

    public String getFidelity() {
        // FIDELITY has no setter in this class and defaults to the text 0, not a number.
        return prefs.getString("FIDELITY", "0");
    }

    public String getInvite() {
        return prefs.getString("invite", "");
    }

    public String getLanguage() {
        return prefs.getString("LANGUAGE", "");
    }

    public String getLat() {
        // The default coordinates are strings; callers that parse them get these values until
        // setLat and setLng store others.
        return prefs.getString("LAT", "-24.628200");
    }

    public String getLng() {
        return prefs.getString("LNG", "25.923100");
    }

    public String getName() {
        return prefs.getString("name", "");
    }

    public String getPhoneNumber() {
        return prefs.getString("phonenumber", "");
    }

    public String getServerIp() {
        return prefs.getString("serverip", "");
    }

     public String getToken() {
        return prefs.getString("token", "");
    }

    public String getUserId() {
        return prefs.getString("userID", "");
    }

    // ----- market: the offer screen reads these under shorter names -----

    public String userId() {
        return getUserId();
    }

    public String baseUrl() {
        return getBaseUrl();
    }

    public String currency() {
        return getCurrency();
    }

    public void setBaseUrl(String baseUrl) {
        editor.putString("baseurl", baseUrl).apply();
    }

    public void setServerName(String serverName) {
        // No getter in this class reads servername.
        editor.putString("servername", serverName).apply();
    }

    public void setServerIp(String serverIp) {
        editor.putString("serverip", serverIp).apply();
    }

    public void setServerPath(String serverPath) {
        editor.putString("serverpath", serverPath).apply();
    }

    public void setServerCurrency(String currency) {
        editor.putString("currency", currency).apply();
    }

    /** The host share links name: the user's server. */
    public String getDomain() {
        // Returns the serverip value, which stays empty until setServerIp runs.
        return getServerIp();
    }

    /** The host of the links the community and profile pages share: the user's server, as getDomain. */
    public String getWebsiteHost() {
        // Two hops: getDomain, then getServerIp.
        return getDomain();
    }

    public String getEcosystem() {
        return getEnv();
    }

    public String getEnvironmentName() {
        return getEnvName();
    }

    public String getLangs() {
        return getLanguage();
    }

    public String getInviteCode() {
        return getInvite();
    }

    public String getAvatarPath() {
        return getAvatar();
    }

    public String getCurrencySymbol() {
        // Returns the stored currency value unchanged, so USD by default rather than a symbol.
        return getCurrency();
    }

    // ----- content (upload screens read these as Kotlin properties) -----

    public String getUserName() {
        return getName();
    }

    public String getLatitude() {
        return getLat();
    }

    public String getLongitude() {
        return getLng();
    }

    public SharedPreferences getSharedPreferences() {
        // The same object as prefs and preferences, which lets callers read any key directly,
        // including keys this class has no getter for.
        return prefs;
    }
}
