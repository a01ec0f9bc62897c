/*
 * Shows one market service item. onCreate shows a loading frame, hides the main content and rating
 * bar, and links the tab strip to the pager. It then takes the item url from the launching
 * intent's data URI or, failing that, its "URL" extra. It posts that url with the token, the
 * fidelity and the type "service" to the market list endpoint, and ServiceDetailCallback, given
 * this activity, handles the JSON reply. The options menu reads the same pref and url fields to
 * close the screen or share a link, and it throws if either is still unset.
 */
package com.galmerix.vukasocial.ui.market.service;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RatingBar;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.ids.ResourceIds;
import app.prefs.PrefsStore;
import app.market.service.open.ServiceDetailCallback;
import kotlin.text.StringsKt;
import com.androidnetworking.common.ANRequest;
import com.androidnetworking.common.ResponseType;
import com.androidnetworking.internal.ANRequestQueue;
import common.text.UrlBuilder;

import com.galmerix.vukasocial.R;
import com.galmerix.vukasocial.ui.ExitHelper;
import com.galmerix.vukasocial.utils.AppBaseActivity;
import com.galmerix.vukasocial.utils.widget.CustomViewPager;
import com.google.android.material.tabs.TabLayout;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;

import kotlin.jvm.internal.Intrinsics;

import util.view.ViewUtils;

