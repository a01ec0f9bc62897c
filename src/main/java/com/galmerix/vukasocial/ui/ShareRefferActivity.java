/*
 * Invite screen that loads the user's avatar, queues a request for accepted invitations, and then
 * takes one of two paths. With no stored invite code it requests one from invite.py. With a stored
 * code it shows the code and asks Firebase Dynamic Links for a short link. invitees, inviteCode
 * and inviteLink are public fields that InviteClickListener reads when its buttons are tapped. The
 * network replies go to ReferralListener and InviteLinkListener, and each receives this activity.
 */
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

import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskExecutors;
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks;
import androidx.appcompat.app.ActionBar;
import com.androidnetworking.common.ANRequest;
import com.androidnetworking.common.ResponseType;
import com.androidnetworking.internal.ANRequestQueue;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.google.firebase.FirebaseApp;
import com.google.firebase.dynamiclinks.DynamicLink;
import com.google.firebase.dynamiclinks.ShortDynamicLink;
import common.text.UrlBuilder;

import com.galmerix.vukasocial.R;
import com.galmerix.vukasocial.utils.AppBaseActivity;

import java.util.ArrayList;
import java.util.HashMap;

import kotlin.jvm.internal.Intrinsics;

/**
 * Shows invited users and creates an invite link.
 */
public final class ShareRefferActivity extends AppBaseActivity {

    /**
     * Assigned a fresh empty list in onCreate; the accepted-referrals sheet receives this same
     * list object.
     */
    public ArrayList<InterestedUser> invitees;

    /**
     * Maps Integer view ids to View objects; it is created on the first findCachedView call.
     */
    public HashMap viewCache;
    /**
     * Built from this activity's context at the start of onCreate, before any other step reads it.
     */
    public PrefsStore prefs;
    /**
     * In the stored-code path it is assigned only by the short-link success callback, so taps
     * before that callback read the value it had before.
     */
    public Uri inviteLink;
    /**
     * Copied from prefs only when a stored code exists; this class does not assign it on the
     * invite.py path.
     */
    public String inviteCode;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            this.prefs = new PrefsStore(this);
            this.setContentView(R.layout.activity_share_reffer);
            Toolbar toolbar = (Toolbar) this.findCachedView(ResourceIds.toolbar);

