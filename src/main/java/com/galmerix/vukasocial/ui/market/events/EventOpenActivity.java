/*
 * Shows one market event. onCreate works out the event's relative url from a link or an intent
 * extra, hides the main view behind a loading animation and posts that url to the list endpoint,
 * with EventDetailCallback taking the reply. The url field is shared state, read later by sharing
 * and by sendInterest, which posts the user's interest and hides its button. Views are looked up
 * through findCachedView, which memoizes findViewById results in viewCache. pref must be set in
 * onCreate before menu sharing or sendInterest runs.
 */
package com.galmerix.vukasocial.ui.market.events;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.event.create.EventDetailCallback;
import app.event.create.InterestSubmitCallback;
import app.event.create.InterestedUser;
import app.ids.ResourceIds;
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
import java.util.ArrayList;
import java.util.HashMap;

import util.view.ViewUtils;

public final class EventOpenActivity extends AppBaseActivity implements View.OnLayoutChangeListener {

    /**
     * Created lazily; a raw map from view id to the view found for it, so ids are stored as boxed
     * Integer keys.
     */
    public HashMap viewCache;
    /**
     * Created empty in onCreate before the detail request is queued, so it is non-null by the time
     * the callback reaches it through getPeopleList.
     */
    public ArrayList<InterestedUser> peopleList;
    public PrefsStore pref;
    public String url;
    public boolean isLoading;

    public View findCachedView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        View view = (View) this.viewCache.get(id);
        // A null result is stored too, but get returns null for it again, so an id missing from
        // the layout is looked up anew on every call.
        if (view == null) {
            view = this.findViewById(id);
            this.viewCache.put(id, view);
        }

        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_event_open);
        this.setSupportActionBar((Toolbar) this.findCachedView(ResourceIds.toolbar));
        ActionBar actionBar = this.getSupportActionBar();
        actionBar.setTitle("");
        ConstraintLayout mainView = (ConstraintLayout) this.findCachedView(ResourceIds.mainview);
        // The main view is hidden and the loading animation shown here; nothing in this class
        // swaps them back.
        ViewUtils.hide(mainView);
        FrameLayout animationView = (FrameLayout) this.findCachedView(ResourceIds.animationview);
        ViewUtils.show(animationView);
        ((TabLayout) this.findCachedView(ResourceIds.postViewPagerTab)).setupWithViewPager((CustomViewPager) this.findCachedView(ResourceIds.slider));
        this.pref = new PrefsStore(this);
        Intent intent = this.getIntent();
        Uri data = intent.getData();
        // A view intent's data link wins over the URL extra. For a link path such as /event/42,
        // the url becomes ./event/42.
        if (data != null) {
            try {
                String path = new URL(data.toString()).getPath();
                // Turn the link path into a relative item url
                this.url = StringsKt.replaceFirst(path, "/", "./", false);
            } catch (MalformedURLException ex) {
                ex.printStackTrace();
                ViewUtils.showMessage(this, "Something went wrong...");
                // finish alone does not end onCreate, so the return keeps the request below from
                // being sent with no url.
                this.finish();
                return;
            }
        } else {
            Bundle extras = this.getIntent().getExtras();
            String extraUrl = extras.getString("URL");
            // A missing URL extra leaves url as the empty string, which is still posted.
            this.url = extraUrl != null ? extraUrl : "";
        }

        this.peopleList = new ArrayList<>();
        ANRequest.PostRequestBuilder listRequest = new ANRequest.PostRequestBuilder<>(this.pref.getBaseUrl() + "v2_listMarketItem.py");
        listRequest.addBodyParameter("token", this.pref.getToken());
        listRequest.addBodyParameter("url", this.url);
        listRequest.addBodyParameter("fidelity", this.pref.getFidelity());
        // The type field selects event entries; MarketOpenActivity posts marketoffers to the same
        // endpoint.
        listRequest.addBodyParameter("type", "event");
        ANRequest request = new ANRequest<>(listRequest);
        EventDetailCallback callback = new EventDetailCallback(this);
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
        // The close item finishes this screen and then calls ExitHelper.exit, and share builds a
        // text intent. Any other item is ignored, and true is returned in every case.
        if (itemId != R.id.close) {
            if (itemId == R.id.share) {
                StringBuilder builder = new StringBuilder("https://").append(this.pref.getServerIp());
                String shareUrl = builder.append(StringsKt.replaceFirst(this.url, ".", "", false)).toString();
                Intent shareIntent = new Intent("android.intent.action.SEND");
                shareIntent.setType("text/plain");
                shareIntent.putExtra("android.intent.extra.SUBJECT", this.getString(R.string.share_event_text, this.pref.getEnvName()));
                StringBuilder text = new StringBuilder();
                // The body is the same subject text, a newline, then the share url.
                shareIntent.putExtra("android.intent.extra.TEXT", text.append(this.getString(R.string.share_event_text, this.pref.getEnvName())).append('\n').append(shareUrl).toString());
                this.startActivity(Intent.createChooser(shareIntent, "Share using"));
            }
        } else {
            this.finish();
            ExitHelper.exit();
        }

        return true;
    }

    public static final void sendInterest(EventOpenActivity activity) {
        Button button = (Button) activity.findCachedView(ResourceIds.showIntrestBtn);
        // The button is hidden before the request is queued, so it is gone from the screen while
        // the post is pending.
        ViewUtils.hide(button);
        ANRequest.PostRequestBuilder interestRequest = new ANRequest.PostRequestBuilder<>(activity.pref.getBaseUrl() + "sendEventInterest.py");
        interestRequest.addBodyParameter("token", activity.pref.getToken());
        interestRequest.addBodyParameter("url", activity.url);
        interestRequest.addBodyParameter("status", "interested");
        ANRequest request = new ANRequest<>(interestRequest);
        InterestSubmitCallback callback = new InterestSubmitCallback(activity);
        // The reply is read as a plain string and passed to InterestSubmitCallback.
        request.mResponseType = ResponseType.STRING;
        request.mStringRequestListener = callback;
        ANRequestQueue.getInstance().addRequest(request);
    }

    /** Another name of sendInterest, as EventDetailCallback calls it. */
    public static void showInterest(EventOpenActivity activity) {
        sendInterest(activity);
    }

    /** Another name of sendInterest, as InterestDetailsCallback calls it. */
    public static void submitInterest(EventOpenActivity activity) {
        sendInterest(activity);
    }

    public final PrefsStore getPref() {
        return this.pref;
    }

    public final ArrayList<InterestedUser> getPeopleList() {
        return this.peopleList;
    }

    @Override
    public void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
    }
}
