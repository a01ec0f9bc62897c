/*
 * Backend stand-in (stubs/server) for this project's tests and start command: a small local
 * replacement for the app's "<name>.py" server. It is not the real backend.
 */
package stubserver;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sign-in, sign-up, profile, ecosystems and languages: the endpoints of LoginSMSactivity,
 * SignUpSMSActivity, WalkThroughActivity, DynamicLinkHandler, the language screens and
 * ProfileUpdateActivity.
 */
final class SocialEndpoints {

    /** The host the app believes it talks to; avatar URLs are given without a scheme under it. */
    static final String PUBLIC_HOST = "server.example";

    private final State state;

    SocialEndpoints(State state) {
        this.state = state;
    }

    /**
     * OTP.py (GET). Send: {number, cm-token, isnewapi} makes a one-time password, prints it in
     * place of the SMS and answers [{banned, registered}]. Verify: {number, OTP} answers the
     * signed-in user [{token, name, ...}] for a known number, [{phoneNumber, registered:"0"}]
     * (no token: the app opens sign-up) for a new one, and 500 for a wrong code.
     */
    Reply otp(Request request) throws JSONException {
        String number = request.param("number");
        if (!State.isPhoneNumber(number)) {
            throw new HttpError(500, "invalid phone number");
        }
        String code = request.param("OTP");
        return code == null ? sendOtp(request, number) : verifyOtp(number, code);
    }

    private Reply sendOtp(Request request, String number) throws JSONException {
        User user = state.userByPhone(number);
        JSONObject reply = new JSONObject();
        if (user != null && user.banned) {
            reply.put("banned", "1");
            return Reply.json(new JSONArray().put(reply));
        }
        String code = state.newOtp(number, request.param("cm-token", ""));
        System.out.println("[stubserver] OTP for " + number + " is " + code);
        reply.put("banned", "0");
        reply.put("registered", user == null ? "0" : "1");
        return Reply.json(new JSONArray().put(reply));
    }

    private Reply verifyOtp(String number, String code) throws JSONException {
        if (!state.otpMatches(number, code)) {
            throw new HttpError(500, "invalid OTP");
        }
        User user = state.userByPhone(number);
        if (user == null) {
            // The code stays valid: signUp.py checks it again.
            JSONObject reply = new JSONObject();
            reply.put("phoneNumber", number);
            reply.put("registered", "0");
            return Reply.json(new JSONArray().put(reply));
        }
        if (user.banned) {
            throw new HttpError(500, "account banned");
        }
        state.forgetOtp(number);
        state.signIn(user);
        return Reply.json(new JSONArray().put(user.toJson()));
    }

    /**
     * signUp.py (POST): {number, OTP, name, email, gender, age} creates the user if the code is
     * the one last sent to the number, signs them in and answers like OTP.py's verify:
     * [{token, name, ...}]. A wrong code, a known number or a missing name answers 500.
     */
    Reply signUp(Request request) throws JSONException {
        String number = request.param("number");
        if (!State.isPhoneNumber(number)) {
            throw new HttpError(500, "invalid phone number");
        }
        if (!state.otpMatches(number, request.param("OTP"))) {
            throw new HttpError(500, "invalid OTP");
        }
        if (state.userByPhone(number) != null) {
            throw new HttpError(500, "number already registered");
        }
        User user = state.addUser(number, request.require("name"), request.param("email", ""),
                request.param("gender", ""), request.param("age", ""));
        state.forgetOtp(number);
        state.signIn(user);
        return Reply.json(new JSONArray().put(user.toJson()));
    }

    /**
     * getEcosystems.py (GET): {token} answers [{id, thumbnail, ecosystem, permissionCode}]: the
     * data file's public ecosystems and those the user joined, in the file's order.
     */
    Reply getEcosystems(Request request) throws JSONException {
        User user = request.user();
        JSONArray reply = new JSONArray();
        for (JSONObject ecosystem : state.items("ecosystems")) {
            String id = ecosystem.getString("id");
            if (ecosystem.optBoolean("public") || state.isMember(user, id)) {
                JSONObject item = new JSONObject();
                item.put("id", id);
                item.put("thumbnail", ecosystem.getString("thumbnail"));
                item.put("ecosystem", ecosystem.getString("ecosystem"));
                item.put("permissionCode", ecosystem.getString("permissionCode"));
                reply.put(item);
            }
        }
        return Reply.json(reply);
    }

    /**
     * joinEcosystem.py (GET): {token, joinCode} answers {status, ecosystem, ecosystemID}, status
     * being "failure" (no ecosystem has that code), "user already in this ecosystem" or
     * "success" (the user is now a member).
     */
    Reply joinEcosystem(Request request) throws JSONException {
        User user = request.user();
        JSONObject ecosystem = state.ecosystemByJoinCode(request.param("joinCode"));
        JSONObject reply = new JSONObject();
        if (ecosystem == null) {
            reply.put("status", "failure");
            return Reply.json(reply);
        }
        String id = ecosystem.getString("id");
        boolean joined = state.join(user, id);
        reply.put("status", joined ? "success" : "user already in this ecosystem");
        reply.put("ecosystem", ecosystem.getString("ecosystem"));
        reply.put("ecosystemID", id);
        return Reply.json(reply);
    }

    /**
     * getLanguages.py (GET, no parameters) answers [{key, label}] from the data file: the
     * content languages, each the key and label of one Setting on the language screens.
     */
    Reply getLanguages(Request request) throws JSONException {
        JSONArray reply = new JSONArray();
        for (JSONObject language : state.items("languages")) {
            JSONObject item = new JSONObject();
            item.put("key", language.getString("key"));
            item.put("label", language.getString("label"));
            reply.put(item);
        }
        return Reply.json(reply);
    }

    /**
     * updateProfile.py (multipart POST): {token, name?, email?, gender?, age?, file avatar?}
     * changes the fields sent non-empty, saves the avatar, and answers [{name, email, token,
     * gender, age, userID, phoneNumber, admin, channel, avatarUrl, "videoLimit "}].
     */
    Reply updateProfile(Request request) throws JSONException {
        User user = request.user();
        user.name = request.param("name", user.name);
        user.email = request.param("email", user.email);
        user.gender = request.param("gender", user.gender);
        user.age = request.param("age", user.age);
        Request.Upload avatar = request.file("avatar");
        if (avatar != null) {
            user.avatarUrl = PUBLIC_HOST + request.filePath(avatar);
        }
        return Reply.json(new JSONArray().put(user.toJson()));
    }
}
