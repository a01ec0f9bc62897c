/*
 * Backend stand-in (stubs/server) for this project's tests and start command: a small local
 * replacement for the app's "<name>.py" server. It is not the real backend.
 */
package stubserver;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The market: the lists and pages of MarketFragment, the offer, service and event screens
 * (MarketOpenActivity, ServiceOpenActivity, EventOpenActivity), rating a service, marking
 * interest in an event, posting and editing from CreateMarketItemActivity's forms, and deleting
 * from the owner's menu. Every post belongs to the ecosystem it was posted in.
 */
final class MarketEndpoints {

    /** Posts of one type in one list reply or page. */
    static final int PAGE_SIZE = 10;
    /** "Near me" lists the posts within this distance of where the user last posted from. */
    static final double NEAR_KM = 50;

    private static final String DATE_TIME = "yyyy-MM-dd HH:mm:ss";

    private final State state;

    MarketEndpoints(State state) {
        this.state = state;
    }

    // ----- lists -----

    /**
     * v2_listMarket.py (GET): {token, fidelity, ecosystem, tag | search | myown=true,
     * category?, timestamp?} answers {marketplace: [post, ...]}, newest first: the ecosystem's
     * posts that pass the filter (a tag in the text or the category, the search text in the
     * title, description or category, or the user's own posts). Without a category, up to
     * {@link #PAGE_SIZE} of each type; with one ("market", "service" or "event") the next
     * {@link #PAGE_SIZE} of that type older than the timestamp.
     */
    Reply listMarket(Request request) throws JSONException {
        User user = request.user();
        return list(request, user, filtered(request, user));
    }

    /**
     * v2_listDistanceMarket.py (GET): as v2_listMarket.py, keeping the posts within
     * {@link #NEAR_KM} km of where the user last posted from, nearest first; none while the
     * server does not know where the user is.
     */
    Reply listDistanceMarket(Request request) throws JSONException {
        User user = request.user();
        double[] here = state.userLocation(user);
        List<MarketItem> near = new ArrayList<>();
        if (here != null) {
            for (MarketItem item : filtered(request, user)) {
                double[] there = position(item);
                if (there != null && distanceKm(here, there) <= NEAR_KM) {
                    near.add(item);
                }
            }
            near.sort(Comparator.comparingDouble(item -> distanceKm(here, position(item))));
        }
        return list(request, user, near);
    }

    private List<MarketItem> filtered(Request request, User user) {
        String ecosystem = request.param("ecosystem", "");
        String tag = request.param("tag", "");
        String search = request.param("search", "");
        boolean mine = "true".equals(request.param("myown"));
        List<MarketItem> items = new ArrayList<>();
        for (MarketItem item : state.marketItems()) {
            if (!item.ecosystem.equals(ecosystem)
                    || !tag.isEmpty() && !item.hasTag(tag)
                    || !search.isEmpty() && !item.mentions(search)
                    || mine && item.owner != user) {
                continue;
            }
            items.add(item);
        }
        return items;
    }

    private Reply list(Request request, User user, List<MarketItem> items) throws JSONException {
        String category = request.param("category");
        JSONArray reply = new JSONArray();
        if (category == null) {
            for (String type : new String[] {MarketItem.OFFER, MarketItem.SERVICE, MarketItem.EVENT}) {
                int count = 0;
                for (MarketItem item : items) {
                    if (item.type.equals(type) && count++ < PAGE_SIZE) {
                        reply.put(listed(request, item));
                    }
                }
            }
        } else {
            String type = "market".equals(category) ? MarketItem.OFFER : category;
            long before = Long.parseLong(request.param("timestamp", String.valueOf(Long.MAX_VALUE)));
            int count = 0;
            for (MarketItem item : items) {
                if (item.type.equals(type) && item.timestamp < before && count++ < PAGE_SIZE) {
                    reply.put(listed(request, item));
                }
            }
        }
        return Reply.json(new JSONObject().put("marketplace", reply));
    }

    /** A post as MarketFragment and MarketDataResponseListener read it. */
    private JSONObject listed(Request request, MarketItem item) throws JSONException {
        JSONObject json = new JSONObject();
        json.put("timestamp", String.valueOf(item.timestamp));
        json.put("url", item.url);
        json.put("type", item.type);
        json.put("title", item.title);
        json.put("description", item.description);
        json.put("price", item.price);
        json.put("userID", item.owner.userID);
        json.put("creationTimeBeautify", ago(item.timestamp));
        json.put("lat", item.lat);
        json.put("lng", item.lng);
        json.put("path", item.path());
        json.put("number", item.number);
        json.put("category", item.category);
        json.put("venue", item.venue);
        json.put("datetime", item.dateTime);
        json.put("averageRating", String.valueOf(item.averageRating()));
        json.put("hostedBy", item.hostedBy);
        json.put("language", item.language);
        json.put("ispromoted", item.promoted);
        return json;
    }

    // ----- one post -----

