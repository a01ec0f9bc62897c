/*
 * Turns a page of community posts from the server into CommunityPost objects, appends them to the
 * activity's shared list and tells its adapter about each insert. The activity's isLoading flag
 * guards paging: it is cleared after a page is appended, after a parse failure and after a network
 * error. A 401 error shows the R.string.logged_from_other_device message, opens the SMS login
 * screen and closes this activity.
 */
package app.community.ui;

import android.content.Intent;

import app.data.post.CommunityPost;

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

public final class CommunityDetailsCallback implements JSONObjectRequestListener {

    public final CommunityOpenActivity activity;

    @Override
    public void onError(ANError anError) {
        if (anError == null) {
            Intrinsics.checkNotNullParameter(anError, "anError");
            throw null;
        }
        // A failed page may be asked for again by the next scroll.
        activity.isLoading = false;

        // Other error codes only clear the loading flag; the list stays as it was.
        if (anError.getErrorCode() == 401) {
            ViewUtils.showMessage(
                    activity,
                    activity.getString(R.string.logged_from_other_device)
            );

            Intent intent = new Intent(activity, LoginSMSactivity.class);
            activity.startActivity(intent);
            // Finishing removes this screen, so going back from the login screen does not return
            // to it.
            activity.finish();
        }
    }

    @Override
    public void onResponse(JSONObject response) {
        if (response == null) {
            Intrinsics.checkNotNullParameter(response, "response");
            throw null;
        }

        // A missing required key throws partway through: posts added before it stay in the list
        // and isLoading is lowered, so the next scroll asks again.
        try {
            // A response without a data array throws JSONException right here and nothing is
            // added.
            JSONArray jSONArray = response.getJSONArray("data");
            int length = jSONArray.length();

            for (int i = 0; i < length; i++) {
                JSONObject data = jSONArray.getJSONObject(i);

                // Read on each pass from the activity, so posts go into whatever list the activity
                // holds at that moment.
                ArrayList<CommunityPost> dataList = activity.getCommunityDataList();

                // Keys read directly with getString, getInt or getBoolean are required; the has()
                // checks give keys that may be missing their defaults of an empty string, false or
                // 0. The image key fills two arguments, and verified is true only for a present
                // value of 1. commentCount and subscribedCount arrive as strings: an empty string
                // gives 0, otherwise the text is parsed, so "12" gives 12.
                CommunityPost post = new CommunityPost(
                        data.getInt("id"),
                        data.getString("name"),
                        data.getString("postTime"),
                        data.getString("avatar"),
                        data.getString("image"),
                        data.getString("description"),
                        data.getString("url"),
                        data.getString("userID"),
                        data.getString("type"),
                        data.getString("liked"),
                        data.getString("likes"),
                        data.getString("views"),
                        data.getString("published"),
                        data.getBoolean("friendStatus"),
                        data.getString("image"),
                        data.getString("tags"),
                        data.getString("isBusiness"),
                        !Intrinsics.areEqual(data.getString("commentCount"), "")
                                ? Integer.parseInt(data.getString("commentCount"))
                                : 0,
                        data.getString("phone"),
                        data.getString("isAd"),
                        !Intrinsics.areEqual(data.getString("subscribedCount"), "")
                                ? Integer.parseInt(data.getString("subscribedCount"))
                                : 0,
                        false,
                        data.getString("language"),
                        data.getString("location"),
                        data.has("communityName") ? data.getString("communityName") : "",
                        data.has("communityUrl") ? data.getString("communityUrl") : "",
                        data.getString("postType"),
                        data.has("communityId") ? data.getString("communityId") : "",
                        data.has("communityThumb") ? data.getString("communityThumb") : "",
                        data.getString("postTimeRaw"),
                        data.has("permissionCode") ? data.getString("permissionCode") : "",
                        data.has("ispromoted") ? data.getBoolean("ispromoted") : false,
                        data.has("reactionID") ? data.getInt("reactionID") : 0,
                        data.has("verified") && data.getInt("verified") == 1,
                        data.has("pinned") ? data.getBoolean("pinned") : false
                );

                dataList.add(post);
                // Called once per added post with its index, e.g. 3 existing posts and 2
                // new ones give h(3), then h(4).
                activity.getDataAdapter().notifyItemInserted(activity.getCommunityDataList().size() - 1);
            }

            // Cleared once the whole page is appended; an empty data array adds nothing and still
            // clears it.
            activity.isLoading = false;
        } catch (JSONException e) {
            e.printStackTrace();
            activity.isLoading = false;
        }
    }

    public CommunityDetailsCallback(CommunityOpenActivity activity) {
        this.activity = activity;
    }
}
