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
import app.event.create.EventInterestCallback;
import app.event.create.InterestedUser;
import app.ids.ResourceIds;
import app.prefs.PrefsStore;
import b.d.a.b_2;
import b.d.a.h;
import b.k.a.c.e.s.e;

import com.galmerix.vukasocial.R;
import com.galmerix.vukasocial.utils.AppBaseActivity;
import com.galmerix.vukasocial.utils.widget.CustomViewPager;
import com.google.android.material.tabs.TabLayout;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;

import t.w.u_2;

public final class EventOpenActivity extends AppBaseActivity implements View.OnLayoutChangeListener {

    public HashMap viewCache;
    public ArrayList<InterestedUser> peopleList;
    public PrefsStore pref;
    public String url;
    public boolean isLoading;

    /**
     * Caches views by boxed id. A null from findViewById is stored too, but a stored null reads
     * back as a miss, so missing views are looked up again on each call.
     */
    public View findCachedView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        View view = (View) this.viewCache.get(id);
        if (view == null) {
            view = this.findViewById(id);
            this.viewCache.put(id, view);
        }

        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before any findCachedView call; an earlier lookup would cache null for every
        // id.
        this.setContentView(R.layout.activity_event_open);
        // Setting the toolbar first is what makes getSupportActionBar non-null on the next line.
        this.setSupportActionBar((Toolbar) this.findCachedView(ResourceIds.toolbar));
        ActionBar actionBar = this.getSupportActionBar();
        actionBar.setTitle("");
        ConstraintLayout mainView = (ConstraintLayout) this.findCachedView(ResourceIds.mainview);
        u_2.j0(mainView);
        FrameLayout animationView = (FrameLayout) this.findCachedView(ResourceIds.animationview);
        u_2.Y0(animationView);
        ((TabLayout) this.findCachedView(ResourceIds.postViewPagerTab)).setupWithViewPager((CustomViewPager) this.findCachedView(ResourceIds.slider));
        this.pref = new PrefsStore(this);
        Intent intent = this.getIntent();
        Uri data = intent.getData();
        // A link opened from outside carries the item in its path; an in-app launch passes it as
        // the "URL" extra instead.
        if (data != null) {
            try {
                String path = new URL(data.toString()).getPath();
                // Turn the link path into a relative item url
                this.url = e.K0(path, "/", "./", false, 4);
            } catch (MalformedURLException ex) {
                ex.printStackTrace();
                u_2.c1(this, "Something went wrong...");
                // Returning here leaves url unset and sends no detail request.
                this.finish();
                return;
            }
        } else {
            Bundle extras = this.getIntent().getExtras();
            String extraUrl = extras.getString("URL");
            // A missing extra becomes "", and that empty url is still sent to the server.
            this.url = extraUrl != null ? extraUrl : "";
        }

        // Created empty before the request goes out, so it already exists when EventDetailCallback
        // runs.
        this.peopleList = new ArrayList<>();
        b_2.i listRequest = new b_2.i<>(this.pref.getBaseUrl() + "v2_listMarketItem.py");
        listRequest.i.put("token", this.pref.getToken());
        listRequest.i.put("url", this.url);
        listRequest.i.put("fidelity", this.pref.getFidelity());
        // Same endpoint as MarketOpenActivity; only "type" tells an event from a market offer.
        listRequest.i.put("type", "event");
        b_2 request = new b_2<>(listRequest);
        EventDetailCallback callback = new EventDetailCallback(this);
        request.g_3 = h.JSON_OBJECT;
        request.A = callback;
        b.d.f.a.b().a(request);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        this.getMenuInflater().inflate(R.menu.market_others_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        // Returns true for every item, including ones neither branch handles.
        if (itemId != R.id.close) {
            if (itemId == R.id.share) {
                StringBuilder builder = new StringBuilder("https://").append(this.pref.getServerIp());
                String shareUrl = builder.append(e.K0(this.url, ".", "", false, 4)).toString();
                Intent shareIntent = new Intent("android.intent.action.SEND");
                shareIntent.setType("text/plain");
                // The subject and the first line of the text use the same string, formatted with
                // the environment name.
                shareIntent.putExtra("android.intent.extra.SUBJECT", this.getString(R.string.share_event_text, this.pref.getEnvName()));
                StringBuilder text = new StringBuilder();
                shareIntent.putExtra("android.intent.extra.TEXT", text.append(this.getString(R.string.share_event_text, this.pref.getEnvName())).append('\n').append(shareUrl).toString());
                this.startActivity(Intent.createChooser(shareIntent, "Share using"));
            }
        } else {
            this.finish();
            ExitHelper.exit();
        }

        return true;
    }

    /**
     * Static, so it can be called with the activity from outside; the activity's pref and url must
     * already be set.
     */
    public static final void sendInterest(EventOpenActivity activity) {
        Button button = (Button) activity.findCachedView(ResourceIds.showIntrestBtn);
        u_2.j0(button);
        b_2.i interestRequest = new b_2.i<>(activity.pref.getBaseUrl() + "sendEventInterest.py");
        interestRequest.i.put("token", activity.pref.getToken());
        interestRequest.i.put("url", activity.url);
        interestRequest.i.put("status", "interested");
        b_2 request = new b_2<>(interestRequest);
        EventInterestCallback callback = new EventInterestCallback(activity);
        // Expects a plain string reply, so the listener goes in B rather than A.
        request.g_3 = h.STRING;
        request.B = callback;
        b.d.f.a.b().a(request);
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
