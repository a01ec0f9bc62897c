package com.galmerix.vukasocial.ui;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import app.ids.ResourceIds;
import app.prefs.PrefsStore;
import app.social.InviteLinkListener;
import app.social.ReferralListener;
import app.event.create.InterestedUser;

import b.e.a.i;
import b.e.a.m.w.c.k;
import b.k.a.c.o.e;
import b.k.a.c.o.e0_2;
import b.k.a.c.o.j;
import b.k.c.k.d.f;

import com.galmerix.vukasocial.R;
import com.galmerix.vukasocial.utils.AppBaseActivity;

import java.util.ArrayList;
import java.util.HashMap;

import z.o.c.h;

/**
 * Shows invited users and creates an invite link.
 */
public final class ShareRefferActivity extends AppBaseActivity {

    /**
     * Accepted invitees; emptied in onCreate and handed to the sheet opened by InviteClickListener
     * index 0.
     */
    public ArrayList<InterestedUser> invitees;

    public HashMap viewCache;
    public PrefsStore prefs;
    public Uri inviteLink;
    public String inviteCode;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            this.prefs = new PrefsStore(this);
            this.setContentView(R.layout.activity_share_reffer);
            Toolbar toolbar = (Toolbar) this.findCachedView(ResourceIds.toolbar);