public final class ServiceOpenActivity extends AppBaseActivity implements View.OnLayoutChangeListener {
    /**
     * Map from view id to View, created on first lookup by _$_findCachedViewById and kept for the
     * activity's lifetime.
     */
    public HashMap _$_findViewCache;
    /**
     * Set in onCreate before any read; getPref and the menu code throw if it is still null.
     */
    public PrefsStore pref;
    /**
     * Relative item path: a link path "/a/b" is stored as "./a/b", and sharing turns it back into
     * "/a/b" after the server IP.
     */
    public String url;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_service_open);
        setSupportActionBar((Toolbar) _$_findCachedViewById(ResourceIds.toolbar));
        ActionBar supportActionBar = getSupportActionBar();
        // With no support action bar none of the setup below runs and a NullPointerException is
        // thrown at the end of the method.
        if (supportActionBar != null) {
            supportActionBar.setTitle("");
            // The loading frame is shown and the main content and rating bar hidden before the
            // request is sent.
            FrameLayout frameLayout = (FrameLayout) _$_findCachedViewById(ResourceIds.animationview);
            Intrinsics.checkExpressionValueIsNotNull(frameLayout, "animationview");
            ViewUtils.show(frameLayout);
            ConstraintLayout constraintLayout = (ConstraintLayout) _$_findCachedViewById(ResourceIds.mainview);
            Intrinsics.checkExpressionValueIsNotNull(constraintLayout, "mainview");
            ViewUtils.hide(constraintLayout);
            RatingBar ratingBar = (RatingBar) _$_findCachedViewById(ResourceIds.ratingBar);
            Intrinsics.checkExpressionValueIsNotNull(ratingBar, "ratingBar");
            ViewUtils.hide(ratingBar);
            ((TabLayout) _$_findCachedViewById(ResourceIds.postViewPagerTab)).setupWithViewPager((CustomViewPager) _$_findCachedViewById(ResourceIds.slider));
            Intent intent = getIntent();
            Intrinsics.checkExpressionValueIsNotNull(intent, "intent");
            Uri data = intent.getData();
            // Created before the url is parsed, so every later read of this.pref in this method
            // finds it set.
            this.pref = new PrefsStore(this);
            // A data URI takes priority; the "URL" extra is used only when the intent carries no
            // data.
            if (data != null) {
                try {
                    String obj = data.toString();
                    // java.net.URL throws MalformedURLException for a scheme it has no handler
                    // for; getPath drops any query and fragment.
                    String path = new URL(obj).getPath();
                    Intrinsics.checkExpressionValueIsNotNull(path, "url_.path");
                    // Build the item url from the deep link path
                    this.url = StringsKt.replaceFirst(path, "/", "./", false);
                } catch (MalformedURLException e) {
                    // On a bad link the user sees an error message and the screen closes without
                    // sending any request.
                    e.printStackTrace();
                    String string = getString(R.string.something_went_wrong_msg);
                    Intrinsics.checkExpressionValueIsNotNull(string, "getString(R.string.something_went_wrong_msg)");
                    ViewUtils.showMessage(this, string);
                    finish();
                    return;
                }
            } else {
                Intent intent2 = getIntent();
                Intrinsics.checkExpressionValueIsNotNull(intent2, "intent");
                Bundle extras = intent2.getExtras();
                // A missing "URL" key gives an empty url, which is still sent; an intent with no
                // extras at all throws a NullPointerException.
                if (extras != null) {
                    String string2 = extras.getString("URL");
                    if (string2 == null) {
                        string2 = "";
                    }
                    this.url = string2;
                } else {
                    Intrinsics.throwNpe();
                    throw null;
                }
            }
            PrefsStore prefsStore = this.pref;
            if (prefsStore != null) {
                // The endpoint name is joined straight onto the base URL with no separator added.
                ANRequest.PostRequestBuilder builder = new ANRequest.PostRequestBuilder<>(Intrinsics.stringPlus(prefsStore.getBaseUrl(), "v2_listMarketItem.py"));
                PrefsStore prefsStore2 = this.pref;
                if (prefsStore2 != null) {
                    String token = prefsStore2.getToken();
                    builder.addBodyParameter("token", token);
                    String str = this.url;
                    if (str != null) {
                        builder.addBodyParameter("url", str);
                        PrefsStore prefsStore3 = this.pref;
                        if (prefsStore3 != null) {
                            String fidelity = prefsStore3.getFidelity();
                            builder.addBodyParameter("fidelity", fidelity);
                            builder.addBodyParameter("type", "service"); ANRequest apiRequest = new ANRequest<>(builder);
                            ServiceDetailCallback serviceDetailCallback = new ServiceDetailCallback(this);
                            // Response type and listener are set on the request before it is
                            // queued, so the JSON object reaches ServiceDetailCallback.
                            apiRequest.mResponseType = ResponseType.JSON_OBJECT;
                            apiRequest.mJSONObjectRequestListener = serviceDetailCallback;
                            ANRequestQueue.getInstance().addRequest(apiRequest);
                            // This is the only normal exit; each branch below it throws.
                            return;
                        }
                        Intrinsics.throwUninitializedPropertyAccessException("pref");
                        throw null;
                    }
                    Intrinsics.throwUninitializedPropertyAccessException("url");
                    throw null;
                }
                Intrinsics.throwUninitializedPropertyAccessException("pref");
                throw null;
            }
            Intrinsics.throwUninitializedPropertyAccessException("pref");
            throw null;
        }
        Intrinsics.throwNpe();
        throw null;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.market_others_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        if (menuItem == null) {
            // A null item throws at once.
            Intrinsics.checkNotNullParameter(menuItem, "item");
            throw null;
        } else if (menuItem.getItemId() == R.id.close) {
            // Close finishes this screen and then calls ExitHelper.onExit.
            finish();
            ExitHelper.onExit();
            return true;
        } else if (menuItem.getItemId() != R.id.share) {
            return true;
        } else {
            StringBuilder sb = UrlBuilder.newBuilder("https://");
            PrefsStore prefsStore = this.pref;
            if (prefsStore != null) {
                sb.append(prefsStore.getServerIp());
                String str = this.url;
                if (str != null) {
                    // Drops the first "." in url: "./a/b" becomes "/a/b", so the link reads as the
                    // server IP followed by "/a/b".
                    sb.append(StringsKt.replaceFirst(str, ".", "", false));
                    String sb2 = sb.toString();
                    Intent intent = new Intent(Intent.ACTION_SEND);
                    intent.setType("text/plain");
                    intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.service_share_text));
                    // The share text goes in both the subject and the body, with the link on the
                    // next line of the body.
                    intent.putExtra(Intent.EXTRA_TEXT, getString(R.string.service_share_text) + "\n" + sb2);
                    startActivity(Intent.createChooser(intent, "Share using"));
                    return true;
                }
                Intrinsics.throwUninitializedPropertyAccessException("url");
                throw null;
            }
            Intrinsics.throwUninitializedPropertyAccessException("pref");
            throw null;
        }
    }

    @Override
    public void onLayoutChange(View view, int i, int i2, int i3, int i4, int i5, int i6, int i7, int i8) {
    }

    /**
     * The first lookup of an id calls findViewById and stores the result; a stored null is looked
     * up again next time, since get returns null for it.
     */
    public View _$_findCachedViewById(int i) {
        if (this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap();
        }
        View view = (View) this._$_findViewCache.get(Integer.valueOf(i));
        if (view == null) {
            view = findViewById(i);
            this._$_findViewCache.put(Integer.valueOf(i), view);
        }
        return view;
    }

    /** Another name of getPref(), as ServiceDetailCallback calls it. */
    public final PrefsStore preferences() {
        return getPref();
    }

    /**
     * Throws instead of returning null when onCreate has not yet set pref.
     */
    public final PrefsStore getPref() {
        PrefsStore prefsStore = this.pref;
        if (prefsStore == null) {
            Intrinsics.throwUninitializedPropertyAccessException("pref");
            throw null;
        }
        return prefsStore;
    }
}
