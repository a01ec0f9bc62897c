/*
 * Routes the launcher to sign-in, the walkthrough or the tab screen, depending on the stored token
 * and ecosystem. It then builds five tabs, and each selection swaps a freshly built fragment into
 * main_content. Past the checks, onCreate starts several asynchronous tasks and handles each
 * result in success listeners: the push token, a dynamic link's join code and an app update check.
 * The options menu opens the creation sheet and the other screens. The ItemCallback and
 * Refreshable callbacks let hosted screens set the title, record a code or tag, or rebuild the
 * current tab.
 */
package com.galmerix.vukasocial.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.community.FriendsFragment;
import app.listeners.ItemCallback;
import app.listeners.Refreshable;
import app.marketplace.CreatePostDialog;
import app.marketplace.MarketFragment;
import app.notifications.NotificationsFragment;
import app.prefs.PrefsStore;
import app.social.AppUpdateSuccessListener;
import app.social.CommunityFragment;
import app.social.DynamicLinkHandler;
import app.social.FcmTokenListener;
import app.social.LanguageSelectionFragment;
import app.social.PrivacyPolicyClickListener;
import app.social.SecretTapListener;

import com.galmerix.vukasocial.R;
import com.galmerix.vukasocial.ui.ads_and_promotion.AdsSwitchActivity;
import com.galmerix.vukasocial.ui.communities.CommunityCreateActivity;
import com.galmerix.vukasocial.utils.AppBaseActivity;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.tabs.TabLayout;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks;
import com.google.firebase.dynamiclinks.PendingDynamicLinkData;
import com.google.firebase.iid.FirebaseInstanceId;

import java.util.concurrent.atomic.AtomicInteger;

import kotlin.jvm.internal.Ref;

import unnamed.ContentTypeClickListener;

/**
 * The launcher. With no token it opens the sign-in screen, with no ecosystem the ecosystem list;
 * otherwise it shows the ecosystem's tabs and the app's menu, and hosts the tabs' fragments.
 */
