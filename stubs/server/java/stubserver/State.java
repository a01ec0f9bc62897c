/*
 * Backend stand-in (stubs/server) for this project's tests and start command: a small local
 * replacement for the app's "<name>.py" server. It is not the real backend.
 */
package stubserver;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Everything the server knows, in memory: users by phone number and token, the one-time passwords
 * sent, ecosystem memberships, uploaded files, and the fixed lists of the data file. The server
 * calls handlers while holding this object's lock, and every public method here takes it too, so a
 * test may read or change the state from its own thread.
 */
public final class State {

    /**
     * Digits of a one-time password. The app's OtpView (com.mukesh) has 4 boxes unless its
     * layout sets another count, and no layout here does.
     */
    public static final int OTP_LENGTH = 4;

    private final JSONObject data;
    private final Path uploadDir;
    private final SecureRandom random = new SecureRandom();
    private final Map<String, User> usersByPhone = new LinkedHashMap<>();
    private final Map<String, User> usersByToken = new HashMap<>();
    /** Phone number -> the last one-time password sent to it. */
    private final Map<String, String> otps = new HashMap<>();
    /** Phone number -> the push token sent with the last OTP request (kept for sign-up). */
    private final Map<String, String> cmTokens = new HashMap<>();
    /** userID -> ids of the ecosystems the user joined. */
    private final Map<String, Set<String>> memberships = new HashMap<>();
    private int lastUserId;

    // ----- communities area: communities, members, invites, permissions, friendships, follows -----
    /** The communities and the users' friends and follows (see {@link Communities}). */
    public final Communities communities = new Communities();
    private int lastUploadId;

    State(JSONObject data) throws IOException {
        this.data = data;
        this.uploadDir = Files.createTempDirectory("stubserver-uploads-");
    }

    // ----- fixed lists (data.json) -----

    /** A fixed list of the data file, such as "ecosystems" or "languages"; empty if absent. */
    public synchronized JSONArray list(String name) {
        JSONArray list = data.optJSONArray(name);
        return list == null ? new JSONArray() : list;
    }

    /** The objects of a fixed list, for iterating. */
    public synchronized List<JSONObject> items(String name) {
        JSONArray list = list(name);
        List<JSONObject> items = new ArrayList<>();
        for (int i = 0; i < list.length(); i++) {
            JSONObject item = list.optJSONObject(i);
            if (item != null) {
                items.add(item);
            }
        }
        return items;
    }

    /** The ecosystem of the data file with this join code, or null. */
    public synchronized JSONObject ecosystemByJoinCode(String joinCode) {
        if (joinCode == null || joinCode.isEmpty()) {
            return null;
        }
        for (JSONObject ecosystem : items("ecosystems")) {
            if (joinCode.equals(ecosystem.optString("joinCode"))) {
                return ecosystem;
            }
        }
        return null;
    }

    // ----- users -----

    /** True for what the app sends as a number: "00", country code and number, digits only. */
    public static boolean isPhoneNumber(String number) {
        return number != null && number.matches("\\d{8,16}");
    }

    public synchronized User userByPhone(String phoneNumber) {
        return phoneNumber == null ? null : usersByPhone.get(phoneNumber);
    }

    public synchronized User userByToken(String token) {
        return token == null || token.isEmpty() ? null : usersByToken.get(token);
    }

    public synchronized List<User> users() {
        return new ArrayList<>(usersByPhone.values());
    }

    /**
     * Creates a user (sign-up, or a test seeding one), not yet signed in. The push token sent
     * with the number's last OTP request, if any, becomes the user's.
     */
    public synchronized User addUser(String phoneNumber, String name, String email, String gender, String age) {
        if (!isPhoneNumber(phoneNumber)) {
            throw new IllegalArgumentException("not a phone number: " + phoneNumber);
        }
        if (usersByPhone.containsKey(phoneNumber)) {
            throw new IllegalArgumentException("already registered: " + phoneNumber);
        }
        User user = new User(String.valueOf(++lastUserId), phoneNumber, name, email, gender, age);
        user.cmToken = cmTokens.getOrDefault(phoneNumber, "");
        usersByPhone.put(phoneNumber, user);
        return user;
    }

