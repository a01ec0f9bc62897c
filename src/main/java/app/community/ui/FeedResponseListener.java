/*
 * Fills the subscribed-community feed from a JSON reply and switches the owning fragment's
 * spinner, list, shimmer and empty views to match. On success, the refresh spinner stops and the
 * tabs are reset to "All" and hidden. Each object in the reply's "data" array becomes a
 * CommunityPost appended to the fragment's list, which this listener never clears, and that list
 * is handed to the adapter. Whether the list is empty decides if the empty text shows. A parse
 * failure or a network error hides the shimmer and shows the empty text; a 401 error also opens
 * the SMS login screen and finishes the activity.
 */
package app.community.ui;

import android.app.Activity;
import android.content.Intent;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.data.post.CommunityPost;

import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.galmerix.vukasocial.R;
import com.galmerix.vukasocial.ui.LoginSMSactivity;

import java.util.ArrayList;

import kotlin.jvm.internal.Intrinsics;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import util.view.ViewUtils;

public final class FeedResponseListener implements JSONObjectRequestListener {
    /**
     * Every callback reads its views and lists from this fragment, so the fragment must still have
     * its views when a reply arrives.
     */
    public final SubscribedCommunityFragment feedFragment;

    @Override
    public void onResponse(JSONObject response) {
        try {
            // A missing layout throws a NullPointerException here, which the JSONException handler
            // below does not catch.
            SwipeRefreshLayout swipeRefreshLayout = feedFragment.swipeRefreshLayout;
            if (swipeRefreshLayout == null) {
                Intrinsics.throwNpe();
                throw null;
            }
            swipeRefreshLayout.setRefreshing(false);

            // modifying tab array list
            feedFragment.getTabsArray().clear();
            // Each reply leaves exactly one tab entry, whatever the list held before.
            feedFragment.getTabsArray().add("All");

            ViewUtils.hide(feedFragment.getTabLayout());

            // A missing or non-array "data" key throws a JSONException and jumps straight to the
            // error branch below.
            JSONArray dataArray = response.getJSONArray("data");

            int arrayLength = dataArray.length();

            for (int j = 0; j < arrayLength; j++) {
                JSONObject data = dataArray.getJSONObject(j);

                // Each iteration fetches the same fragment list, so new posts are added after any
                // already there.
                ArrayList<CommunityPost> arrayList = feedFragment.getCommunityDataList();

                // The getInt, getString and getBoolean calls need their keys. One missing key in
                // any post ends the loop with a JSONException, and posts added before it stay in
                // the list.
                int id = data.getInt("id");
                String name = data.getString("name");
                String postTime = data.getString("postTime");
                String avatar = data.getString("avatar");
                String image = data.getString("image");
                String description = data.getString("description");
                String url = data.getString("url");
                String userId = data.getString("userID");
                String type = data.getString("type");
                String liked = data.getString("liked");
                String likes = data.getString("likes");
                String views = data.getString("views");
                String published = data.getString("published");
                boolean friendStatus = data.getBoolean("friendStatus");
                String imagesGallery = data.getString("imagesGallery");
                String tags = data.getString("tags");
                String isBusiness = data.getString("isBusiness");

                int commentCount;
                // An empty string counts as zero. Otherwise the text is parsed, so "12" gives 12,
                // while non-numeric text throws a NumberFormatException that the JSONException
                // handler does not catch.
                if (Intrinsics.areEqual(data.getString("commentCount"), "")) {
                    commentCount = 0;
                } else {
                    String commentCountString = data.getString("commentCount");
                    commentCount = Integer.parseInt(commentCountString);
                }

                String phone = data.getString("phone");
                String isAd = data.getString("isAd");

                int subscribedCount;
                // Handled the same way as commentCount: "" gives 0 and "3" gives 3.
                if (Intrinsics.areEqual(data.getString("subscribedCount"), "")) {
                    subscribedCount = 0;
                } else {
                    String subscribedCountString = data.getString("subscribedCount");
                    subscribedCount = Integer.parseInt(subscribedCountString);
                }

                String language = data.getString("language");
                String location = data.getString("location");
                String communityName;
                // The community fields, permissionCode, ispromoted, reactionID, verified and
                // pinned are optional. A missing one falls back to "", false or 0.
                if (data.has("communityName")) {
                    communityName = data.getString("communityName");
                } else {
                    communityName = "";
                }

                String communityUrl;
                if (data.has("communityUrl")) {
                    communityUrl = data.getString("communityUrl");
                } else {
                    communityUrl = "";
                }

                String postType = data.getString("postType");
                String communityId;
                if (data.has("communityId")) {
                    communityId = data.getString("communityId");
                } else {
                    communityId = "";
                }

                String communityThumb;
                if (data.has("communityThumb")) {
                    communityThumb = data.getString("communityThumb");
                } else {
                    communityThumb = "";
                }

                String postTimeRaw = data.getString("postTimeRaw");
                String permissionCode;
                if (data.has("permissionCode")) {
                    permissionCode = data.getString("permissionCode");
                } else {
                    permissionCode = "";
                }

                boolean isPromoted;
                // The key is read in lower case, "ispromoted".
                if (data.has("ispromoted")) {
                    isPromoted = data.getBoolean("ispromoted");
                } else {
                    isPromoted = false;
                }

                int reactionId;
                if (data.has("reactionID")) {
                    reactionId = data.getInt("reactionID");
                } else {
                    reactionId = 0;
                }

                boolean verified;
                if (data.has("verified")) {
                    // Only the integer 1 marks a post as verified; 0, 2 or any other number gives
                    // false.
                    verified = data.getInt("verified") == 1;
                } else {
                    verified = false;
                }

                boolean pinned;
                if (data.has("pinned")) {
                    pinned = data.getBoolean("pinned");
                } else {
                    pinned = false;
                }

                // The constant false between subscribedCount and language is passed for every
                // post.
                arrayList.add(new CommunityPost(id, name, postTime, avatar, image, description,
                        url, userId, type, liked, likes, views, published, friendStatus, imagesGallery, tags,
                        isBusiness, commentCount, phone, isAd, subscribedCount, false, language, location, communityName, communityUrl,
                        postType, communityId, communityThumb, postTimeRaw, permissionCode, isPromoted, reactionId, verified, pinned));
            }

            ContentAdapter dataAdapter = feedFragment.getDataAdapter();

            // The adapter gets the fragment's own list object.
            dataAdapter.setContentList(feedFragment.getCommunityDataList());

            SwipeRefreshLayout refreshLayout = feedFragment.swipeRefreshLayout;
            if (refreshLayout != null) {
                ViewUtils.show(refreshLayout);
                // The fragment's whole list is checked, not just this reply. An empty "data" array
                // on an empty list shows the empty text, but the same reply on a list that already
                // holds posts hides it.
                if (!feedFragment.getCommunityDataList().isEmpty()) {
                    FrameLayout shimmerContainer = feedFragment.shimmerContainer;
                    if (shimmerContainer != null) {
                        ViewUtils.hide(shimmerContainer);
                        TextView emptyText = feedFragment.emptyText;
                        if (emptyText != null) {
                            ViewUtils.hide(emptyText);
                        } else {
                            Intrinsics.throwNpe();
                            throw null;
                        }
                    } else {
                        Intrinsics.throwNpe();
                        throw null;
                    }
                } else {
                    FrameLayout shimmerContainer = feedFragment.shimmerContainer;
                    if (shimmerContainer != null) {
                        ViewUtils.hide(shimmerContainer);
                        TextView emptyText = feedFragment.emptyText;
                        if (emptyText != null) {
                            ViewUtils.show(emptyText);
                        } else {
                            Intrinsics.throwNpe();
                            throw null;
                        }
                    } else {
                        Intrinsics.throwNpe();
                        throw null;
                    }
                }
            } else {
                Intrinsics.throwNpe();
                throw null;
            }
        } catch (JSONException e) {
            // Failure path: the spinner stops, the shimmer hides and the empty text shows. No
            // posts reach the adapter here.
            e.printStackTrace();
            FrameLayout shimmerContainer = feedFragment.shimmerContainer;
            if (shimmerContainer == null) {
                Intrinsics.throwNpe();
                throw null;
            }
            ViewUtils.hide(shimmerContainer);

            SwipeRefreshLayout swipeRefreshLayout = feedFragment.swipeRefreshLayout;
            if (swipeRefreshLayout == null) {
                Intrinsics.throwNpe();
                throw null;
            }
            swipeRefreshLayout.setRefreshing(false);


            // Makes the list area visible, as the success path does.
            SwipeRefreshLayout swipeRefresh = feedFragment.swipeRefreshLayout;
            if (swipeRefresh == null) {
                Intrinsics.throwNpe();
                throw null;
            }
            ViewUtils.show(swipeRefresh);

            TextView emptyText = feedFragment.emptyText;
            if (emptyText == null) {
                Intrinsics.throwNpe();
                throw null;
            }
            ViewUtils.show(emptyText);
        }
    }

