package app.feed;

import app.data.post.CommunityPost;

import b.d.e.f;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import z.o.c.h;

/**
 * Appends each entry of the "data" array to the fragment's post list, notifying the adapter after
 * each one.
 */
public final class FeedResponseListener implements f {
    public final CommunityFeedFragment owner;

    @Override
    public void b(JSONObject response) {
        int i = 0;
        if (response != null) {
            try {
                // A missing "data" array, or a required key missing from an entry, throws into the
                // empty catch. Entries already appended stay and isLoading is not cleared.
                JSONArray feed = response.getJSONArray("data");
                int length = feed.length();
                while (i < length) {
                    JSONObject newsFeed = feed.getJSONObject(i);
                    // An entry with this key marks an empty result
                    if (newsFeed.has("No search results")) {
                        // Entries after the marker are skipped too, but isLoading is still cleared
                        // below.
                        break;
                    }
                    ArrayList<CommunityPost> posts = this.owner.getPosts();
                    int id = newsFeed.getInt("id");
                    String name = newsFeed.getString("name");
                    h.b(name, "newsFeed.getString(\"name\")");
                    String uploadTime = newsFeed.getString("uploadTime");
                    h.b(uploadTime, "newsFeed.getString(\"uploadTime\")");
                    String avatar = newsFeed.getString("avatar");
                    h.b(avatar, "newsFeed.getString(\"avatar\")");
                    String thumbnail = newsFeed.getString("thumbnail");
                    h.b(thumbnail, "newsFeed.getString(\"thumbnail\")");
                    String description = newsFeed.getString("description");
                    h.b(description, "newsFeed.getString(\"description\")");
                    String url = newsFeed.getString("url");
                    h.b(url, "newsFeed.getString(\"url\")");
                    String userId = newsFeed.getString("userID");
                    String type = newsFeed.getString("type");
                    h.b(type, "newsFeed.getString(\"type\")");
                    String liked = newsFeed.getString("liked");
                    String likes = newsFeed.getString("likes");
                    String views = newsFeed.getString("views");
                    h.b(views, "newsFeed.getString(\"views\")");
                    String published = newsFeed.getString("published");
                    h.b(published, "newsFeed.getString(\"published\")");
                    String images = newsFeed.getString("images");
                    h.b(images, "newsFeed.getString(\"images\")");
                    String tags = newsFeed.getString("tags");
                    h.b(tags, "newsFeed.getString(\"tags\")");
                    // Optional fields have defaults: "business" becomes "0", "comments" and
                    // "subscribers" become 0, "phone" and "permissionCode" become "", and "isAd"
                    // becomes "false".
                    String business;
                    if (newsFeed.has("business")) {
                        business = newsFeed.getString("business");
                    } else {
                        business = "0";
                    }
                    h.b(business, "if (newsFeed.has(\"busine\u2026ring(\"business\") else \"0\"");
                    int comments = newsFeed.has("comments") ? newsFeed.getInt("comments") : 0;
                    String phone;
                    if (newsFeed.has("phone")) {
                        phone = newsFeed.getString("phone");
                    } else {
                        phone = "";
                    }
                    h.b(phone, "if (newsFeed.has(\"phone\"\u2026etString(\"phone\") else \"\"");
                    String isAd;
                    if (newsFeed.has("isAd")) {
                        isAd = newsFeed.getString("isAd");
                    } else {
                        isAd = "false";
                    }
                    h.b(isAd, "if (newsFeed.has(\"isAd\")\u2026ring(\"isAd\") else \"false\"");
                    int subscribers = newsFeed.has("subscribers") ? newsFeed.getInt("subscribers") : 0;
                    String lang;
                    // For lang and loc only, an explicit JSON null is treated like a missing key
                    // and gives "".
                    if (newsFeed.has("lang") && !newsFeed.isNull("lang")) {
                        lang = newsFeed.getString("lang");
                    } else {
                        lang = "";
                    }
                    h.b(lang, "if ((newsFeed.has(\"lang\"\u2026                ) else \"\"");
                    String loc;
                    if (newsFeed.has("loc") && !newsFeed.isNull("loc")) {
                        loc = newsFeed.getString("loc");
                    } else {
                        loc = "";
                    }
                    h.b(loc, "if ((newsFeed.has(\"loc\")\u2026                ) else \"\"");
                    String timestamp = newsFeed.getString("timestamp");
                    h.b(timestamp, "newsFeed.getString(\"timestamp\")");
                    String permissionCode;
                    if (newsFeed.has("permissionCode")) {
                        permissionCode = newsFeed.getString("permissionCode");
                    } else {
                        permissionCode = "";
                    }
                    h.b(permissionCode, "if (newsFeed.has(\"permis\u2026\"permissionCode\") else \"\"");
                    // "liked" holds either "false" or a number
                    int likedValue = !h.a(newsFeed.getString("liked"), "false") ? newsFeed.getInt("liked") : 0;
                    // True only when "verified" is exactly 1. A missing key or any other number
                    // gives false.
                    boolean verified = newsFeed.has("verified") && newsFeed.getInt("verified") == 1;
                    posts.add(new CommunityPost(id, name, uploadTime, avatar, thumbnail, description, url, userId, type, liked, likes, views, published, true, images, tags, business, comments, phone, isAd, subscribers, false, lang, loc, "", "", "friends", "", "", timestamp, permissionCode, false, likedValue, verified, false, 0, 4));
                    // Called after every single add, with the new list size.
                    this.owner.getFeedAdapter().h(this.owner.getPosts().size());
                    i++;
                }
                // Reached after a full pass or the marker break, never after a parse error.
                this.owner.isLoading = false;
            } catch (JSONException ignored) {
            }
        } else {
            h.h("resp");
            throw null;
        }
    }

    @Override
    public void a(b.d.c.a anError) {
        // Request errors are ignored, so isLoading keeps its current value.
        if (anError != null) {
        } else {
            h.h("anError");
            throw null;
        }
    }

    public FeedResponseListener(CommunityFeedFragment communityFeedFragment) {
        this.owner = communityFeedFragment;
    }
}