public final class MainActivity extends AppBaseActivity implements ItemCallback, Refreshable {
    /**
     * session and prefs end up as the same PrefsStore instance, so a change made through one is
     * seen through the other.
     */
    public PrefsStore session;
    public PrefsStore prefs;
    /**
     * resetCounterRunnable puts requestCounter back to zero when it runs. An AtomicInteger lets
     * the count be read and reset from any thread.
     */
    public final AtomicInteger requestCounter = new AtomicInteger();
    public final Runnable resetCounterRunnable = () -> requestCounter.set(0);
    /** The tag of the screen the current tab shows ("null" before any). */
    public String currentScreen = "null";
    /**
     * The last code reported through onCountChanged; it is null until one arrives.
     */
    public Integer lastCode;
    private TabLayout tabs;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        prefs = new PrefsStore(this);
        session = prefs;
        // Only an empty token sends the user to sign-in. finish() plus return stops the rest of
        // onCreate, so no layout or tabs are built for a screen that is leaving.
        if ("".equals(prefs.getToken())) {
            startActivity(new Intent(this, LoginSMSactivity.class));
            finish();
            return;
        }
        // With a token but no ecosystem chosen, the walkthrough opens instead, using the same
        // finish-and-return pattern.
        if ("".equals(prefs.getEnv())) {
            startActivity(new Intent(this, WalkThroughActivity.class));
            finish();
            return;
        }
        setContentView(R.layout.activity_main);
        setTitle(prefs.getEnvName());
        TextView ecosystemName = findViewById(R.id.main_ecosystem_name);
        ecosystemName.setText(prefs.getEnvName());
        // The Handler is bound to the main looper, so anything SecretTapListener posts through it
        // runs on the UI thread.
        ecosystemName.setOnClickListener(new SecretTapListener(this, new Handler(getMainLooper())));
        tabs = findViewById(R.id.main_tabs);
        // The order here fixes the positions that tabFragment() maps: 0 is the home feed, 1
        // communities, 2 market, 3 friends and 4 notifications.
        for (int title : new int[]{R.string.tab_home, R.string.tab_communities, R.string.tab_market,
                R.string.tab_friends, R.string.notifications}) {
            tabs.addTab(tabs.newTab().setText(title));
        }
        // Reselecting calls showTab as well, so tapping the current tab rebuilds it with a new
        // fragment.
        tabs.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                showTab(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                showTab(tab.getPosition());
            }
        });
        // Nothing is in main_content yet, so the home feed is put there directly rather than
        // waiting for a tab event.
        showTab(0);
        // Content languages are asked for until the user has saved a choice once.
        if (bundle == null && !prefs.preferences.contains("LANGUAGE")) {
            // The bundle == null check keeps a recreated activity, such as after rotation, from
            // opening the dialog again.
            new LanguageSelectionFragment(this).show(getSupportFragmentManager(), "languages");
        }

        // pushToken is a holder shared by the two success listeners. The second one saves whatever
        // the first has put there and skips saving while the holder is still null. Passing the
        // activity to each listener scopes it to this activity, so it is dropped when the activity
        // stops.
        Ref.ObjectRef<String> pushToken = new Ref.ObjectRef<>();
        FirebaseInstanceId.getInstance().getInstanceId()
                .addOnSuccessListener(this, new FcmTokenListener(pushToken))
                .addOnSuccessListener(this, result -> {
                    if (pushToken.element != null) {
                        prefs.setCmToken(pushToken.element);
                    }
                });
        // A link's join code is kept until the server has answered for it.
        FirebaseDynamicLinks.getInstance().getDynamicLink(getIntent())
                .addOnSuccessListener(this, this::keepJoinCode)
                .addOnSuccessListener(this, new DynamicLinkHandler(this));
        // Unlike the language prompt, the update check runs on every creation that gets this far,
        // including recreations.
        AppUpdateManager updateManager = AppUpdateManagerFactory.create(this);
        updateManager.getAppUpdateInfo().addOnSuccessListener(new AppUpdateSuccessListener(this, updateManager));
    }

    /**
     * A missing link or a missing hashcode parameter leaves the stored value as it was. For
     * example, a link ending in ?hashcode=abc stores abc. apply() writes the value asynchronously,
     * so the main thread doesn't wait for it.
     */
    private void keepJoinCode(PendingDynamicLinkData data) {
        Uri link = data == null ? null : data.getLink();
        String code = link == null ? null : link.getQueryParameter("hashcode");
        if (code != null) {
            prefs.editor.putString("HASHCODE", code).apply();
        }
    }

    /** The fragment of a tab; each tab's screen joins here as it comes into the build. */
    private Fragment tabFragment(int position) {
        // A new fragment is built on every call, so returning to a tab doesn't keep its earlier
        // state. Positions outside 0 to 4 give null.
        if (position == 0) {
            return CommunityFragment.newHomeFeed();
        }
        if (position == 1) {
            return new app.community.ui.CommunityFragment();
        }
        if (position == 2) {
            return new MarketFragment();
        }
        if (position == 3) {
            return new FriendsFragment();
        }
        if (position == 4) {
            return new NotificationsFragment();
        }
        return null;
    }

    private void showTab(int position) {
        Fragment fragment = tabFragment(position);
        // replace drops whatever fragment held main_content before; a null fragment leaves the
        // current one in place.
        if (fragment != null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.main_content, fragment).commit();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Each handled item returns true after its action. Ids not listed fall through to the
        // superclass, and its result is returned.
        if (id == R.id.menu_create) {
            showCreateSheet();
        } else if (id == R.id.menu_settings) {
            startActivity(new Intent(this, SettingsActivity.class));
        } else if (id == R.id.menu_languages) {
            startActivity(new Intent(this, LanguageSelectionActivity.class));
        } else if (id == R.id.menu_create_community) {
            startActivity(new Intent(this, CommunityCreateActivity.class));
        } else if (id == R.id.menu_privacy) {
            // The listener is invoked as if clicked, with no view, so the privacy action runs
            // straight from the menu.
            new PrivacyPolicyClickListener(this).onClick(null);
        } else if (id == R.id.market_post) {
            // The market tab's menu: choose what to post.
            new CreatePostDialog().show(getSupportFragmentManager(), "CREATE_POST");
        } else if (id == R.id.menu_invite_friends) {
            startActivity(new Intent(this, ShareRefferActivity.class));
        } else if (id == R.id.menu_ads) {
            startActivity(new Intent(this, AdsSwitchActivity.class));
        } else {
            return super.onOptionsItemSelected(item);
        }
        return true;
    }

    /** The create sheet: one card per kind of post, each handled by ContentTypeClickListener. */
    public BottomSheetDialog showCreateSheet() {
        // A theme of 0 makes the dialog use the default bottom sheet theme.
        BottomSheetDialog sheet = new BottomSheetDialog(this, 0);
        sheet.setContentView(R.layout.community_upload_dialog);
        int[] cards = {R.id.advs_upload_card, R.id.pdf_upload_card, R.id.notes_upload, R.id.image_upload_card,
                R.id.video_upload_card, R.id.audio_upload_card, R.id.selfi_upload_card, R.id.webpage_upload_card,
                R.id.blog_upload_card, R.id.take_picture_card, R.id.podcast_upload_card};
        // A card's index in cards is the action number that ContentTypeClickListener receives. For
        // example, the PDF card gets 1 and the podcast card gets 10, so reordering this array
        // changes which action each card starts.
        for (int action = 0; action < cards.length; action++) {
            sheet.findViewById(cards[action]).setOnClickListener(new ContentTypeClickListener(action, this, sheet));
        }
        // notes_upload is made visible here, whatever visibility the layout gives it.
        sheet.findViewById(R.id.notes_upload).setVisibility(android.view.View.VISIBLE);
        sheet.show();
        return sheet;
    }

    @Override
    public void onNameChanged(String newName) {
        // A new name changes only the activity title; the name view set in onCreate keeps its old
        // text.
        setTitle((CharSequence) newName);
    }

    @Override
    public void onCountChanged(Integer code) {
        lastCode = code;
    }

    @Override
    public void onTagAdded(String tag) {
        currentScreen = tag;
    }

    @Override
    public void refresh() {
        // Rebuilds the selected tab's fragment. If no tab is selected, the position is -1 and
        // tabFragment returns null, so the content stays as it is.
        showTab(tabs.getSelectedTabPosition());
    }
}