            this.setSupportActionBar(toolbar);
            ActionBar supportActionBar = this.getSupportActionBar();
            if (supportActionBar == null) {
                Intrinsics.throwNpe();
                throw null;
            } else {
                Intrinsics.checkExpressionValueIsNotNull(supportActionBar, "supportActionBar!!");
                supportActionBar.setTitle(this.getString(R.string.invite_frnds));
                // A new list is made here, before the avatar load and the request that receive
                // this activity.
                this.invitees = new ArrayList<>();

                RequestManager requestManager = Glide.with(this);
                StringBuilder avatarUrl = UrlBuilder.newBuilder("https://");
                ((RequestBuilder) requestManager.load(avatarUrl.append(this.prefs.getAvatarPath()).toString()).transform(new CircleCrop()))
                        .into((ImageView) this.findCachedView(ResourceIds.userAvatar));

                // The field was assigned just above, so this throw cannot be reached during
                // onCreate.
                if (this.invitees == null) {
                    Intrinsics.throwNpe();
                    throw null;
                }

                // The list was just created, so clearing it here has no effect.
                invitees.clear();
                // A GET to the base URL plus "getAcceptedInvitations.py" carrying the token as a
                // query parameter.
                ANRequest.GetRequestBuilder requestBuilder1 = new ANRequest.GetRequestBuilder<>(Intrinsics.stringPlus(this.prefs.getBaseUrl(), "getAcceptedInvitations.py"));
                requestBuilder1.addQueryParameter("token", this.prefs.getToken());
                ANRequest fireRequest = new ANRequest<>(requestBuilder1);
                ReferralListener acceptedallistener = new ReferralListener(this);
                // The response type and listener are set directly on the request's fields before
                // addRequest queues it.
                fireRequest.mResponseType = ResponseType.JSON_ARRAY;
                fireRequest.mJSONArrayRequestListener = acceptedallistener;
                ANRequestQueue.getInstance().addRequest(fireRequest);


                ((TextView) this.findCachedView(ResourceIds.accptdnumbers)).setOnClickListener(new InviteClickListener(0, this));

                // An empty stored code triggers the invite.py request; only the else branch fills
                // textCode and builds the short link. The share icons get their listeners on both
                // paths.
                if (Intrinsics.areEqual(this.prefs.getInviteCode(), "")) {
                    ANRequest.GetRequestBuilder requestBuilder2 = new ANRequest.GetRequestBuilder<>(Intrinsics.stringPlus(this.prefs.getBaseUrl(), "invite.py"));
                    requestBuilder2.addQueryParameter("token", this.prefs.getToken());
                    ANRequest fireRequest1 = new ANRequest<>(requestBuilder2);
                    InviteLinkListener inviteListener = new InviteLinkListener(this);
                    fireRequest1.mResponseType = ResponseType.JSON_ARRAY;
                    fireRequest1.mJSONArrayRequestListener = inviteListener;
                    ANRequestQueue.getInstance().addRequest(fireRequest1);
                } else {
                    this.inviteCode = this.prefs.getInviteCode();
                    TextView textCode = (TextView) this.findCachedView(ResourceIds.textCode);
                    Intrinsics.checkExpressionValueIsNotNull(textCode, "textCode");
                    textCode.setText(prefs.getInviteCode());
                    // The link is the portal address with an invitedby query parameter that holds
                    // the code.
                    String dynamicUrl = "https://app.portal.example/?invitedby=" + inviteCode;


                    // getInstance returning null throws a NullPointerException here.
                    FirebaseDynamicLinks dynamicLinks = FirebaseDynamicLinks.getInstance();
                    if (dynamicLinks == null) {
                        throw null;
                    }
                    Bundle params = new Bundle();
                    FirebaseApp.getInstance();
                    FirebaseApp firebaseApp = FirebaseApp.getInstance();
                    // The API key comes from the default FirebaseApp's options; if it is null, the
                    // check below throws IllegalArgumentException.
                    params.putString("apiKey", firebaseApp.getOptions().getApiKey());
                    Bundle paramsBundle = new Bundle();
                    // paramsBundle is filled with the link, the social metadata and the Android
                    // values, and is read back when the builder is built.
                    params.putBundle("parameters", paramsBundle);
                    paramsBundle.putParcelable("link", Uri.parse(dynamicUrl));
                    String domain = "https://invitelinks.page.link";
                    // This prefix matches the second pattern: "invitelinks" is at least three
                    // lowercase characters followed by ".page.link". So "domain" becomes
                    // "invitelinks.page.link", with the scheme stripped.
                    if (domain.matches("(https:\\/\\/)?[a-z0-9]{3,}\\.app\\.goo\\.gl$") || domain.matches("(https:\\/\\/)?[a-z0-9]{3,}\\" +
                            ".page\\.link$")) {
                        params.putString("domain", domain.replace("https://", ""));
                    }

                    // This key keeps the scheme, and the builder below uses this value.
                    params.putString("domainUriPrefix", domain);

                    Bundle bundle = new Bundle();
                    // st, si and sd carry the preview title, image and description, which
                    // setSocialMetaTagParameters reads back.
                    bundle.putString("st", "Welcome to Circle Chat");
                    bundle.putParcelable("si", Uri.parse("https://app.portal.example/test/content/owner/ownerimage/appicon.jpg"));
                    bundle.putString("sd", "Circle Chat - your hyper local web");
                    paramsBundle.putAll(bundle);

                    Bundle bundle1 = new Bundle();
                    // apn is the package name given to AndroidParameters, and amv = 1 becomes its
                    // minimum version.
                    bundle1.putString("apn", "com.galmerix.vukasocial");
                    bundle1.putInt("amv", 1);
                    paramsBundle.putAll(bundle1);

                    // Throws if the API key is null. It also throws if the domain prefix is empty
                    // and no "dynamicLink" entry exists, and that entry is never put in params
                    // here.
                    if (params.getString("apiKey") == null) {
                        throw new IllegalArgumentException("Missing API key. Set with setApiKey().");
                    } else if (TextUtils.isEmpty(params.getString("domainUriPrefix")) && ((Uri) params.getParcelable("dynamicLink")) == null) {
                        throw new IllegalArgumentException("FDL domain is missing. Set with setDomainUriPrefix() or setDynamicLinkDomain().");
                    } else {
                        // Each builder value is read back from paramsBundle or params by the same
                        // keys used above, so renaming a key means changing both places.
                        DynamicLink.Builder shortLinkBuilder = dynamicLinks.createDynamicLink()
                                .setLink((Uri) paramsBundle.getParcelable("link"))
                                .setDomainUriPrefix(params.getString("domainUriPrefix"))
                                .setSocialMetaTagParameters(new DynamicLink.SocialMetaTagParameters.Builder()
                                        .setTitle(paramsBundle.getString("st"))
                                        .setImageUrl((Uri) paramsBundle.getParcelable("si"))
                                        .setDescription(paramsBundle.getString("sd"))
                                        .build())
                                .setAndroidParameters(new DynamicLink.AndroidParameters.Builder(paramsBundle.getString("apn"))
                                        .setMinimumVersion(paramsBundle.getInt("amv"))
                                        .build());
                        // buildShortDynamicLink returns an asynchronous Task; onCreate continues
                        // without waiting for it.
                        Task<ShortDynamicLink> shortLinkTask = shortLinkBuilder.buildShortDynamicLink();
                        Task<ShortDynamicLink> shortLinkTaskImpl = shortLinkTask;

                        // Both callbacks run on the main thread, so inviteLink is written on the
                        // same thread that the click handlers read it from.
                        shortLinkTaskImpl.addOnSuccessListener(TaskExecutors.MAIN_THREAD, new OnSuccessListener() {
                            @Override
                            public void onSuccess(Object shortDynamicLink) {
                                inviteLink = ((ShortDynamicLink) shortDynamicLink).getShortLink(); } });

                        // On failure inviteLink is not assigned.
                        shortLinkTaskImpl.addOnFailureListener(TaskExecutors.MAIN_THREAD, InviteFailureListener.INSTANCE);
                        }

                }

                ((ImageView) this.findCachedView(ResourceIds.inviteWhatsapp)).setOnClickListener(new InviteClickListener(1, this));
                ((ImageView) this.findCachedView(ResourceIds.inviteMessege)).setOnClickListener(new InviteClickListener(2, this));
                ((ImageView) this.findCachedView(ResourceIds.inviteFacebook)).setOnClickListener(new InviteClickListener(3, this));
                ((ImageView) this.findCachedView(ResourceIds.inviteMore)).setOnClickListener(new InviteClickListener(4, this));
            }
    }

    /**
     * Close finishes this activity and calls ExitHelper.onClose; true is returned for every item,
     * and a null item throws.
     */
    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        if (item == null) {
            Intrinsics.checkNotNullParameter(item, "item");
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
     * Must be called after setContentView. A missing id stores null, which reads back as absent,
     * so that lookup repeats on every call.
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