    /**
     * v2_listMarketItem.py (POST): {token, fidelity, url, type} answers {item: [post]} with the
     * poster's name and avatar; a service adds its average and the user's rating ("0" when not
     * rated), an event its date, venue, host, the interested people and whether the user is one
     * of them. An unknown url, or one of another type, answers {item: []}.
     */
    Reply listMarketItem(Request request) throws JSONException {
        User user = request.user();
        MarketItem item = state.marketItem(request.param("url"));
        JSONArray reply = new JSONArray();
        if (item != null && item.type.equals(request.param("type"))) {
            JSONObject json = new JSONObject();
            json.put("title", item.title);
            json.put("description", item.description);
            json.put("creationTimeBeautify", ago(item.timestamp));
            json.put("price", item.price);
            json.put("category", item.category);
            json.put("number", item.number);
            json.put("path", item.path());
            json.put("lat", item.lat);
            json.put("lng", item.lng);
            json.put("userID", item.owner.userID);
            json.put("name", item.owner.name);
            json.put("avatar", avatar(request, item.owner));
            if (MarketItem.SERVICE.equals(item.type)) {
                json.put("averageRating", String.valueOf(item.averageRating()));
                Float mine = item.ratings.get(user.userID);
                json.put("userRating", mine == null ? "0" : String.valueOf(mine));
            }
            if (MarketItem.EVENT.equals(item.type)) {
                json.put("datetime", item.dateTime);
                json.put("venue", item.venue);
                json.put("hostedBy", item.hostedBy);
                json.put("isInterested", item.interested.contains(user));
                json.put("interestedCount", String.valueOf(item.interested.size()));
                JSONArray people = new JSONArray();
                for (User person : item.interested) {
                    people.put(new JSONObject().put("userID", person.userID).put("name", person.name)
                            .put("avatar", avatar(request, person)));
                }
                json.put("interestedList", people);
            }
            reply.put(json);
        }
        return Reply.json(new JSONObject().put("item", reply));
    }

    /**
     * sendServiceRating.py (POST): {token, url, rating} keeps the user's rating (0 to 5 stars)
     * of the service, replacing an earlier one, and answers "success". Another url or rating
     * answers 500.
     */
    Reply sendServiceRating(Request request) {
        User user = request.user();
        MarketItem item = existing(request.param("url"), MarketItem.SERVICE);
        float stars = number(request.require("rating"), "rating");
        if (stars < 0 || stars > 5) {
            throw new HttpError(500, "rating out of range");
        }
        item.ratings.put(user.userID, stars);
        return Reply.text("success");
    }

    /**
     * sendEventInterest.py (POST): {token, url, status=interested} adds the user to the
     * event's interested people (once) and answers "success".
     */
    Reply sendEventInterest(Request request) {
        User user = request.user();
        MarketItem item = existing(request.param("url"), MarketItem.EVENT);
        if (!"interested".equals(request.param("status"))) {
            throw new HttpError(500, "unknown status");
        }
        item.interested.add(user);
        return Reply.text("success");
    }

    // ----- posting, editing, deleting -----

    /**
     * uploadMarketItem.py (multipart POST): {token, ecosystem, title, description, category,
     * price, number, lang, lat, lng, files images} posts an offer; with {edit: url} it changes
     * the user's offer (images kept). The description and the price are required, and a new
     * offer needs an image; else 500. Answers "success".
     */
    Reply uploadMarketItem(Request request) {
        User user = request.user();
        String edit = request.param("edit", "");
        request.require("description");
        request.require("price");
        MarketItem item = edit.isEmpty() ? newItem(request, user, MarketItem.OFFER) : owned(user, edit, MarketItem.OFFER);
        item.title = request.param("title", "");
        item.description = request.param("description");
        item.category = request.param("category", "");
        item.price = request.param("price");
        item.number = request.param("number", "");
        item.language = request.param("lang", "English");
        place(request, user, item);
        return Reply.text("success");
    }

    /**
     * uploadService.py (multipart POST): {token, ecosystem, title, description, number,
     * category, lang, tag, lat, lng, files images} posts a service; with {req: edit, url} it
     * changes the user's service (images kept). The title is required, and a new service needs
     * an image; else 500. Answers "success".
     */
    Reply uploadService(Request request) {
        User user = request.user();
        String title = request.require("title");
        MarketItem item = "edit".equals(request.param("req"))
                ? owned(user, request.param("url"), MarketItem.SERVICE) : newItem(request, user, MarketItem.SERVICE);
        item.title = title;
        item.description = request.param("description", "");
        item.category = request.param("category", "");
        item.number = request.param("number", "");
        item.language = request.param("lang", "English");
        place(request, user, item);
        return Reply.text("success");
    }

