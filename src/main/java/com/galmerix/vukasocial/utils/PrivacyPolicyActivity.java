/*
 * Shows a privacy notice as HTML text whose link can be tapped, plus a close button that finishes
 * the activity; views are fetched once through a small id-to-view cache.
 */
package com.galmerix.vukasocial.utils;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.ids.ResourceIds;

import com.galmerix.vukasocial.R;

import java.util.HashMap;

import kotlin.jvm.internal.Intrinsics;

public final class PrivacyPolicyActivity extends Activity {
    public HashMap _$_findViewCache;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_policy);
        // On API 24 and later the flags form of fromHtml is used with 0, the legacy mode; older
        // releases only have the one-argument form, so both build the same Spanned text.
        Spanned fromHtml = Build.VERSION.SDK_INT >= 24 ? Html.fromHtml("Demo App is powered by Acme framework, The privacy policy is defined at " + "<a href= https://policy.example/PrivacyPolicy.html >https://policy.example/privacypolicy.html</a>", 0) : Html.fromHtml("Demo App is powered by Acme framework, The privacy policy is defined at " + "<a href= https://policy.example/PrivacyPolicy.html >https://policy.example/privacypolicy.html</a>");
        TextView textView = (TextView) _$_findCachedViewById(ResourceIds.privacy_text);
        Intrinsics.checkExpressionValueIsNotNull(textView, "privacy_text");
        // Without LinkMovementMethod the anchor in the text is drawn but taps on it do nothing.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        TextView textView2 = (TextView) _$_findCachedViewById(ResourceIds.privacy_text);
        Intrinsics.checkExpressionValueIsNotNull(textView2, "privacy_text");
        textView2.setText(fromHtml);
        ((ImageView) _$_findCachedViewById(ResourceIds.closeBtn)).setOnClickListener(new View.OnClickListener() {
            public final void onClick(View view) {
                PrivacyPolicyActivity.this.finish();
            }
        });
    }

    /**
     * The first lookup of an id calls findViewById and caches it; a cached null is looked up again
     * on the next call.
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
}
