/*
 * Lists the user's own promoted posts. onCreate sets a fixed explanatory title and posts the
 * stored token with request "myown" to the promoted-contents script. The JSON array reply is
 * routed to PromotionPostsCallback, and an AdListAdapter is bound over the data list. The close
 * menu item finishes the activity and calls ExitHelper.exit.
 */
package com.galmerix.vukasocial.ui;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import app.ids.ResourceIds;
import app.prefs.PrefsStore;
import app.social.AdListAdapter;
import app.social.MyContent;
import app.social.PageContent;
import app.social.PromotionPostsCallback;

import com.galmerix.vukasocial.R;

import java.util.ArrayList;
import java.util.HashMap;
import com.androidnetworking.common.ANRequest;
import com.androidnetworking.common.ResponseType;
import com.androidnetworking.internal.ANRequestQueue;

public final class ListAllPostForPromotion extends AppCompatActivity {
    public ArrayList<PageContent> data;
    public PrefsStore pref;
    public HashMap viewCache;

    /**
     * Caches views by id; a null result is stored but looked up again on each call.
     */
    public View findCachedView(int i) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(Integer.valueOf(i));
        if (view != null) {
            return view;
        }
        View findViewById = findViewById(i);
        this.viewCache.put(Integer.valueOf(i), findViewById);
        return findViewById;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_list_all_post_for_promotion);
        setSupportActionBar((Toolbar) findCachedView(ResourceIds.toolbar));
        this.data = new ArrayList<>();
        this.pref = new PrefsStore(this);
        TextView textView = (TextView) findCachedView(ResourceIds.textTitle);
        textView.setText("Lumora is the fastest growing hyperlocal content marketplace. Promote your post to reach thousands of people within your area. Lumora ads are the most cost effective way to promote your business or your content.");
        // The list was just created, so clearing it leaves it empty.
        this.data.clear();
        String url = this.pref.getBaseUrl() + "listPromotedContents.py";
        ANRequest.PostRequestBuilder requestBuilder = new ANRequest.PostRequestBuilder<>(url);
        String token = this.pref.getToken();
        // Token and request type are sent as form body parameters of a POST, not in the URL.
        requestBuilder.addBodyParameter("token", token);
        requestBuilder.addBodyParameter("request", "myown");
        ANRequest request = new ANRequest<>(requestBuilder);
        PromotionPostsCallback promotionPostsCallback = new PromotionPostsCallback(this);
        request.mResponseType = ResponseType.JSON_ARRAY;
        request.mJSONArrayRequestListener = promotionPostsCallback;
        ANRequestQueue.getInstance().addRequest(request);
        RecyclerView recyclerView = (RecyclerView) findCachedView(ResourceIds.listAllPost);
        // Attached after the request is queued; the adapter wraps the same data list the activity
        // holds.
        recyclerView.setAdapter(new AdListAdapter(this.data));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.optionmenu_contentupload, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Returns true for every item, so all menu selections count as handled, not only close.
        if (item.getItemId() == R.id.close) {
            finish();
            ExitHelper.exit();
        }
        return true;
    }
}
