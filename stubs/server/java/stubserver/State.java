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

    /** The uploaded file of this name, or null where there is none (or the name leads out of the folder). */
    public Path uploadedFile(String name) {
        Path file = uploadDir().resolve(name).normalize();
        return file.startsWith(uploadDir()) && Files.isRegularFile(file) ? file : null;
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

    /**
     * Adds a post by the user to the ecosystem's feed, newer than every post before it. An image
     * post's url is its album's folder ("./images/image/1/"), where its images are served.
     */
    public synchronized FeedPost addPost(User author, String ecosystem, String type, String description) {
        int id = ++lastPostId;
        String folder = type.equals("note") ? "notes" : type.equals("image") ? "images" : "content";
        String url = "./" + folder + "/" + type + "/" + id + (type.equals("image") ? "/" : "");
        FeedPost post = new FeedPost(id, url, type, author, ecosystem, 1000L + id);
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

    // ----- market: offers, services and events, their ratings and interests (area market) -----

    private final Map<String, MarketItem> marketItems = new LinkedHashMap<>();
    /** userID -> {latitude, longitude} the user last posted from. */
    private final Map<String, double[]> userLocations = new HashMap<>();
    private int lastMarketId;
    private long lastMarketTime;

    /** Adds an empty post of the type ("marketoffers", "service" or "event") to the market. */
    public synchronized MarketItem addMarketItem(User owner, String type, String ecosystem) {
        String folder = MarketItem.OFFER.equals(type) ? "offers" : MarketItem.SERVICE.equals(type) ? "services" : "events";
        lastMarketTime = Math.max(lastMarketTime + 1, System.currentTimeMillis());
        MarketItem item = new MarketItem("./market/" + folder + "/" + (++lastMarketId), type, ecosystem, owner, lastMarketTime);
        marketItems.put(item.url, item);
        return item;
    }

    /** The market post with this url, or null. */
    public synchronized MarketItem marketItem(String url) {
        return url == null ? null : marketItems.get(url);
    }

    /** Every market post, newest first. */
    public synchronized List<MarketItem> marketItems() {
        List<MarketItem> items = new ArrayList<>(marketItems.values());
        items.sort((a, b) -> Long.compare(b.timestamp, a.timestamp));
        return items;
    }

    public synchronized void removeMarketItem(MarketItem item) {
        marketItems.remove(item.url);
    }

    /** Keeps where the user is, as the last position they posted from. */
    public synchronized void setUserLocation(User user, double latitude, double longitude) {
        userLocations.put(user.userID, new double[] {latitude, longitude});
    }

    /** {latitude, longitude} of the user, or null when unknown. */
    public synchronized double[] userLocation(User user) {
        return userLocations.get(user.userID);
    }

    // ===== Promotion area: payment orders, promotions, web ads, invite codes and
    // notifications. The contents a user promotes are the feed's posts; the invitations to
    // communities and the friend requests that notifications show are the communities area's. =====

    private final Map<String, PromotionRecords.Order> orders = new LinkedHashMap<>();
    private final List<PromotionRecords.Promotion> promotions = new ArrayList<>();
    private final List<PromotionRecords.Ad> ads = new ArrayList<>();
    /** userID -> the user's invite code. */
    private final Map<String, String> inviteCodes = new HashMap<>();
    /** Inviter's userID -> userIDs of those who joined with the inviter's code. */
    private final Map<String, Set<String>> acceptedInvitations = new HashMap<>();
    private final List<PromotionRecords.Notification> notifications = new ArrayList<>();
    /** userID -> the invitations ("community:<id>", "friend:<userID>") the user dismissed. */
    private final Map<String, Set<String>> dismissedInvitations = new HashMap<>();
    private int lastAdId;
    private int lastNotificationId;

    /** Keeps a new, unpaid order; an orderID already used answers 500. */
    public synchronized PromotionRecords.Order newOrder(User user, String orderID, String kind, String type,
            String amount, String duration, String location) {
        if (orders.containsKey(orderID)) {
            throw new HttpError(500, "order already exists: " + orderID);
        }
        PromotionRecords.Order order = new PromotionRecords.Order(orderID, user.userID, kind, type, amount, duration, location);
        orders.put(orderID, order);
        return order;
    }

    /** The user's order with this id, or null. */
    public synchronized PromotionRecords.Order order(User user, String orderID) {
        PromotionRecords.Order order = orderID == null ? null : orders.get(orderID);
        return order != null && order.userID.equals(user.userID) ? order : null;
    }

    /** Every order, oldest first (for tests: the app's order ids are random). */
    public synchronized List<PromotionRecords.Order> orders() {
        return new ArrayList<>(orders.values());
    }

    /**
     * What the billing service would report once the user paid on its page. The stand-in takes
     * no payment: only a test's own call marks an order paid.
     */
    public synchronized void markPaid(String orderID) {
        PromotionRecords.Order order = orders.get(orderID);
        order.status = PromotionRecords.PAID;
        order.paidTime = PromotionRecords.now();
    }

    /** What the billing service would report for a declined payment. */
    public synchronized void markPaymentFailed(String orderID) {
        orders.get(orderID).status = PromotionRecords.FAILED;
    }

    /** Registers a paid, not yet registered order as a promotion or an ad slot (contentType "AD"). */
    public synchronized PromotionRecords.Promotion register(PromotionRecords.Order order, String contentType,
            String contentURL, String ecosystem) {
        if (order.status != PromotionRecords.PAID) {
            throw new HttpError(402, "order not paid: " + order.orderID);
        }
        if (order.registered) {
            throw new HttpError(409, "order already registered: " + order.orderID);
        }
        order.registered = true;
        PromotionRecords.Promotion promotion = new PromotionRecords.Promotion(order.orderID, order.userID,
                contentType, contentURL, order.location, order.duration, ecosystem);
        promotions.add(promotion);
        return promotion;
    }

    public synchronized List<PromotionRecords.Promotion> promotions() {
        return new ArrayList<>(promotions);
    }

    /** True once a paid promotion of the content was registered. */
    public synchronized boolean isPromoted(String contentURL) {
        for (PromotionRecords.Promotion promotion : promotions) {
            if (promotion.contentURL.equals(contentURL)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Keeps a web ad on the user's oldest paid, registered ad order not used yet; without one
     * answers 402: an ad is shown only once paid for.
     */
    public synchronized PromotionRecords.Ad addAd(User user, String ecosystem, String text, String href, String tags,
            String language, String location, String image, String video) {
        for (PromotionRecords.Order order : orders.values()) {
            if (order.userID.equals(user.userID) && order.kind.equals("ad") && order.registered && !order.usedByAd) {
                order.usedByAd = true;
                PromotionRecords.Ad ad = new PromotionRecords.Ad(String.valueOf(++lastAdId), order.orderID, user.userID,
                        ecosystem, text, href, tags, language, location, image, video);
                ads.add(ad);
                return ad;
            }
        }
        throw new HttpError(402, "no paid ad order left");
    }

    public synchronized List<PromotionRecords.Ad> ads() {
        return new ArrayList<>(ads);
    }

    /** The user's invite code, made on first use. */
    public synchronized String inviteCode(User user) {
        return inviteCodes.computeIfAbsent(user.userID, id -> "VUKA" + id + (1000 + random.nextInt(9000)));
    }

    /** Records that the invitee signed up with this invite code; false for an unknown code. */
    public synchronized boolean acceptInvitation(String code, User invitee) {
        for (Map.Entry<String, String> entry : inviteCodes.entrySet()) {
            if (entry.getValue().equals(code) && !entry.getKey().equals(invitee.userID)) {
                acceptedInvitations.computeIfAbsent(entry.getKey(), id -> new LinkedHashSet<>()).add(invitee.userID);
                return true;
            }
        }
        return false;
    }

    /** The users who joined with the user's invite code. */
    public synchronized List<User> acceptedInvitations(User inviter) {
        List<User> accepted = new ArrayList<>();
        for (String id : acceptedInvitations.getOrDefault(inviter.userID, Set.of())) {
            for (User user : usersByPhone.values()) {
                if (user.userID.equals(id)) {
                    accepted.add(user);
                }
            }
        }
        return accepted;
    }

    /** Sends a notification to a user: a like, a comment, or another kind shown as its text. */
    public synchronized PromotionRecords.Notification notify(User to, String type, User from, String subject, String url) {
        PromotionRecords.Notification notification = new PromotionRecords.Notification("n" + (++lastNotificationId),
                to.userID, type, from.userID, from.name, subject, url);
        notifications.add(notification);
        return notification;
    }

    /** The user's notifications, oldest first. */
    public synchronized List<PromotionRecords.Notification> notifications(User user) {
        List<PromotionRecords.Notification> mine = new ArrayList<>();
        for (PromotionRecords.Notification notification : notifications) {
            if (notification.userID.equals(user.userID)) {
                mine.add(notification);
            }
        }
        return mine;
    }

    /** Removes the user's notification with this id; false if there is none. */
    public synchronized boolean dismissNotification(User user, String id) {
        return notifications.removeIf(n -> n.userID.equals(user.userID) && n.id.equals(id));
    }

    public synchronized void dismissAllNotifications(User user) {
        notifications.removeIf(n -> n.userID.equals(user.userID));
    }

    /**
     * Hides an invitation ("community:<id>" or "friend:<userID>") from the user's notifications;
     * the invitation itself stays open.
     */
    public synchronized void dismissInvitation(User user, String invitation) {
        dismissedInvitations.computeIfAbsent(user.userID, id -> new LinkedHashSet<>()).add(invitation);
    }

    public synchronized boolean isInvitationDismissed(User user, String invitation) {
        return dismissedInvitations.getOrDefault(user.userID, Set.of()).contains(invitation);
    }
}
