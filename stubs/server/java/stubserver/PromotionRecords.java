/*
 * Backend stand-in (stubs/server) for this project's tests and start command: a small local
 * replacement for the app's "<name>.py" server. It is not the real backend.
 */
package stubserver;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;

/**
 * What the promotion area keeps in {@link State}: payment orders, paid promotions, web ads and
 * notifications. Plain holders; State changes them under its lock.
 */
public final class PromotionRecords {

    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    private PromotionRecords() {
    }

    /** Now, as the server writes times: "2026-01-31 14:05:00". */
    static String now() {
        return LocalDateTime.now().format(TIME);
    }

    /** An order's payment state, as v2_paymentReq.py's getStatus answers it ("Status"). */
    public static final int UNPAID = 0;
    public static final int PAID = 1;
    public static final int FAILED = 2;

    /** A payment order (v2_paymentReq.py newPayment), priced by the server. */
    public static final class Order {
        public final String orderID;
        public final String userID;
        /** "promotion" (PromoteContentActivity) or "ad" (CreateWebAdActivity). */
        public final String kind;
        /** The type the app sent: time and place ids joined, or the ad time id and "00". */
        public final String type;
        /** The server's price for the type; the app's amount is not trusted. */
        public final String amount;
        /** The time option's label, such as "1 week". */
        public final String duration;
        /** The place option's label, such as "Home feed", or "Web ad banner". */
        public final String location;
        public final String created = now();
        public int status = UNPAID;
        public String paidTime = "";
        /** True once promotedContent.py or getAdBannerDetails.py registered it (once per order). */
        public boolean registered;
        /** For an ad order: true once uploadADs.py used it for an ad. */
        public boolean usedByAd;
        /** How many times the app asked for the order's status. */
        public volatile int statusChecks;

        Order(String orderID, String userID, String kind, String type, String amount, String duration, String location) {
            this.orderID = orderID;
            this.userID = userID;
            this.kind = kind;
            this.type = type;
            this.amount = amount;
            this.duration = duration;
            this.location = location;
        }
    }

    /** A paid promotion of a content, or a paid web ad banner slot (contentType "AD"). */
    public static final class Promotion {
        public final String orderID;
        public final String userID;
        public final String contentType;
        public final String contentURL;
        public final String location;
        public final String duration;
        public final String ecosystem;
        public final String created = now();

        Promotion(String orderID, String userID, String contentType, String contentURL, String location, String duration, String ecosystem) {
            this.orderID = orderID;
            this.userID = userID;
            this.contentType = contentType;
            this.contentURL = contentURL;
            this.location = location;
            this.duration = duration;
            this.ecosystem = ecosystem;
        }
    }

    /** A web ad uploaded with uploadADs.py, on a paid ad order. */
    public static final class Ad {
        public final String id;
        public final String orderID;
        public final String userID;
        public final String ecosystem;
        public final String text;
        public final String href;
        public final String tags;
        public final String language;
        public final String location;
        /** Paths of the uploaded files under the server's base path, or "". */
        public final String image;
        public final String video;
        public final String created = now();
        /** The feed's post that shows the ad (FeedPost.isAd), once made. */
        public FeedPost post;

        Ad(String id, String orderID, String userID, String ecosystem, String text, String href, String tags,
                String language, String location, String image, String video) {
            this.id = id;
            this.orderID = orderID;
            this.userID = userID;
            this.ecosystem = ecosystem;
            this.text = text;
            this.href = href;
            this.tags = tags;
            this.language = language;
            this.location = location;
            this.image = image;
            this.video = video;
        }
    }

    /**
     * A notification to a user (a like, a comment, or another kind shown as its text), as
     * get_notifications.py lists it; invitations to communities and friend requests are listed
     * from the communities area's state.
     */
    public static final class Notification {
        public final String id;
        public final String userID;
        /** "like", "comment", or another kind (shown as its text). */
        public final String type;
        /** Who it comes from. */
        public final String fromID;
        public final String fromName;
        /** The post's title, or the text of another kind. */
        public final String subject;
        /** The post it is about, or "". */
        public final String url;
        public final String time = now();

        Notification(String id, String userID, String type, String fromID, String fromName, String subject, String url) {
            this.id = id;
            this.userID = userID;
            this.type = type;
            this.fromID = fromID;
            this.fromName = fromName;
            this.subject = subject;
            this.url = url;
        }
    }
}
