/*
 * Removes one feed post from the adapter after the server confirms its deletion. The removal
 * happens only when the reply text contains "Success", matched case-sensitively; a null reply
 * throws. Request errors are ignored.
 */
package app.community.ui;

import app.data.post.CommunityPost;

import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.StringRequestListener;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class DeleteItemListener implements StringRequestListener {
    @Override
    public void onError(ANError anError) {
    }

    @Override
    public void onResponse(String response) {
        if (response == null) {
            Intrinsics.throwNpe();
            throw null;
        } else if (StringsKt.contains(response, "Success", false)) {
            // if item is deleted.
            adapter.contentList.remove(this.feedItem);
            // List.remove matches the post by equals. The adapter redraws even when the post was
            // not in its list.
            adapter.notifyDataSetChanged();
        }
    }

    public DeleteItemListener(ContentAdapter adapter, CommunityPost feedItem) {
        this.adapter = adapter;
        this.feedItem = feedItem;
    }

    public final ContentAdapter adapter;
    public final CommunityPost feedItem;

}
