/*
 * Handles the reply to a feed request for the fragment. onResponse stops the refresh spinner,
 * resets the tabs to just "All" and hides the tab bar. It then appends one CommunityPost per
 * element of "data" to the fragment's list and passes that list to the adapter. The shimmer is
 * then hidden and the empty text shown or hidden by whether the list is empty. onError and a
 * JSONException both end with the shimmer hidden, the refresh layout visible and idle, and the
 * empty text shown. onError also sends a 401 to the login screen.
 */
package app.community.ui;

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

import kotlin.jvm.internal.Intrinsics;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import util.view.ViewUtils;

public final class FeedLoadListener implements JSONObjectRequestListener {
    public final SubscribedCommunityFragment fragment;

    @Override
    public void onError(final ANError anError) {
        // Each nullable view field of the fragment is checked with Intrinsics.throwNpe, which
        // throws a NullPointerException if the view is null.
        FrameLayout shimmerContainer = this.fragment.shimmerContainer;
        if (shimmerContainer == null)
            Intrinsics.throwNpe();
        ViewUtils.hide(shimmerContainer);
        SwipeRefreshLayout swipeRefreshLayout = this.fragment.swipeRefreshLayout;
        if (swipeRefreshLayout == null)
            Intrinsics.throwNpe();
        swipeRefreshLayout.setRefreshing(false);
        swipeRefreshLayout = this.fragment.swipeRefreshLayout;
        if (swipeRefreshLayout == null)
            Intrinsics.throwNpe();
        ViewUtils.show(swipeRefreshLayout);
        TextView emptyText = this.fragment.emptyText;
        if (emptyText == null)
            Intrinsics.throwNpe();
        ViewUtils.show(emptyText);
        // 401: the session is no longer valid, send the user back to login
        if (anError.getErrorCode() == 401) {
            // The activity must be present both to show the message and, fetched again below, to
            // be finished after the login screen starts.
            FragmentActivity activity = fragment.getActivity();
            if (activity == null)
                Intrinsics.throwNpe();
            String message = fragment.getString(R.string.logged_from_other_device);
            ViewUtils.showMessage(activity, message);
            Intent loginSMS = new Intent(fragment.getContext(), LoginSMSactivity.class);
            fragment.startActivity(loginSMS);
            activity = fragment.getActivity();
            if (activity == null)
                Intrinsics.throwNpe();
            // Finishing the current activity after starting login keeps the user from returning to
            // the feed with an invalid session.
            activity.finish();
        }

    }

