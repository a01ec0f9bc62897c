/*
 * Parses a page of feed posts for the community screen into CommunityPost objects and appends each
 * to the activity's shared list with an adapter insert notice. Beyond the core fields most keys
 * are optional with defaults, the community fields are left empty and the post type is fixed to
 * "friends". On network errors and parse failures it also hides the shimmer loading placeholder
 * and clears isLoading. A 401 error sends the user to the SMS login screen and closes this
 * activity.
 */
package app.community.ui;

import android.content.Intent;

import app.data.post.CommunityPost;
import app.ids.ResourceIds;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.galmerix.vukasocial.R;
import com.galmerix.vukasocial.ui.LoginSMSactivity;
import com.galmerix.vukasocial.ui.communities.CommunityOpenActivity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import util.view.ViewUtils;
import kotlin.jvm.internal.Intrinsics;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;

public final class CommunityListCallback implements JSONObjectRequestListener {

    public final CommunityOpenActivity activity;

    @Override
    public void onError(ANError anError) {
        if (anError == null) {
            Intrinsics.checkNotNullParameter(anError, "anError");
            throw null;
        }
        // A failed page may be asked for again by the next scroll.
        activity.isLoading = false;

        // The shimmer placeholder is hidden for every error code, before the 401 check.
        ShimmerFrameLayout shimmerFrameLayout =
                (ShimmerFrameLayout) activity.findCachedView(ResourceIds.animation_layout);
        // Kotlin's check throws IllegalStateException naming the view if the cached lookup
        // returned null.
        Intrinsics.checkExpressionValueIsNotNull(shimmerFrameLayout, "animation_layout");
        ViewUtils.hide(shimmerFrameLayout);

        // Only 401 leaves the screen; other codes keep the user here with the placeholder hidden.
        if (anError.getErrorCode() == 401) {
            ViewUtils.showMessage(
                    activity,
                    activity.getString(R.string.logged_from_other_device)
            );

            Intent intent = new Intent(activity, LoginSMSactivity.class);
            activity.startActivity(intent);
            activity.finish();
        }
    }

    @Override
    public void onResponse(JSONObject response) {
        if (response == null) {
            Intrinsics.checkNotNullParameter(response, "response");
            throw null;
        }

        try {
            // Items are parsed and appended one at a time, so a JSONException midway keeps the
            // posts added so far.
            JSONArray jSONArray = response.getJSONArray("data");
            int length = jSONArray.length();

            for (int i = 0; i < length; i++) {
                JSONObject newsFeed = jSONArray.getJSONObject(i);

                ArrayList<CommunityPost> dataList = activity.getCommunityDataList();

                // Required keys are id, name, uploadTime, avatar, thumbnail, description, url,
                // userID, type, liked, likes, views, published, images and tags. The others fall
                // back to defaults when missing, such as "0" for business and "false" for isAd,
                // and lang, loc, link and timestamp also give an empty string when present but
                // JSON null. The liked value doubles as a reaction id: "false" gives 0, while any
                // other value goes through getInt, so "3" gives 3 and a non-numeric string throws
                // JSONException.
                CommunityPost communityPost = new CommunityPost(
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
                        (newsFeed.has("lang") && !newsFeed.isNull("lang"))
                                ? newsFeed.getString("lang")
                                : "",
                        (newsFeed.has("loc") && !newsFeed.isNull("loc"))
                                ? newsFeed.getString("loc")
                                : "",
                        "", /* communityName */
                        (newsFeed.has("link") && !newsFeed.isNull("link"))
                                ? newsFeed.getString("link")
                                : "",
                        "friends", /* postType */
                        "", /* communityId */
                        "", /* communityThumb */
                        (newsFeed.has("timestamp") && !newsFeed.isNull("timestamp"))
                                ? newsFeed.getString("timestamp")
                                : "",
                        newsFeed.has("permissionCode") ? newsFeed.getString("permissionCode") : "",
                        newsFeed.has("ispromoted") ? newsFeed.getBoolean("ispromoted") : false,
                        !Intrinsics.areEqual(newsFeed.getString("liked"), "false")
                                ? newsFeed.getInt("liked")
                                : 0,
                        newsFeed.has("verified") && newsFeed.getInt("verified") == 1,
                        false,
                        0,
                        4
                );

                // Each post is announced at its own index, which is the last index of the list
                // after the add.
                dataList.add(communityPost);
                activity.getDataAdapter().notifyItemInserted(activity.getCommunityDataList().size() - 1);
            }

            // An empty data array adds nothing and still clears the flag.
            activity.isLoading = false;
        } catch (JSONException e) {
            e.printStackTrace();
            activity.isLoading = false;

            // Same placeholder hiding as in onError, so a malformed page does not leave the
            // loading animation running.
            ShimmerFrameLayout shimmerFrameLayout =
                    (ShimmerFrameLayout) activity.findCachedView(ResourceIds.animation_layout);
            Intrinsics.checkExpressionValueIsNotNull(shimmerFrameLayout, "animation_layout");
            ViewUtils.hide(shimmerFrameLayout);
        }
    }

    public CommunityListCallback(CommunityOpenActivity activity) {
        this.activity = activity;
    }
}
