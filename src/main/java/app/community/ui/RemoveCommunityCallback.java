/*
 * Removes a community from the adapter's list and refreshes it once the server's reply contains
 * "Success".
 */
package app.community.ui;

import app.data.post.CommunityPost;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.StringRequestListener;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class RemoveCommunityCallback implements StringRequestListener {
    public final ContentAdapter fragment;
    public final CommunityPost community;

    @Override
    public void onError(ANError anError) {
    }

    @Override
    public void onResponse(String response) {
        if (response == null) {
            Intrinsics.throwNpe();
            throw null;
        }

        // Any reply without the case-sensitive "Success" leaves the list as it is.
        if (StringsKt.contains(response, "Success", false)) {
            // The item is removed by the list's own equality lookup on this community object.
            this.fragment.contentList.remove(this.community);
            this.fragment.refresher.refresh();
        }

    }

    public RemoveCommunityCallback(ContentAdapter fragment, CommunityPost community) {
        this.fragment = fragment;
        this.community = community;
    }
}
