/*
 * Backend stand-in (stubs/server) for this project's tests and start command: a small local
 * replacement for the app's "<name>.py" server. It is not the real backend.
 */
package stubserver;

import java.io.IOException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Paid promotion of a content, web ads, and the payments behind them: the endpoints of
 * PromoteContentActivity, CreateWebAdActivity, ListAllPostForPromotion and ListMyPayments. The
 * contents a user promotes are the user's posts of the feed ({@link FeedPost}) and of the market
 * ({@link MarketItem}); a promoted one is marked promoted there, and an uploaded web ad becomes a
 * post marked as an ad.
 *
 * <p>Prices come from the data file ("promotionTimes", "promotionPlaces", "adBannerTimes"); the
 * amount the app sends is never trusted. The payment page stands for a billing service: the
 * stand-in takes no payment, so an order stays unpaid until a test marks it paid
 * ({@link State#markPaid}), and a promotion, an ad slot or an ad is registered only for a paid
 * order.
 */
final class PromotionEndpoints {

    private static final String MARKET_TYPES = "marketoffers service event";

    private final State state;

    PromotionEndpoints(State state) {
        this.state = state;
    }

    /**
     * promotedContent.py (POST {token, req}). getDetails {type, community} answers
     * {location:[{id, value}], time:[{id, value}]}: the places that suit the content's type and
     * community ("public" outside one) and the times. getAmount {id: "time;place"} answers
     * {Amount}. new {orderID, contentType, contentLocation, timeDuration, contentURL, ecosystem}
     * registers the promotion of the user's paid order (402 while unpaid) and answers {status}.
     */
    Reply promotedContent(Request request) throws JSONException {
        User user = request.user();
        switch (request.require("req")) {
            case "getDetails": {
                String type = request.param("type", "");
                boolean inCommunity = !request.param("community", "public").equals("public");
                JSONArray places = new JSONArray();
                for (JSONObject place : state.items("promotionPlaces")) {
                    JSONArray types = place.optJSONArray("types");
                    if (types != null && !types.toString().contains("\"" + type + "\"")) {
                        continue;
                    }
                    if (place.optBoolean("community") && !inCommunity) {
                        continue;
                    }
                    places.put(option(place));
                }
                JSONArray times = new JSONArray();
                for (JSONObject time : state.items("promotionTimes")) {
                    times.put(option(time));
                }
                return Reply.json(new JSONObject().put("location", places).put("time", times));
            }
            case "getAmount": {
                String[] ids = request.require("id").split(";", -1);
                JSONObject time = find("promotionTimes", ids[0]);
                JSONObject place = ids.length == 2 ? find("promotionPlaces", ids[1]) : null;
                if (time == null || place == null) {
                    throw new HttpError(500, "no such time and place: " + request.param("id"));
                }
                return Reply.json(new JSONObject().put("Amount", String.valueOf(time.getInt("price") + place.getInt("price"))));
            }
            case "new": {
                PromotionRecords.Order order = ownOrder(user, request, "promotion");
                if (!order.type.equals(request.param("timeDuration", "") + request.param("contentLocation", ""))) {
                    throw new HttpError(500, "the time and place differ from the order's");
                }
                String contentURL = request.require("contentURL");
                state.register(order, request.require("contentType"), contentURL, request.param("ecosystem", ""));
                FeedPost post = state.postByUrl(contentURL);
                if (post != null) {
                    post.promoted = true;
                }
                MarketItem item = state.marketItem(contentURL);
                if (item != null) {
                    item.promoted = true;
                }
                return Reply.json(new JSONObject().put("status", "success").put("orderID", order.orderID));
            }
            default:
                throw new HttpError(500, "unknown req: " + request.param("req"));
        }
    }

    /**
     * v2_paymentReq.py (POST {token, req, orderID, custID, amount, type}). newPayment keeps an
     * unpaid order priced from type (time and place ids joined; for an "AD" order the ad time id
     * and "00") and answers {PAYMENT_URL, orderID, amount}: the page where the user would pay.
     * getStatus answers {Status}: 0 unpaid, 1 paid, 2 failed.
     */
    Reply paymentReq(Request request) throws JSONException {
        User user = request.user();
        String orderID = request.require("orderID");
        switch (request.require("req")) {
            case "newPayment": {
                String type = request.require("type");
                PromotionRecords.Order order;
                if (orderID.startsWith("AD")) {
                    JSONObject time = type.endsWith("00") ? find("adBannerTimes", type.substring(0, type.length() - 2)) : null;
                    if (time == null) {
                        throw new HttpError(500, "no such ad time: " + type);
                    }
                    order = state.newOrder(user, orderID, "ad", type, String.valueOf(time.getInt("price")),
                            time.getString("value"), "Web ad banner");
                } else {
                    JSONObject[] option = promotionOption(type);
                    order = state.newOrder(user, orderID, "promotion", type,
                            String.valueOf(option[0].getInt("price") + option[1].getInt("price")),
                            option[0].getString("value"), option[1].getString("value"));
                }
                String page = "https://" + SocialEndpoints.PUBLIC_HOST + request.basePath() + "paymentPage.py?orderID="
                        + URLEncoder.encode(orderID, StandardCharsets.UTF_8);
                return Reply.json(new JSONObject().put("PAYMENT_URL", page).put("orderID", orderID).put("amount", order.amount));
            }
            case "getStatus": {
                PromotionRecords.Order order = state.order(user, orderID);
                if (order == null) {
                    throw new HttpError(404, "no such order: " + orderID);
                }
                order.statusChecks++;
                return Reply.json(new JSONObject().put("Status", order.status).put("orderID", orderID));
            }
            default:
                throw new HttpError(500, "unknown req: " + request.param("req"));
        }
    }

    /**
     * paymentPage.py (GET {orderID}): the page PaymentActivity shows. It stands for the billing
     * service's page and takes no payment: it only tells the order's amount and state.
     */
    Reply paymentPage(Request request) {
        String orderID = request.require("orderID");
        for (PromotionRecords.Order order : state.orders()) {
            if (order.orderID.equals(orderID)) {
                String status = order.status == PromotionRecords.PAID ? "paid"
                        : order.status == PromotionRecords.FAILED ? "payment failed" : "awaiting payment";
                return Reply.text("Order " + orderID + "\nAmount: " + order.amount + "\nStatus: " + status
                        + "\n\nThis test server takes no payment.");
            }
        }
        throw new HttpError(404, "no such order: " + orderID);
    }

    /**
     * listPromotedContents.py (POST {token, request: "myown"}) answers the user's feed posts (not
     * ads) as {type, url, description, image, postTime, communityName}, then the user's market
     * posts as {type, url, title, path (the first image), creationTimeBeautify}, newest first.
     */
    Reply listPromotedContents(Request request) throws JSONException {
        User user = request.user();
        if (!request.require("request").equals("myown")) {
            throw new HttpError(500, "unknown request: " + request.param("request"));
        }
        JSONArray reply = new JSONArray();
        for (FeedPost post : ownPosts(user)) {
            JSONObject item = new JSONObject().put("type", post.type).put("url", post.url);
            if (MARKET_TYPES.contains(post.type)) {
                item.put("title", post.description).put("path", post.thumbnail).put("creationTimeBeautify", "1 min");
            } else {
                item.put("description", post.description).put("image", post.thumbnail).put("postTime", "1 min")
                        .put("communityName", post.communityName);
            }
            reply.put(item);
        }
        for (MarketItem market : state.marketItems()) {
            if (market.owner == user) {
                reply.put(new JSONObject().put("type", market.type).put("url", market.url).put("title", market.title)
                        .put("path", market.images.isEmpty() ? "" : market.images.get(0))
                        .put("creationTimeBeautify", "1 min"));
            }
        }
        return Reply.json(reply);
    }

    /**
     * getInvoiceDetails.py (GET {token}) answers {invoice:[{contentURL, contentType, creationTime,
     * paymentID, amount, pdf, duration, contentLocation}]}: one per paid order of the user, pdf
     * being the address of its invoice.
     */
    Reply getInvoiceDetails(Request request) throws JSONException {
        User user = request.user();
        List<PromotionRecords.Promotion> promotions = state.promotions();
        JSONArray invoices = new JSONArray();
        for (PromotionRecords.Order order : state.orders()) {
            if (!order.userID.equals(user.userID) || order.status != PromotionRecords.PAID) {
                continue;
            }
            String contentURL = "";
            String contentType = order.kind.equals("ad") ? "AD" : "";
            for (PromotionRecords.Promotion promotion : promotions) {
                if (promotion.orderID.equals(order.orderID)) {
                    contentURL = promotion.contentURL;
                    contentType = promotion.contentType;
                }
            }
            invoices.put(new JSONObject()
                    .put("contentURL", contentURL)
                    .put("contentType", contentType)
                    .put("creationTime", order.paidTime)
                    .put("paymentID", order.orderID)
                    .put("amount", order.amount)
                    .put("pdf", "https://" + SocialEndpoints.PUBLIC_HOST + request.basePath() + "invoicePdf.py?orderID="
                            + URLEncoder.encode(order.orderID, StandardCharsets.UTF_8))
                    .put("duration", order.duration)
                    .put("contentLocation", order.location));
        }
        return Reply.json(new JSONObject().put("invoice", invoices));
    }

    /** invoicePdf.py (GET {orderID}): the invoice of a paid order, as a one-page PDF. */
    Reply invoicePdf(Request request) throws IOException {
        String orderID = request.require("orderID");
        for (PromotionRecords.Order order : state.orders()) {
            if (order.orderID.equals(orderID) && order.status == PromotionRecords.PAID) {
                String text = "Invoice " + orderID + ": " + order.amount + " for " + order.duration + ", "
                        + order.location + ", paid " + order.paidTime;
                return Reply.file(state.saveUpload("invoice.pdf", pdf(text)));
            }
        }
        throw new HttpError(404, "no invoice for: " + orderID);
    }

    /**
     * getAdBannerDetails.py (POST {token, req}). getDetails answers {time:[{id, value}]}; getAmount
     * {id} answers {Amount}; new {orderID, contentType, contentLocation, timeDuration, contentURL}
     * registers the ad slot of the user's paid ad order (402 while unpaid) and answers {status}.
     */
    Reply getAdBannerDetails(Request request) throws JSONException {
        User user = request.user();
        switch (request.require("req")) {
            case "getDetails": {
                JSONArray times = new JSONArray();
                for (JSONObject time : state.items("adBannerTimes")) {
                    times.put(option(time));
                }
                return Reply.json(new JSONObject().put("time", times));
            }
            case "getAmount": {
                JSONObject time = find("adBannerTimes", request.require("id"));
                if (time == null) {
                    throw new HttpError(500, "no such ad time: " + request.param("id"));
                }
                return Reply.json(new JSONObject().put("Amount", String.valueOf(time.getInt("price"))));
            }
            case "new": {
                PromotionRecords.Order order = ownOrder(user, request, "ad");
                if (!order.type.equals(request.param("timeDuration", "") + "00")) {
                    throw new HttpError(500, "the time differs from the order's");
                }
                state.register(order, "AD", request.param("contentURL", order.orderID), request.param("ecosystem", ""));
                return Reply.json(new JSONObject().put("status", "success").put("orderID", order.orderID));
            }
            default:
                throw new HttpError(500, "unknown req: " + request.param("req"));
        }
    }

    /**
     * uploadADs.py (multipart POST {token, ecosystem, image?, video?, href, ad_file, tags, lang,
     * loc, lat, long}) keeps the ad, whose text is the ad_file's, on the user's paid and
     * registered ad order (402 without one), shows it in the feed as a post marked as an ad, and
     * answers {status, id}.
     */
    Reply uploadADs(Request request) throws JSONException, IOException {
        User user = request.user();
        Request.Upload adFile = request.file("ad_file");
        String text = adFile == null ? "" : Files.readString(adFile.path(), StandardCharsets.UTF_8);
        Request.Upload image = request.file("image");
        Request.Upload video = request.file("video");
        PromotionRecords.Ad ad = state.addAd(user, request.param("ecosystem", ""), text, request.param("href", ""),
                request.param("tags", ""), request.param("lang", ""), request.param("loc", ""),
                image == null ? "" : request.filePath(image), video == null ? "" : request.filePath(video));
        ad.post = state.addPost(user, ad.ecosystem, video == null ? "image" : "video", text);
        ad.post.isAd = true;
        ad.post.link = ad.href;
        ad.post.lang = ad.language;
        ad.post.loc = ad.location;
        StringBuilder tags = new StringBuilder();
        for (String tag : ad.tags.split(",")) {
            if (!tag.replace("#", "").isEmpty()) {
                tags.append('#').append(tag.replace("#", ""));
            }
        }
        ad.post.tags = tags.toString();
        if (image != null) {
            ad.post.thumbnail = request.filePath(image).substring(request.basePath().length());
        }
        return Reply.json(new JSONObject().put("status", "success").put("id", ad.id));
    }

    /**
     * v2_listContents.py (GET {ecosystem, req: "22" and the token}) answers {data:[{url,
     * description}]}: the user's web pages in the ecosystem, which a web ad may link to. An
     * unknown token answers 401.
     */
    Reply v2ListContents(Request request) throws JSONException {
        String req = request.require("req");
        User user = req.startsWith("22") ? state.userByToken(req.substring(2)) : null;
        if (user == null) {
            throw new HttpError(401, "unknown token");
        }
        String ecosystem = request.param("ecosystem", "");
        JSONArray pages = new JSONArray();
        for (FeedPost post : ownPosts(user)) {
            if (post.type.equals("page") && post.ecosystem.equals(ecosystem)) {
                pages.put(new JSONObject().put("url", post.url).put("description", post.description));
            }
        }
        return Reply.json(new JSONObject().put("data", pages));
    }

    /** The user's posts that are not ads, newest first. */
    private List<FeedPost> ownPosts(User user) {
        List<FeedPost> own = new ArrayList<>();
        for (FeedPost post : state.posts()) {
            if (post.author == user && !post.isAd) {
                own.add(0, post);
            }
        }
        return own;
    }

    private PromotionRecords.Order ownOrder(User user, Request request, String kind) {
        PromotionRecords.Order order = state.order(user, request.require("orderID"));
        if (order == null || !order.kind.equals(kind)) {
            throw new HttpError(404, "no such order: " + request.param("orderID"));
        }
        return order;
    }

    /** The time and the place whose ids, joined, make the type; 500 if none do. */
    private JSONObject[] promotionOption(String type) throws JSONException {
        for (JSONObject time : state.items("promotionTimes")) {
            for (JSONObject place : state.items("promotionPlaces")) {
                if ((time.getString("id") + place.getString("id")).equals(type)) {
                    return new JSONObject[]{time, place};
                }
            }
        }
        throw new HttpError(500, "no such promotion type: " + type);
    }

    private JSONObject find(String list, String id) {
        for (JSONObject item : state.items(list)) {
            if (item.optString("id").equals(id)) {
                return item;
            }
        }
        return null;
    }

    private static JSONObject option(JSONObject item) throws JSONException {
        return new JSONObject().put("id", item.getString("id")).put("value", item.getString("value"));
    }

    /** A minimal one-page PDF showing one line of text. */
    private static byte[] pdf(String text) {
        String line = text.replace("\\", "\\\\").replace("(", "\\(").replace(")", "\\)");
        String stream = "BT /F1 12 Tf 40 780 Td (" + line + ") Tj ET";
        String[] objects = {
            "<< /Type /Catalog /Pages 2 0 R >>",
            "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
            "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Contents 4 0 R"
                    + " /Resources << /Font << /F1 5 0 R >> >> >>",
            "<< /Length " + stream.length() + " >>\nstream\n" + stream + "\nendstream",
            "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>",
        };
        StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
        int[] offsets = new int[objects.length];
        for (int i = 0; i < objects.length; i++) {
            offsets[i] = pdf.length();
            pdf.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
        }
        int xref = pdf.length();
        pdf.append("xref\n0 ").append(objects.length + 1).append("\n0000000000 65535 f \n");
        for (int offset : offsets) {
            pdf.append(String.format("%010d 00000 n \n", offset));
        }
        pdf.append("trailer\n<< /Size ").append(objects.length + 1).append(" /Root 1 0 R >>\nstartxref\n")
                .append(xref).append("\n%%EOF\n");
        return pdf.toString().getBytes(StandardCharsets.ISO_8859_1);
    }
}