    @Override
    public void onError(ANError anError) {
        // Network failures get the same view changes as a parse failure.
        FrameLayout shimmerContainer = feedFragment.shimmerContainer;
        if (shimmerContainer == null) {
            Intrinsics.throwNpe();
            throw null;
        }
        ViewUtils.hide(shimmerContainer);

        SwipeRefreshLayout swipeRefreshLayout = feedFragment.swipeRefreshLayout;
        if (swipeRefreshLayout == null) {
            Intrinsics.throwNpe();
            throw null;
        }
        swipeRefreshLayout.setRefreshing(false);


        SwipeRefreshLayout swipeRefresh = feedFragment.swipeRefreshLayout;
        if (swipeRefresh == null) {
            Intrinsics.throwNpe();
            throw null;
        }
        ViewUtils.show(swipeRefresh);


        TextView emptyText = feedFragment.emptyText;
        if (emptyText == null) {
            Intrinsics.throwNpe();
            throw null;
        }
        ViewUtils.show(emptyText);


        // A 401 status is treated as a session ended by another device. The message is shown, the
        // SMS login screen is started, and the current activity is finished so the user cannot
        // return to the feed.
        if (anError.getErrorCode() == 401) {
            FragmentActivity fragmentActivity = feedFragment.getActivity();
            if (fragmentActivity == null) {
                Intrinsics.throwNpe();
                throw null;
            }
            String message = feedFragment.getString(R.string.logged_from_other_device);
            ViewUtils.showMessage(fragmentActivity, message);
            Intent loginIntent = new Intent(feedFragment.getContext(), LoginSMSactivity.class);
            feedFragment.startActivity(loginIntent);
            Activity activity = feedFragment.getActivity();
            if (activity == null) {
                Intrinsics.throwNpe();
                throw null;
            }
            activity.finish();
        }

    }

    public FeedResponseListener(SubscribedCommunityFragment feedFragment) {
        this.feedFragment = feedFragment;
    }
}
