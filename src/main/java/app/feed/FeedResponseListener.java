/*
 * Appends one page of feed posts from a server reply to the owning CommunityFeedFragment's post
 * list, notifying its feed adapter of each inserted row as it goes. Each element of the reply's
 * data array is read into a CommunityPost, with defaults for optional keys. The owner's isLoading
 * flag is cleared when the page ends, when parsing throws a JSONException, and when the request
 * errors.
 */
package app.feed;

import app.data.post.CommunityPost;

import com.androidnetworking.interfaces.JSONObjectRequestListener;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import kotlin.jvm.internal.Intrinsics;
import com.androidnetworking.error.ANError;

public final class FeedResponseListener implements JSONObjectRequestListener {
    public final CommunityFeedFragment owner;

    @Override
    public void onResponse(JSONObject response) {
        int i = 0;
        // A null reply is rejected with an exception from checkNotNullParameter instead of being
        // parsed.
        if (response != null) {
            try {
                // A missing "data" array, or a required key missing from an entry, throws into the
                // catch, which clears isLoading. Entries already appended stay.
                JSONArray feed = response.getJSONArray("data");
                int length = feed.length();
                while (i < length) {
                    JSONObject newsFeed = feed.getJSONObject(i);
                    // An entry with this key marks an empty result
                    if (newsFeed.has("No search results")) {
                        // Parsing stops at the marker, so any entries after it are ignored, and
                        // isLoading is still cleared below.
                        break;
                    }
                    // Posts are added to the owner's live list one at a time. A page of 3 added to
                    // 10 existing posts inserts at indices 10, 11 and 12.
                    ArrayList<CommunityPost> posts = this.owner.getPosts();
                    // Required keys in each entry are id, name, uploadTime, avatar, thumbnail,
                    // description, url, userID, type, liked, likes, views, published, images, tags
                    // and timestamp; the remaining keys get defaults.
                    int id = newsFeed.getInt("id");
                    String name = newsFeed.getString("name");
                    Intrinsics.checkExpressionValueIsNotNull(name, "newsFeed.getString(\"name\")");
                    String uploadTime = newsFeed.getString("uploadTime");
                    Intrinsics.checkExpressionValueIsNotNull(uploadTime, "newsFeed.getString(\"uploadTime\")");
                    String avatar = newsFeed.getString("avatar");
                    Intrinsics.checkExpressionValueIsNotNull(avatar, "newsFeed.getString(\"avatar\")");
                    String thumbnail = newsFeed.getString("thumbnail");
                    Intrinsics.checkExpressionValueIsNotNull(thumbnail, "newsFeed.getString(\"thumbnail\")");
                    String description = newsFeed.getString("description");
                    Intrinsics.checkExpressionValueIsNotNull(description, "newsFeed.getString(\"description\")");
                    String url = newsFeed.getString("url");
                    Intrinsics.checkExpressionValueIsNotNull(url, "newsFeed.getString(\"url\")");
                    String userId = newsFeed.getString("userID");
                    String type = newsFeed.getString("type");
                    Intrinsics.checkExpressionValueIsNotNull(type, "newsFeed.getString(\"type\")");
                    String liked = newsFeed.getString("liked");
                    String likes = newsFeed.getString("likes");
                    String views = newsFeed.getString("views");
                    Intrinsics.checkExpressionValueIsNotNull(views, "newsFeed.getString(\"views\")");
                    String published = newsFeed.getString("published");
                    Intrinsics.checkExpressionValueIsNotNull(published, "newsFeed.getString(\"published\")");
                    String images = newsFeed.getString("images");
                    Intrinsics.checkExpressionValueIsNotNull(images, "newsFeed.getString(\"images\")");
                    String tags = newsFeed.getString("tags");
                    Intrinsics.checkExpressionValueIsNotNull(tags, "newsFeed.getString(\"tags\")");
                    String business;
                    // business defaults to "0", not to an empty string, when absent.
                    if (newsFeed.has("business")) {
                        business = newsFeed.getString("business");
                    } else {
                        business = "0";
                    }
                    Intrinsics.checkExpressionValueIsNotNull(business, "if (newsFeed.has(\"busine\u2026ring(\"business\") else \"0\"");
                    // comments and subscribers are read as integers. A value that is present but
                    // not numeric throws a JSONException and ends the page.
                    int comments = newsFeed.has("comments") ? newsFeed.getInt("comments") : 0;
                    String phone;
                    if (newsFeed.has("phone")) {
                        phone = newsFeed.getString("phone");
                    } else {
                        phone = "";
                    }
                    Intrinsics.checkExpressionValueIsNotNull(phone, "if (newsFeed.has(\"phone\"\u2026etString(\"phone\") else \"\"");
                    String isAd;
                    if (newsFeed.has("isAd")) {
                        isAd = newsFeed.getString("isAd");
                    } else {
                        isAd = "false";
                    }
                    Intrinsics.checkExpressionValueIsNotNull(isAd, "if (newsFeed.has(\"isAd\")\u2026ring(\"isAd\") else \"false\"");
                    int subscribers = newsFeed.has("subscribers") ? newsFeed.getInt("subscribers") : 0;
                    String lang;
                    // lang and loc also fall back to "" when the key holds JSON null. The other
                    // optional string keys fall back only when the key is absent.
                    if (newsFeed.has("lang") && !newsFeed.isNull("lang")) {
                        lang = newsFeed.getString("lang");
                    } else {
                        lang = "";
                    }
                    Intrinsics.checkExpressionValueIsNotNull(lang, "if ((newsFeed.has(\"lang\"\u2026                ) else \"\"");
                    String loc;
                    if (newsFeed.has("loc") && !newsFeed.isNull("loc")) {
                        loc = newsFeed.getString("loc");
                    } else {
                        loc = "";
                    }
                    Intrinsics.checkExpressionValueIsNotNull(loc, "if ((newsFeed.has(\"loc\")\u2026                ) else \"\"");
                    String timestamp = newsFeed.getString("timestamp");
                    Intrinsics.checkExpressionValueIsNotNull(timestamp, "newsFeed.getString(\"timestamp\")");
                    String permissionCode;
                    if (newsFeed.has("permissionCode")) {
                        permissionCode = newsFeed.getString("permissionCode");
                    } else {
                        permissionCode = "";
                    }
                    Intrinsics.checkExpressionValueIsNotNull(permissionCode, "if (newsFeed.has(\"permis\u2026\"permissionCode\") else \"\"");
                    // "liked" holds either "false" or a number
                    int likedValue = !Intrinsics.areEqual(newsFeed.getString("liked"), "false") ? newsFeed.getInt("liked") : 0;
                    // likedValue, computed above, is 0 for "false" and otherwise the number, e.g.
                    // "liked":"3" gives 3. verified is true only when the key holds exactly 1, so
                    // 0, 2 or an absent key all give false.
                    boolean verified = newsFeed.has("verified") && newsFeed.getInt("verified") == 1;
                    // The raw liked string is passed alongside likedValue. The trailing arguments
                    // are fixed literals not taken from the reply.
                    posts.add(new CommunityPost(id, name, uploadTime, avatar, thumbnail, description, url, userId, type, liked, likes, views, published, true, images, tags, business, comments, phone, isAd, subscribers, false, lang, loc, "", "", "friends", "", "", timestamp, permissionCode, false, likedValue, verified, false, 0, 4));
                    // Called after every single add, with the index of the added post.
                    this.owner.getFeedAdapter().notifyItemInserted(this.owner.getPosts().size() - 1);
                    i++;
                }
                // Reached both after the last entry and after the no-results break.
                this.owner.isLoading = false;
            } catch (JSONException ignored) {
                // Rows inserted before the failing entry were already announced to the adapter, so
                // the list and the adapter stay in step.
                this.owner.isLoading = false;
            }
        } else {
            Intrinsics.checkNotNullParameter(response, "resp");
            throw null;
        }
    }

    @Override
    public void onError(ANError anError) {
        // Request errors clear isLoading so another page can be requested.
        if (anError != null) {
            this.owner.isLoading = false;
        } else {
            Intrinsics.checkNotNullParameter(anError, "anError");
            throw null;
        }
    }

    public FeedResponseListener(CommunityFeedFragment communityFeedFragment) {
        this.owner = communityFeedFragment;
    }
}
