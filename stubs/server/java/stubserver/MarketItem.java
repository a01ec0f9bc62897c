/*
 * Backend stand-in (stubs/server) for this project's tests and start command: a small local
 * replacement for the app's "<name>.py" server. It is not the real backend.
 */
package stubserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * One post of the market: an offer ("marketoffers"), a service or an event, with the ratings of
 * a service and the people interested in an event. Made by {@link State#addMarketItem}; the
 * market endpoints change it while holding the state's lock.
 */
public final class MarketItem {

    public static final String OFFER = "marketoffers";
    public static final String SERVICE = "service";
    public static final String EVENT = "event";

    /** What the app keeps and sends back to name the item, such as "./market/offers/3". */
    public final String url;
    public final String type;
    public final String ecosystem;
    public final User owner;
    /** When it was posted, in milliseconds; unique, newer items have larger ones. */
    public final long timestamp;
    public String title = "";
    public String description = "";
    public String price = "";
    public String category = "";
    public String number = "";
    public String language = "English";
    /** Degrees as the app sends them; "" when unknown. */
    public String lat = "";
    public String lng = "";
    /** Event only. */
    public String venue = "";
    public String hostedBy = "";
    /** Event only, "yyyy-MM-dd HH:mm:ss". */
    public String dateTime = "";
    public boolean promoted;
    /** Image paths under the app's base URL, such as "files/upload-3.jpg". */
    public final List<String> images = new ArrayList<>();
    /** Service only: userID -> stars given. */
    public final Map<String, Float> ratings = new LinkedHashMap<>();
    /** Event only: the people who marked interest, in order. */
    public final Set<User> interested = new LinkedHashSet<>();

    MarketItem(String url, String type, String ecosystem, User owner, long timestamp) {
        this.url = url;
        this.type = type;
        this.ecosystem = ecosystem;
        this.owner = owner;
        this.timestamp = timestamp;
    }

    /** The mean of the ratings, 0 when there are none. */
    public float averageRating() {
        float sum = 0;
        for (float stars : ratings.values()) {
            sum += stars;
        }
        return ratings.isEmpty() ? 0 : sum / ratings.size();
    }

    /** The images as the app reads them: each path followed by ";". */
    public String path() {
        StringBuilder path = new StringBuilder();
        for (String image : images) {
            path.append(image).append(';');
        }
        return path.toString();
    }

    /** True when the text is in the title, description or category, ignoring case. */
    public boolean mentions(String text) {
        String lower = text.toLowerCase(Locale.ROOT);
        return title.toLowerCase(Locale.ROOT).contains(lower)
                || description.toLowerCase(Locale.ROOT).contains(lower)
                || category.toLowerCase(Locale.ROOT).contains(lower);
    }

    /** True when the title or description carries "#tag", or the category is the tag, ignoring case. */
    public boolean hasTag(String tag) {
        String lower = tag.toLowerCase(Locale.ROOT);
        return (title + " " + description + " ").toLowerCase(Locale.ROOT).matches("(?s).*#" + java.util.regex.Pattern.quote(lower) + "\\b.*")
                || category.equalsIgnoreCase(tag);
    }
}