    /**
     * uploadEvent.py (multipart POST): {token, ecosystem, title, description, hostedBy, venue,
     * eventPartner, eventSponsor, number, tags, dateTime ("yyyy-MM-dd HH:mm:ss"), lang, lat,
     * lng, files images} posts an event; with {req: edit, url} it changes the user's event
     * (images kept). The title and a valid dateTime are required, and a new event needs an
     * image; else 500. Answers "success".
     */
    Reply uploadEvent(Request request) {
        User user = request.user();
        String title = request.require("title");
        String dateTime = request.require("dateTime");
        try {
            SimpleDateFormat format = new SimpleDateFormat(DATE_TIME, Locale.ROOT);
            format.setLenient(false);
            format.parse(dateTime);
        } catch (ParseException e) {
            throw new HttpError(500, "invalid dateTime: " + dateTime);
        }
        MarketItem item = "edit".equals(request.param("req"))
                ? owned(user, request.param("url"), MarketItem.EVENT) : newItem(request, user, MarketItem.EVENT);
        item.title = title;
        item.dateTime = dateTime;
        item.description = request.param("description", "");
        item.hostedBy = request.param("hostedBy", "");
        item.venue = request.param("venue", "");
        item.number = request.param("number", "");
        item.language = request.param("lang", "English");
        place(request, user, item);
        return Reply.text("success");
    }

    /**
     * deleteContent.py (GET), for market posts: {token, market | service | event: url} deletes
     * the user's post and answers "success"; 404 for an unknown post, 403 for someone else's.
     */
    Reply deleteContent(Request request) {
        User user = request.user();
        String[][] kinds = {{"market", MarketItem.OFFER}, {"service", MarketItem.SERVICE}, {"event", MarketItem.EVENT}};
        for (String[] kind : kinds) {
            String url = request.param(kind[0]);
            if (url != null) {
                state.removeMarketItem(owned(user, url, kind[1]));
                return Reply.text("success");
            }
        }
        throw new HttpError(404, "nothing to delete");
    }

    /** True when the request's market, service or event parameter is the url of a market post. */
    boolean namesMarketItem(Request request) {
        for (String name : new String[] {"market", "service", "event"}) {
            if (state.marketItem(request.param(name)) != null) {
                return true;
            }
        }
        return false;
    }

    private MarketItem newItem(Request request, User user, String type) {
        List<Request.Upload> images = request.files("images");
        if (images.isEmpty()) {
            throw new HttpError(500, "no image");
        }
        MarketItem item = state.addMarketItem(user, type, request.require("ecosystem"));
        for (Request.Upload image : images) {
            item.images.add(StubServer.FILES_FOLDER + "/" + image.path().getFileName());
        }
        return item;
    }

    private MarketItem existing(String url, String type) {
        MarketItem item = state.marketItem(url);
        if (item == null || !item.type.equals(type)) {
            throw new HttpError(404, "no such " + type);
        }
        return item;
    }

    private MarketItem owned(User user, String url, String type) {
        MarketItem item = existing(url, type);
        if (item.owner != user) {
            throw new HttpError(403, "not yours");
        }
        return item;
    }

    /** Keeps the position sent when it is one, and makes it where the user is. */
    private void place(Request request, User user, MarketItem item) {
        try {
            double lat = Double.parseDouble(request.param("lat", ""));
            double lng = Double.parseDouble(request.param("lng", ""));
            item.lat = String.valueOf(lat);
            item.lng = String.valueOf(lng);
            state.setUserLocation(user, lat, lng);
        } catch (NumberFormatException e) {
            // no position: the post keeps the one it had
        }
    }

    // ----- helpers -----

    private static float number(String text, String name) {
        try {
            return Float.parseFloat(text);
        } catch (NumberFormatException e) {
            throw new HttpError(500, "not a number: " + name);
        }
    }

    private static double[] position(MarketItem item) {
        try {
            return new double[] {Double.parseDouble(item.lat), Double.parseDouble(item.lng)};
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** Great-circle distance in km. */
    static double distanceKm(double[] a, double[] b) {
        double dLat = Math.toRadians(b[0] - a[0]);
        double dLng = Math.toRadians(b[1] - a[1]);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(a[0]))
                * Math.cos(Math.toRadians(b[0])) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6371 * 2 * Math.atan2(Math.sqrt(h), Math.sqrt(1 - h));
    }

    /** The user's avatar under the app's base URL ("files/upload-1.jpg"), or "". */
    private static String avatar(Request request, User user) {
        String prefix = SocialEndpoints.PUBLIC_HOST + request.basePath();
        return user.avatarUrl.startsWith(prefix) ? user.avatarUrl.substring(prefix.length()) : "";
    }

    private static String ago(long timestamp) {
        long minutes = Math.max(0, System.currentTimeMillis() - timestamp) / 60000;
        if (minutes < 1) {
            return "just now";
        }
        if (minutes < 60) {
            return minutes + (minutes == 1 ? " minute ago" : " minutes ago");
        }
        long hours = minutes / 60;
        if (hours < 24) {
            return hours + (hours == 1 ? " hour ago" : " hours ago");
        }
        long days = hours / 24;
        return days + (days == 1 ? " day ago" : " days ago");
    }
}