    /** Gives the user a fresh token; the previous one stops working (answers 401). */
    public synchronized String signIn(User user) {
        if (user.token != null) {
            usersByToken.remove(user.token);
        }
        byte[] bytes = new byte[16];
        random.nextBytes(bytes);
        StringBuilder token = new StringBuilder();
        for (byte b : bytes) {
            token.append(String.format("%02x", b));
        }
        user.token = token.toString();
        usersByToken.put(user.token, user);
        return user.token;
    }

    // ----- one-time passwords -----

    /** Makes and keeps a new one-time password for the number, and remembers its push token. */
    public synchronized String newOtp(String phoneNumber, String cmToken) {
        StringBuilder code = new StringBuilder();
        for (int i = 0; i < OTP_LENGTH; i++) {
            code.append(random.nextInt(10));
        }
        otps.put(phoneNumber, code.toString());
        if (cmToken != null && !cmToken.isEmpty()) {
            cmTokens.put(phoneNumber, cmToken);
            User user = usersByPhone.get(phoneNumber);
            if (user != null) {
                user.cmToken = cmToken;
            }
        }
        return code.toString();
    }

    /** The last one-time password sent to the number and not yet used, or null. */
    public synchronized String lastOtp(String phoneNumber) {
        return otps.get(phoneNumber);
    }

    public synchronized boolean otpMatches(String phoneNumber, String code) {
        String expected = otps.get(phoneNumber);
        return expected != null && expected.equals(code);
    }

    /** Uses up the number's one-time password. */
    public synchronized void forgetOtp(String phoneNumber) {
        otps.remove(phoneNumber);
    }

    // ----- ecosystems -----

    public synchronized boolean isMember(User user, String ecosystemId) {
        return memberships.getOrDefault(user.userID, Set.of()).contains(ecosystemId);
    }

    /** Adds the user to the ecosystem; false if they were in it already. */
    public synchronized boolean join(User user, String ecosystemId) {
        return memberships.computeIfAbsent(user.userID, id -> new LinkedHashSet<>()).add(ecosystemId);
    }

    // ----- uploads -----

    /** The folder uploaded files are saved in. */
    public Path uploadDir() {
        return uploadDir;
    }

    /** Saves an uploaded file under a new name that keeps the original's extension. */
    public synchronized Path saveUpload(String originalName, byte[] content) throws IOException {
        String extension = "";
        int dot = originalName == null ? -1 : originalName.lastIndexOf('.');
        if (dot >= 0) {
            extension = originalName.substring(dot).replaceAll("[^A-Za-z0-9.]", "");
        }
        Path path = uploadDir.resolve("upload-" + (++lastUploadId) + extension);
        Files.write(path, content);
        return path;
    }

    // ----- feed: posts, reactions, comments, reports (area feed) -----

    private final List<FeedPost> posts = new ArrayList<>();
    private final List<String> reports = new ArrayList<>();
    private int lastPostId;
    private int lastCommentId;

    /** Adds a post by the user to the ecosystem's feed, newer than every post before it. */
    public synchronized FeedPost addPost(User author, String ecosystem, String type, String description) {
        int id = ++lastPostId;
        String folder = type.equals("note") ? "notes" : type.equals("image") ? "images" : "content";
        FeedPost post = new FeedPost(id, "./" + folder + "/" + type + "/" + id, type, author, ecosystem, 1000L + id);
        post.description = description;
        posts.add(post);
        return post;
    }

    /** All posts, oldest first. */
    public synchronized List<FeedPost> posts() {
        return new ArrayList<>(posts);
    }

    public synchronized FeedPost postByUrl(String url) {
        for (FeedPost post : posts) {
            if (post.url.equals(url)) {
                return post;
            }
        }
        return null;
    }

    public synchronized boolean removePost(FeedPost post) {
        return posts.remove(post);
    }

    public synchronized FeedComment newComment(User author, String text) {
        return new FeedComment(++lastCommentId, author, text, "1 min");
    }

    /** Keeps a report ("type id: reason") for the moderators. */
    public synchronized void addReport(String report) {
        reports.add(report);
    }

    public synchronized List<String> reports() {
        return new ArrayList<>(reports);
    }
}