    @Override
    public void onResponse(final JSONObject response) {
        try {
            SwipeRefreshLayout swipeRefreshLayout = this.fragment.swipeRefreshLayout;
            if (swipeRefreshLayout == null)
                Intrinsics.throwNpe();
            swipeRefreshLayout.setRefreshing(false);
            // Tabs are rebuilt from scratch on every load, so after this line "All" is the only
            // entry.
            this.fragment.getTabsArray().clear();
            this.fragment.getTabsArray().add("All");
            ViewUtils.hide(this.fragment.getTabLayout());
            // If "data" is absent, getJSONArray throws JSONException. The catch block then runs
            // with the tabs already reset and hidden.
            JSONArray dataArray = response.getJSONArray("data");

            for(int i = 0; i < dataArray.length(); ++i) {
                JSONObject data = dataArray.getJSONObject(i);
                // Entries are appended; this method never clears the list first. Keys read with
                // get* without a has() check are required, and a missing one throws JSONException.
                // Elements added before that point stay in the list, and setContentList is
                // skipped. Optional keys fall back to "" or 0, or to false for ispromoted and
                // pinned. verified is true only when its value is 1. For commentCount and
                // subscribedCount, "" maps to 0 and "12" to 12. A non-numeric string throws
                // NumberFormatException, which this catch does not handle.
                this.fragment.getCommunityDataList().add(new CommunityPost(data.getInt("id"), data.getString("name"), data.getString("postTime"), data.getString("avatar"), data.getString("image"), data.getString("description"), data.getString("url"), data.getString("userID"), data.getString("type"), data.getString("liked"), data.getString("likes"), data.getString("views"), data.getString("published"), data.getBoolean("friendStatus"), data.getString("imagesGallery"), data.getString("tags"), data.getString("isBusiness"), Intrinsics.areEqual(data.getString("commentCount"), "") ? 0 : Integer.parseInt(data.getString("commentCount")), data.getString("phone"), data.getString("isAd"), Intrinsics.areEqual(data.getString("subscribedCount"), "") ? 0 : Integer.parseInt(data.getString("subscribedCount")), false, data.getString("language"), data.getString("location"), data.has("communityName") ? data.getString("communityName") : "", data.has("communityUrl") ? data.getString("communityUrl") : "", data.getString("postType"), data.has("communityId") ? data.getString("communityId") : "", data.has("communityThumb") ? data.getString("communityThumb") : "", data.getString("postTimeRaw"), data.has("permissionCode") ? data.getString("permissionCode") : "", data.has("ispromoted") && data.getBoolean("ispromoted"), data.has("reactionID") ? data.getInt("reactionID") : 0, data.has("verified") && data.getInt("verified") == 1, data.has("pinned") ? data.getBoolean("pinned") : false));
            }

            // The adapter receives the whole list only after every element was parsed.
            this.fragment.getDataAdapter().setContentList(this.fragment.getCommunityDataList());
            swipeRefreshLayout = this.fragment.swipeRefreshLayout;
            if (swipeRefreshLayout == null)
                Intrinsics.throwNpe();
            ViewUtils.show(swipeRefreshLayout);
            FrameLayout shimmerContainer;
            // The empty check covers the whole list, including entries kept from earlier loads,
            // not just this reply.
            if (!this.fragment.getCommunityDataList().isEmpty()) {
                shimmerContainer = this.fragment.shimmerContainer;
                // With items present, the empty text is hidden and the method returns, skipping
                // the empty-list branch below.
                if (shimmerContainer != null) {
                    ViewUtils.hide(shimmerContainer);
                    TextView emptyText = this.fragment.emptyText;
                    if (emptyText != null) {
                        ViewUtils.hide(emptyText);
                    } else {
                        Intrinsics.throwNpe();
                    }
                    return;
                }
                Intrinsics.throwNpe();
            }

            // Reached only when the list has no items: the shimmer is hidden and the empty text
            // shown.
            shimmerContainer = this.fragment.shimmerContainer;
            if (shimmerContainer != null) {
                ViewUtils.hide(shimmerContainer);
                TextView emptyText = this.fragment.emptyText;
                if (emptyText != null) {
                    ViewUtils.show(emptyText);
                } else {
                    Intrinsics.throwNpe();
                }

            } else {
                Intrinsics.throwNpe();
            }
        } catch (JSONException e) {
            // Any JSONException after the spinner was stopped ends here. Posts appended before the
            // failure remain in the list, but the adapter is not given it.
            e.printStackTrace();
            FrameLayout shimmerContainer = this.fragment.shimmerContainer;
            if (shimmerContainer == null)
                Intrinsics.throwNpe();
            ViewUtils.hide(shimmerContainer);
            SwipeRefreshLayout swipeRefreshLayout = this.fragment.swipeRefreshLayout;
            if (swipeRefreshLayout == null)
                Intrinsics.throwNpe();
            swipeRefreshLayout.setRefreshing(false);
            swipeRefreshLayout = this.fragment.swipeRefreshLayout;
            if (swipeRefreshLayout == null)
                Intrinsics.throwNpe();
            ViewUtils.show(swipeRefreshLayout);
            TextView emptyText = this.fragment.emptyText;
            if (emptyText == null)
                Intrinsics.throwNpe();
            ViewUtils.show(emptyText);
        }
    }

    /**
     * The listener keeps only the fragment and reads its views when a callback runs.
     */
    public FeedLoadListener(SubscribedCommunityFragment fragment) {
        this.fragment = fragment;
    }
}
