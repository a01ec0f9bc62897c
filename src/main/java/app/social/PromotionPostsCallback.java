/*
 * Fills the data list of ListAllPostForPromotion from a JSON array of posts, then refreshes the
 * adapter of the listAllPost RecyclerView. Each object becomes a PageContent built from one of two
 * field sets, chosen by its "type" value. Every failure is swallowed by the catch-all, whether a
 * missing key, a null response, an unset list or a missing adapter. onError does nothing either,
 * so after any failure the screen keeps whatever it showed.
 */
package app.social;

import androidx.recyclerview.widget.RecyclerView;

import app.ids.ResourceIds;

import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONArrayRequestListener;

import com.galmerix.vukasocial.ui.ListAllPostForPromotion;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import kotlin.jvm.internal.Intrinsics;

public final class PromotionPostsCallback implements JSONArrayRequestListener {
    public final ListAllPostForPromotion promotion;

    @Override
    public void onResponse(JSONArray response) {
        try {
            // A null response reaches throwNpe, which the catch below swallows, so nothing is
            // added.
            if (response != null) {
                int senderCount = response.length();
                for (int i = 0; i < senderCount; i++) {
                    JSONObject d = response.getJSONObject(i);
                    // A post without a "type" key throws here, which ends the whole loop and skips
                    // the adapter refresh.
                    String type = d.getString("type");
                    // Event, market-offer and service posts use url, title, type, path and
                    // creationTimeBeautify, with an empty last argument. Every other type uses
                    // url, description, type, image, postTime and communityName. So for a
                    // "service" post, the title fills the second argument, where other posts put
                    // their description.
                    if (type != null && (type.equals("event") || type.equals("marketoffers") || type.equals("service"))) {
                        ArrayList<PageContent> arrayList = this.promotion.data;
                        if (arrayList != null) {
                            String string = d.getString("url");
                            Intrinsics.checkExpressionValueIsNotNull(string, "d.getString(\"url\")");
                            String string2 = d.getString("title");
                            Intrinsics.checkExpressionValueIsNotNull(string2, "d.getString(\"title\")");
                            String string3 = d.getString("type");
                            Intrinsics.checkExpressionValueIsNotNull(string3, "d.getString(\"type\")");
                            String string4 = d.getString("path");
                            Intrinsics.checkExpressionValueIsNotNull(string4, "d.getString(\"path\")");
                            String string5 = d.getString("creationTimeBeautify");
                            Intrinsics.checkExpressionValueIsNotNull(string5, "d.getString(\"creationTimeBeautify\")");
                            arrayList.add(new PageContent(string, string2, string3, string4, string5, ""));
                        } else {
                            Intrinsics.throwUninitializedPropertyAccessException("data");
                            throw null;
                        }
                    } else {
                        ArrayList<PageContent> arrayList3 = this.promotion.data;
                        if (arrayList3 != null) {
                            String string12 = d.getString("url");
                            Intrinsics.checkExpressionValueIsNotNull(string12, "d.getString(\"url\")");
                            String string13 = d.getString("description");
                            Intrinsics.checkExpressionValueIsNotNull(string13, "d.getString(\"description\")");
                            String string14 = d.getString("type");
                            Intrinsics.checkExpressionValueIsNotNull(string14, "d.getString(\"type\")");
                            String string15 = d.getString("image");
                            Intrinsics.checkExpressionValueIsNotNull(string15, "d.getString(\"image\")");
                            String string16 = d.getString("postTime");
                            Intrinsics.checkExpressionValueIsNotNull(string16, "d.getString(\"postTime\")");
                            String string17 = d.getString("communityName");
                            Intrinsics.checkExpressionValueIsNotNull(string17, "d.getString(\"communityName\")");
                            arrayList3.add(new PageContent(string12, string13, string14, string15, string16, string17));
                        } else {
                            Intrinsics.throwUninitializedPropertyAccessException("data");
                            throw null;
                        }
                    }
                }
                // This is reached only if every item parsed. Any exception above skips this
                // refresh, leaving the added items in data without notifying the adapter.
                RecyclerView listAllPost = (RecyclerView) this.promotion.findCachedView(ResourceIds.listAllPost);
                // A missing view fails this check, and the exception is swallowed like the others.
                Intrinsics.checkExpressionValueIsNotNull(listAllPost, "listAllPost");
                RecyclerView.Adapter adapter = listAllPost.getAdapter();
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                } else {
                    Intrinsics.throwNpe();
                    throw null;
                }
            } else {
                Intrinsics.throwNpe();
                throw null;
            }
        } catch (Exception ex) {
        }
    }

    /**
     * Request failures are ignored, with no message, and the list is left as it is.
     */
    @Override
    public void onError(ANError error) {
    }

    public PromotionPostsCallback(ListAllPostForPromotion promotion) {
        this.promotion = promotion;
    }
}
