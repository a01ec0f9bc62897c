package app.social;

import androidx.recyclerview.widget.RecyclerView;

import app.ids.ResourceIds;

import b.d.c.a;
import b.d.e.e;

import com.galmerix.vukasocial.ui.ListAllPostForPromotion;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import z.o.c.h;

/**
 * Appends the response's items to the promotion screen's data list, then refreshes the list once.
 */
public final class PromotionPostsCallback implements e {
    public final ListAllPostForPromotion promotion;

    @Override
    public void b(JSONArray response) {
        // Any exception, including a missing key, is swallowed. Items added before it stay in the
        // list, but the adapter is not refreshed.
        try {
            if (response != null) {
                int senderCount = response.length();
                for (int i = 0; i < senderCount; i++) {
                    JSONObject d = response.getJSONObject(i);
                    String type = d.getString("type");
                    // event, marketoffers and service items fill in title, path and
                    // creationTimeBeautify, with an empty last field. Every other type, including
                    // a null one, reads description, image, postTime and communityName.
                    if (type != null && (type.equals("event") || type.equals("marketoffers") || type.equals("service"))) {
                        // data must already exist. This callback only appends and never clears it,
                        // so repeated calls accumulate items.
                        ArrayList<PageContent> arrayList = this.promotion.data;
                        if (arrayList != null) {
                            String string = d.getString("url");
                            h.b(string, "d.getString(\"url\")");
                            String string2 = d.getString("title");
                            h.b(string2, "d.getString(\"title\")");
                            String string3 = d.getString("type");
                            h.b(string3, "d.getString(\"type\")");
                            String string4 = d.getString("path");
                            h.b(string4, "d.getString(\"path\")");
                            String string5 = d.getString("creationTimeBeautify");
                            h.b(string5, "d.getString(\"creationTimeBeautify\")");
                            arrayList.add(new PageContent(string, string2, string3, string4, string5, ""));
                        } else {
                            h.i("data");
                            throw null;
                        }
                    } else {
                        ArrayList<PageContent> arrayList3 = this.promotion.data;
                        if (arrayList3 != null) {
                            String string12 = d.getString("url");
                            h.b(string12, "d.getString(\"url\")");
                            String string13 = d.getString("description");
                            h.b(string13, "d.getString(\"description\")");
                            String string14 = d.getString("type");
                            h.b(string14, "d.getString(\"type\")");
                            String string15 = d.getString("image");
                            h.b(string15, "d.getString(\"image\")");
                            String string16 = d.getString("postTime");
                            h.b(string16, "d.getString(\"postTime\")");
                            String string17 = d.getString("communityName");
                            h.b(string17, "d.getString(\"communityName\")");
                            arrayList3.add(new PageContent(string12, string13, string14, string15, string16, string17));
                        } else {
                            h.i("data");
                            throw null;
                        }
                    }
                }
                // The refresh runs once, after the whole array is read.
                RecyclerView listAllPost = (RecyclerView) this.promotion.findCachedView(ResourceIds.listAllPost);
                h.b(listAllPost, "listAllPost");
                RecyclerView.Adapter adapter = listAllPost.getAdapter();
                if (adapter != null) {
                    adapter.e_3.b();
                } else {
                    h.g();
                    throw null;
                }
            } else {
                // A null response adds nothing and triggers no refresh.
                h.g();
                throw null;
            }
        } catch (Exception ex) {
        }
    }

    /**
     * Errors are ignored, and the list and adapter are left unchanged.
     */
    @Override
    public void a(a error) {
    }

    public PromotionPostsCallback(ListAllPostForPromotion promotion) {
        this.promotion = promotion;
    }
}
