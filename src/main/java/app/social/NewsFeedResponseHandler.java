package app.social;

import app.data.post.CommunityPost;

import com.androidnetworking.error.ANError;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import kotlin.jvm.internal.Intrinsics;
import com.androidnetworking.interfaces.JSONObjectRequestListener;

/**
 * Adds each item from the response's "data" array to the fragment's content list, then passes the
 * new item's index to its adapter after every single add.
 */
public final class NewsFeedResponseHandler implements JSONObjectRequestListener {

    public final CommunityFragment2 fragment;

    @Override
    public void onError(ANError anError) {
        // Errors are only checked for null. isLoading is cleared on this path.
        if (anError == null) {
            Intrinsics.checkNotNullParameter(anError, "anError");
            throw null;
        }
        this.fragment.isLoading = false;
    }

    @Override
    public void onResponse(JSONObject response) {
        if (response == null) {
            Intrinsics.checkNotNullParameter(response, "response");
            throw null;
        }
        try {
            JSONArray contentList = response.getJSONArray("data");
            int contentListLen = contentList.length();
            // A zero-length array skips the loop, but isLoading is still cleared.
            if (0 < contentListLen) {
                int i = 0;
                while (true) {
                    JSONObject newsFeed = contentList.getJSONObject(i);
                    // An item holding a "No search results" key ends the loop. Items after it are
                    // not added, and isLoading is still cleared.
                    if(newsFeed.has("No search results"))
                        break;
                    // Keys read without a has() check are required. A missing one throws
                    // JSONException, which is swallowed: items added so far stay, and isLoading is
                    // cleared. Any "liked" value other than "false" must parse as an int.
                    this.fragment.getContentList().add(new CommunityPost(
                            newsFeed.getInt("id"),
                            newsFeed.getString("name"),
                            newsFeed.getString("uploadTime"),
                            newsFeed.getString("avatar"),
                            newsFeed.getString("thumbnail"),
                            newsFeed.getString("description"),
                            newsFeed.getString("url"),
                            newsFeed.getString("userID"),
                            newsFeed.getString("type"),
                            newsFeed.getString("liked"),
                            newsFeed.getString("likes"),
                            newsFeed.getString("views"),
                            newsFeed.getString("published"),
                            true,
                            newsFeed.getString("images"),
                            newsFeed.getString("tags"),
                            newsFeed.has("business") ? newsFeed.getString("business") : "0",
                            newsFeed.has("comments") ? newsFeed.getInt("comments") : 0,
                            newsFeed.has("phone") ? newsFeed.getString("phone") : "",
                            newsFeed.has("isAd") ? newsFeed.getString("isAd") : "false",
                            newsFeed.has("subscribers") ? newsFeed.getInt("subscribers") : 0,
                            false,
                            newsFeed.has("lang") && !newsFeed.isNull("lang") ? newsFeed.getString("lang") : "",
                            newsFeed.has("loc") && !newsFeed.isNull("loc") ? newsFeed.getString("loc") : "",
                            newsFeed.has("communityName") ? newsFeed.getString("communityName") : "",
                            newsFeed.has("link") && !newsFeed.isNull("link") ? newsFeed.getString("link") : "",
                            "friends",
                            newsFeed.has("communityId") ? newsFeed.getString("communityId") : "",
                            "",
                            newsFeed.getString("timestamp"),
                            newsFeed.has("permissionCode") ? newsFeed.getString("permissionCode") : "",
                            newsFeed.has("ispromoted") && newsFeed.getBoolean("ispromoted"),
                            !newsFeed.getString("liked").equals("false") ? newsFeed.getInt("liked") : 0,
                            newsFeed.has("verified") && newsFeed.getInt("verified") == 1,
                            false,
                            0,
                            4));
                    if (this.fragment.feedAdapter == null) {
                        Intrinsics.throwNpe();
                        throw null;
                    }
                    // The adapter receives the index of the added item. For example, after the third
                    // item of an empty list it receives 2.
                    this.fragment.feedAdapter.notifyItemInserted(this.fragment.getContentList().size() - 1);
                    // i runs from 0 to contentListLen - 1, so every item up to a "No search
                    // results" marker is read once.
                    if (i == contentListLen - 1) break;
                    i++;
                }
            }
            // This line is reached only when every item parsed without error.
            this.fragment.isLoading = false;
        } catch (JSONException e) {
            this.fragment.isLoading = false;
        }
    }

    public NewsFeedResponseHandler(CommunityFragment2 fragment) {
        this.fragment = fragment;
    }
}
