/*
 * Opens a URL in a WebView with JavaScript enabled. The URL comes from the intent's data or, if
 * there is none, from the LINK extra. Back and the close menu item step through the page history
 * before finishing. It works like PaymentActivity but has no stop broadcast receiver.
 */
package com.galmerix.vukasocial.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.appcompat.widget.Toolbar;

import app.ids.ResourceIds;
import app.social.BlankWebViewClient;

import com.galmerix.vukasocial.R;
import com.galmerix.vukasocial.utils.AppBaseActivity;

import java.util.HashMap;

public final class PublicWebOpenActivity extends AppBaseActivity {
    public String url;
    public HashMap viewCache;

    /**
     * Caches views by id; a null result is looked up again on each call.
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
        setContentView(R.layout.activity_public_web_open);
        setSupportActionBar((Toolbar) findCachedView(ResourceIds.toolbar));
        Intent intent = getIntent();
        Uri data = intent.getData();
        // Intent data takes precedence over the LINK extra.
        if (data != null) {
            try {
                this.url = data.toString();
            } catch (Exception unused) {
            }
        } else {
            Intent intent2 = getIntent();
            Bundle extras = intent2.getExtras();
            if (extras == null) {
                // With no data and no extras, onCreate ends with a NullPointerException; extras
                // without LINK leave url null.
                throw new NullPointerException();
            }
            this.url = extras.getString("LINK");
        }
        WebView webView = (WebView) findCachedView(ResourceIds.webView);
        WebSettings settings = webView.getSettings();
        // JavaScript and the app cache are turned on before the page is loaded.
        settings.setJavaScriptEnabled(true);
        WebView webView2 = (WebView) findCachedView(ResourceIds.webView);
        webView2.getSettings().setAppCacheEnabled(true);
        ((WebView) findCachedView(ResourceIds.webView)).loadUrl(this.url);
        WebView webView3 = (WebView) findCachedView(ResourceIds.webView);
        webView3.setWebViewClient(new BlankWebViewClient());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        if (menuItem.getItemId() == R.id.close) {
            // finish runs first, then onBackPressed, which may step back one page instead.
            finish();
            onBackPressed();
        }
        return true;
    }

    @Override
    public void onBackPressed() {
        // Back moves through the WebView's history and finishes only when there is none.
        if (((WebView) findCachedView(ResourceIds.webView)).canGoBack()) {
            ((WebView) findCachedView(ResourceIds.webView)).goBack();
        } else {
            finish();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.optionmenu_contentupload, menu);
        return true;
    }
}
