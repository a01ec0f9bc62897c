/*
 * Shows one market offer. onCreate shows the loading animation over a hidden main view, links the
 * tab strip to the slider pager, derives the offer's relative url from a link or the URL extra,
 * and posts it to the list endpoint with OfferDetailCallback taking the reply. The url and pref
 * fields are shared state: sharing rebuilds a public link from them, and the callback reaches pref
 * through getPref or its alias session. Views come through findCachedView, which memoizes
 * findViewById results in viewCache.
 */
package com.galmerix.vukasocial.ui.market.offer;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.ids.ResourceIds;
import app.market.detail.OfferDetailCallback;
import app.prefs.PrefsStore;
import com.androidnetworking.common.ANRequest;
import com.androidnetworking.common.ResponseType;
import com.androidnetworking.internal.ANRequestQueue;
import kotlin.text.StringsKt;

import com.galmerix.vukasocial.R;
import com.galmerix.vukasocial.ui.ExitHelper;
import com.galmerix.vukasocial.utils.AppBaseActivity;
import com.galmerix.vukasocial.utils.widget.CustomViewPager;
import com.google.android.material.tabs.TabLayout;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;

import util.view.ViewUtils;

public final class MarketOpenActivity extends AppBaseActivity implements View.OnLayoutChangeListener {
    /**
     * Created on the first findCachedView call; maps boxed view ids to views.
     */
    public HashMap viewCache;

    public PrefsStore pref;
    public String url;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_market_open);
        this.setSupportActionBar((Toolbar) this.findCachedView(ResourceIds.toolbar));
        FrameLayout animationView = (FrameLayout) this.findCachedView(ResourceIds.animationview);
        ViewUtils.show(animationView);
        ConstraintLayout mainView = (ConstraintLayout) this.findCachedView(ResourceIds.mainview);
        ViewUtils.hide(mainView);
        ((TabLayout) this.findCachedView(ResourceIds.postViewPagerTab)).setupWithViewPager((CustomViewPager) this.findCachedView(ResourceIds.slider));
        ((CustomViewPager) this.findCachedView(ResourceIds.slider)).addOnPageChangeListener(new MarketPageChangeListener());
        ActionBar actionBar = this.getSupportActionBar();
        actionBar.setTitle("");
        this.pref = new PrefsStore(this);
        Intent intent = this.getIntent();
        Uri data = intent.getData();
        this.pref = new PrefsStore(this);
        // Link data takes priority over the extra. A path like /offer/7 becomes ./offer/7, because
        // only the first slash is replaced.
        if (data != null) {
            try {
                String path = new URL(data.toString()).getPath();
                // Turn the link path into a relative item url
                this.url = StringsKt.replaceFirst(path, "/", "./", false);
            } catch (MalformedURLException ex) {
                ex.printStackTrace();
                ViewUtils.showMessage(this, "Something went wrong...");
                // finish alone does not stop onCreate, so the return keeps the request from being
                // sent.
                this.finish();
                return;
            }
        } else {
            Bundle extras = this.getIntent().getExtras();
            String extraUrl = extras.getString("URL");
            // With no URL extra, url is the empty string and is still sent.
            this.url = extraUrl != null ? extraUrl : "";
        }

        ANRequest.PostRequestBuilder listRequest = new ANRequest.PostRequestBuilder<>(this.pref.getBaseUrl() + "v2_listMarketItem.py");
        listRequest.addBodyParameter("token", this.pref.getToken());
        listRequest.addBodyParameter("fidelity", this.pref.getFidelity());
        listRequest.addBodyParameter("url", this.url);
        // marketoffers selects offer entries at the same endpoint that EventOpenActivity queries
        // with event.
        listRequest.addBodyParameter("type", "marketoffers");
        ANRequest request = new ANRequest<>(listRequest);
        OfferDetailCallback callback = new OfferDetailCallback(this);
        request.mResponseType = ResponseType.JSON_OBJECT;
        request.mJSONObjectRequestListener = callback;
        ANRequestQueue.getInstance().addRequest(request);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        this.getMenuInflater().inflate(R.menu.market_others_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        // Close finishes the screen and then calls ExitHelper.exit. Any item other than close and
        // share falls through, and true is returned either way.
        if (itemId != R.id.close) {
            if (itemId == R.id.share) {
                StringBuilder builder = new StringBuilder("https://").append(this.pref.getServerIp());
                String shareUrl = builder.append(StringsKt.replaceFirst(this.url, ".", "", false)).toString();
                Intent shareIntent = new Intent("android.intent.action.SEND");
                shareIntent.setType("text/plain");
                shareIntent.putExtra("android.intent.extra.SUBJECT", this.getString(R.string.share_offer_text));
                // Unlike the event screen, the offer text takes no format argument.
                shareIntent.putExtra("android.intent.extra.TEXT", this.getString(R.string.share_offer_text) + "\n" + shareUrl);
                this.startActivity(Intent.createChooser(shareIntent, "Share using"));
            }
        } else {
            this.finish();
            ExitHelper.exit();
        }

        return true;
    }

    public final PrefsStore getPref() {
        return this.pref;
    }

    /** Another name of getPref(), as OfferDetailCallback calls it. */
    public final PrefsStore session() {
        return getPref();
    }

    public View findCachedView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        View view = (View) this.viewCache.get(id);
        // A null lookup is cached too but reads back as null, so a missing id triggers
        // findViewById on every call.
        if (view == null) {
            view = this.findViewById(id);
            this.viewCache.put(id, view);
        }

        return view;
    }

    @Override
    public void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
    }
}