            this.P(toolbar);
            t.b.k.a supportActionBar = this.K();
            if (supportActionBar == null) {
                h.g();
                throw null;
            } else {
                h.b(supportActionBar, "supportActionBar!!");
                supportActionBar.t(this.getString(R.string.invite_frnds));
                // Created before any listener is attached, so the list click finds it non-null.
                this.invitees = new ArrayList<>();

                i requestManager = b.e.a.b_2.i(this);
                StringBuilder avatarUrl = b.c.a.a.a.r("https://");
                ((b.e.a.h) requestManager.p(avatarUrl.append(this.prefs.getAvatarPath()).toString()).p(new k(), true))
                        .w((ImageView) this.findCachedView(ResourceIds.userAvatar));

                if (this.invitees == null) {
                    h.g();
                    throw null;
                }

                invitees.clear();
                b.d.a.b_2.g requestBuilder1 = new b.d.a.b_2.g<>(h.f(this.prefs.getBaseUrl(), "getAcceptedInvitations.py"));
                requestBuilder1.a("token", this.prefs.getToken());
                b.d.a.b_2 fireRequest = new b.d.a.b_2<>(requestBuilder1);
                ReferralListener acceptedallistener = new ReferralListener(this);
                // The response is read as a JSON array; ReferralListener receives this activity.
                fireRequest.g_3 = b.d.a.h.JSON_ARRAY;
                fireRequest.z = acceptedallistener;
                b.d.f.a.b().a(fireRequest);


                ((TextView) this.findCachedView(ResourceIds.accptdnumbers)).setOnClickListener(new InviteClickListener(0, this));

                // The server is asked for an invite code only when none is stored; otherwise the
                // stored code is shown and the link is built here.
                if (h.a(this.prefs.getInviteCode(), "")) {
                    b.d.a.b_2.g requestBuilder2 = new b.d.a.b_2.g<>(h.f(this.prefs.getBaseUrl(), "invite.py"));
                    requestBuilder2.a("token", this.prefs.getToken());
                    b.d.a.b_2 fireRequest1 = new b.d.a.b_2<>(requestBuilder2);
                    InviteLinkListener inviteListener = new InviteLinkListener(this);
                    fireRequest1.g_3 = b.d.a.h.JSON_ARRAY;
                    fireRequest1.z = inviteListener;
                    b.d.f.a.b().a(fireRequest1);
                } else {
                    this.inviteCode = this.prefs.getInviteCode();
                    TextView textCode = (TextView) this.findCachedView(ResourceIds.textCode);
                    h.b(textCode, "textCode");
                    textCode.setText(prefs.getInviteCode());
                    // The code travels as the invitedby query parameter of the deep link.
                    String dynamicUrl = "https://app.portal.example/?invitedby=" + inviteCode;


                    f dynamicLinks = (f) b.k.c.k.a.b();
                    if (dynamicLinks == null) {
                        throw null;
                    }
                    Bundle params = new Bundle();
                    b.k.c.c.b();
                    b.k.c.c firebaseApp = b.k.c.c.b();
                    firebaseApp.a();
                    params.putString("apiKey", firebaseApp.c_3.a);
                    Bundle paramsBundle = new Bundle();
                    params.putBundle("parameters", paramsBundle);
                    paramsBundle.putParcelable("link", Uri.parse(dynamicUrl));
                    String domain = "https://invitelinks.page.link";
                    // Both patterns must match the whole string; invitelinks.page.link matches the
                    // second, so "domain" becomes "invitelinks.page.link" without the scheme.
                    if (domain.matches("(https:\\/\\/)?[a-z0-9]{3,}\\.app\\.goo\\.gl$") || domain.matches("(https:\\/\\/)?[a-z0-9]{3,}\\" +
                            ".page\\.link$")) {
                        params.putString("domain", domain.replace("https://", ""));
                    }

                    // domainUriPrefix keeps the scheme and is always set, so the domain check
                    // below always passes.
                    params.putString("domainUriPrefix", domain);

                    Bundle bundle = new Bundle();
                    // st, si and sd are the Dynamic Links social preview title, image and
                    // description; apn and amv below name the Android package and minimum version
                    // code.
                    bundle.putString("st", "Welcome to Circle Chat");
                    bundle.putParcelable("si", Uri.parse("https://app.portal.example/test/content/owner/ownerimage/appicon.jpg"));
                    bundle.putString("sd", "Circle Chat - your hyper local web");
                    paramsBundle.putAll(bundle);

                    Bundle bundle1 = new Bundle();
                    bundle1.putString("apn", "com.galmerix.vukasocial");
                    bundle1.putInt("amv", 1);
                    paramsBundle.putAll(bundle1);

                    // A missing apiKey fails here, before any request is sent.
                    if (params.getString("apiKey") == null) {
                        throw new IllegalArgumentException("Missing API key. Set with setApiKey().");
                    } else if (TextUtils.isEmpty(params.getString("domainUriPrefix")) && ((Uri) params.getParcelable("dynamicLink")) == null) {
                        throw new IllegalArgumentException("FDL domain is missing. Set with setDomainUriPrefix() or setDynamicLinkDomain().");
                    } else {
                        // inviteLink is set only by the success callback, so it stays null until
                        // the short link arrives.
                        b.k.a.c.o.h shortLinkTask = dynamicLinks.a_5.c(1, new b.k.c.k.d.k(params));
                        e0_2 shortLinkTaskImpl = (e0_2) shortLinkTask;

                        shortLinkTaskImpl.e(j.a, new e() {
                            @Override
                            public void b(Object shortDynamicLink) {
                                inviteLink = ((b.k.c.k.c) shortDynamicLink).S(); } });

                        // Failures are ignored; inviteLink keeps its previous value.
                        shortLinkTaskImpl.c(j.a, InviteFailureListener.INSTANCE);
                        }

                }

                ((ImageView) this.findCachedView(ResourceIds.inviteWhatsapp)).setOnClickListener(new InviteClickListener(1, this));
                ((ImageView) this.findCachedView(ResourceIds.inviteMessege)).setOnClickListener(new InviteClickListener(2, this));
                ((ImageView) this.findCachedView(ResourceIds.inviteFacebook)).setOnClickListener(new InviteClickListener(3, this));
                ((ImageView) this.findCachedView(ResourceIds.inviteMore)).setOnClickListener(new InviteClickListener(4, this));
            }
    }

    /**
     * Every item is reported handled; only close finishes and calls ExitHelper.onClose.
     */
    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        if (item == null) {
            h.h("item");
            throw null;
        }
        if (item.getItemId() == R.id.close) {
            finish();
            ExitHelper.onClose();
        }
        return true;

    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        this.getMenuInflater().inflate(R.menu.optionmenu_contentupload, menu);
        return true;
    }

    /**
     * Per-id view cache created on first use; null lookups are not remembered and get retried.
     */
    public View findCachedView(int i) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View findViewById;
        findViewById = (View) this.viewCache.get(Integer.valueOf(i));
        if (findViewById == null) {
            View mView = this.findViewById(i);
            this.viewCache.put(Integer.valueOf(i), mView);
            findViewById = mView;
        }
        return findViewById;
    }
}
