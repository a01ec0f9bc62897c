/*
 * Backend stand-in (stubs/server) for this project's tests and start command: a small local
 * replacement for the app's "<name>.py" server. It is not the real backend.
 */
package stubserver;

import org.json.JSONException;
import org.json.JSONObject;

/** An account, found by its phone number and, once signed in, by its token. */
public final class User {

    /** Minutes of video a new user may upload; the app keeps it as SIZEALLOWED. */
    public static final int DEFAULT_VIDEO_LIMIT = 10;

    public final String userID;
    /** As the app sends it: "00", country code and number, such as "0026771234567". */
    public final String phoneNumber;
    public String name;
    public String email;
    public String gender;
    public String age;
    /** The user's channel name, made from the name at sign-up. */
    public String channel;
    /** "1" for an administrator, else "0". */
    public String admin = "0";
    /** Host and path without a scheme (the app puts "https://" in front), or "". */
    public String avatarUrl = "";
    /** The push (cm-token) the app sent with the last OTP request. */
    public String cmToken = "";
    public int videoLimit = DEFAULT_VIDEO_LIMIT;
    public boolean banned;
    /** The token of the current sign-in, or null before the first one. */
    public String token;

    User(String userID, String phoneNumber, String name, String email, String gender, String age) {
        this.userID = userID;
        this.phoneNumber = phoneNumber;
        this.name = name;
        this.email = email;
        this.gender = gender;
        this.age = age;
        this.channel = name.toLowerCase().replaceAll("[^a-z0-9]", "") + userID;
    }

    /**
     * The user as OTP.py, signUp.py and updateProfile.py answer it (OtpSendListener and
     * ProfileUpdateCallback read these keys; "videoLimit " has its trailing space on purpose).
     */
    public JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("token", token == null ? "" : token);
        json.put("name", name);
        json.put("channel", channel);
        json.put("gender", gender);
        json.put("age", age);
        json.put("email", email);
        json.put("userID", userID);
        json.put("phoneNumber", phoneNumber);
        json.put("admin", admin);
        json.put("avatarUrl", avatarUrl);
        json.put("videoLimit ", videoLimit);
        return json;
    }
}
