/*
 * Drives the home screen's notifications tab, and the invite-friends screen, against the stub
 * server's state. Each test seeds notifications, community invitations, friend requests or
 * referrals through server.state(), builds MainActivity, and checks the rows the list shows and
 * what the stub records after a click or swipe. The notifications helper selects the tab and waits
 * for an exact row count before laying the list out, so rows can be read by position. Every test
 * signs in first, because the seeded items are addressed to the User that signedIn returns.
 */
package com.galmerix.vukasocial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import app.social.AcceptedReferralsSheet;

import com.androidnetworking.internal.ANRequestQueue;
import com.galmerix.vukasocial.ui.AlbumOpenActivity;
import com.galmerix.vukasocial.ui.MainActivity;
import com.galmerix.vukasocial.ui.ShareRefferActivity;
import com.google.android.material.tabs.TabLayout;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.Communities;
import stubserver.User;

@RunWith(RobolectricTestRunner.class)
public class NotificationsTest extends PromotionTestSupport {
    /**
     * Address that the seeded notifications refer to; the first test expects it as the "URL" extra
     * of the album screen a row opens.
     */
    private static final String POST = "./images/1/beach";

    /**
     * Only the phone and the display name differ between the users the tests create; the remaining
     * profile fields are fixed.
     */
    private User someone(String phone, String name) {
        return server.state().addUser(phone, name, "", "Female", "25");
    }

    /** The notifications tab of a new home screen, once its list has the expected rows. */
    private RecyclerView notifications(MainActivity main, int rows) {
        ((TabLayout) main.findViewById(R.id.main_tabs)).getTabAt(4).select();
        // Selecting the tab posts work to the main looper; draining it first means the list view
        // exists and has begun loading when it is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = main.findViewById(R.id.notification);
        // The adapter can be null until data arrives, and an exact count (not "at least") keeps a
        // partial load from passing.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == rows);
        // Without a layout pass getChildAt returns nothing, so rows could not be read by position.
        return laidOut(list);
    }

    @Test
    public void notificationsAreListedNewestFirstAndOpenWhatTheyAreAbout() {
        User user = signedIn("1");
        User mpho = someone("0026772222222", "Mpho");
        // The comment is seeded before the like, yet the like is expected in row 0, so the list is
        // ordered newest first.
        server.state().notify(user, "comment", mpho, "Beach day", POST);
        server.state().notify(user, "like", mpho, "Beach day", POST);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView list = notifications(main, 2);
        assertEquals("notification", main.currentScreen);
        View like = list.getChildAt(0);
        assertEquals("Mpho liked your post Beach day", text(like, R.id.maintext));
        assertEquals("Mpho commented on your post Beach day", text(list.getChildAt(1), R.id.maintext));

        // The like row's card is clicked; the started intent must target AlbumOpenActivity and
        // carry POST.
        like.findViewById(R.id.parentCard).performClick();
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(AlbumOpenActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(POST, open.getStringExtra("URL"));
    }

    @Test
    public void aListThatCannotBeLoadedStopsLoading() {
        signedIn("1");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Requests made at startup finish before the connection is cut, so only the tab's own load
        // fails.
        waitFor(() -> ANRequestQueue.getInstance().isIdle());
        connectionDown(true);
        ((TabLayout) main.findViewById(R.id.main_tabs)).getTabAt(4).select();
        // A failed load must hide the loading view and show the empty-state view, as an empty list
        // would.
        waitFor(() -> main.findViewById(R.id.loadingview).getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, main.findViewById(R.id.no_notification).getVisibility());
    }

    @Test
    public void invitationsAndFriendRequestsAreAcceptedOrRejected() {
        User user = signedIn("1");
        User mpho = someone("0026772222222", "Mpho");
        User kabo = someone("0026773333333", "Kabo");
        Communities communities = server.state().communities;
        Communities.Community club = communities.create("Makers Club", "", "", "", "1", "1", mpho.userID, "");
        // The invitation value is stored as given; after acceptance the same value is expected as
        // the user's membership entry.
        club.invited.put(user.userID, "110");
        // Two friend requests follow; the last one, from the second user created, is expected in
        // row 0 and the invitation in row 2, leaving the third user's request in row 1.
        communities.request(kabo.userID, user.userID);
        communities.request(mpho.userID, user.userID);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView list = notifications(main, 3);
        assertEquals("Mpho sent you a friend request", text(list.getChildAt(0), R.id.maintext));
        assertEquals("Mpho invited you to join the private community Makers Club",
                text(list.getChildAt(2), R.id.maintext));

        // Accepting the invitation (row 2) removes it, leaving 2 rows, and copies its value into
        // the community's members.
        list.getChildAt(2).findViewById(R.id.acceptBtn).performClick();
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        assertEquals("110", club.members.get(user.userID));
        // Rows are laid out again after every removal because the old child views no longer match
        // positions; row 0 is now the later request, which is rejected.
        laidOut(list).getChildAt(0).findViewById(R.id.rejectBtn).performClick();
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        // The remaining row is the earlier request; accepting it empties the list, and afterwards
        // only that pair are friends and no requests remain.
        laidOut(list).getChildAt(0).findViewById(R.id.acceptBtn).performClick();
        waitFor(() -> list.getAdapter().getItemCount() == 0);
        assertTrue(communities.areFriends(user.userID, kabo.userID));
        assertFalse(communities.areFriends(user.userID, mpho.userID));
        assertTrue(communities.requestsTo(user.userID).isEmpty());
    }

    @Test
    public void notificationsAreDismissedOneByOneOrAllAtOnce() throws Exception {
        User user = signedIn("1");
        User mpho = someone("0026772222222", "Mpho");
        server.state().notify(user, "like", mpho, "Beach day", POST);
        server.state().notify(user, "comment", mpho, "Beach day", POST);
        server.state().notify(user, "general", mpho, "Welcome to Vuka", "");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView list = notifications(main, 3);

        // The swipe handler is found among the list's item decorations, where ItemTouchHelper
        // registers itself when attached.
        ItemTouchHelper swipe = null;
        for (int i = 0; i < list.getItemDecorationCount(); i++) {
            if (list.getItemDecorationAt(i) instanceof ItemTouchHelper) {
                swipe = (ItemTouchHelper) list.getItemDecorationAt(i);
            }
        }
        // ItemTouchHelper does not expose its callback, so the private field is read reflectively
        // to call onSwiped directly instead of simulating a drag gesture.
        Field callback = ItemTouchHelper.class.getDeclaredField("mCallback");
        callback.setAccessible(true);
        ((ItemTouchHelper.Callback) callback.get(swipe)).onSwiped(list.findViewHolderForAdapterPosition(1),
                ItemTouchHelper.LEFT);
        // Rows are like, comment, general in insertion order and shown newest first, so position 1
        // is the comment; the server is awaited before the adapter, whose update is then drained
        // from the looper.
        waitFor(() -> server.state().notifications(user).size() == 2);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, list.getAdapter().getItemCount());
        // The server keeps insertion order, so the survivors are the like and the general
        // notification.
        assertEquals("like", server.state().notifications(user).get(0).type);
        assertEquals("general", server.state().notifications(user).get(1).type);

        // Clear-all must empty both the server's list and the adapter and show the empty-state
        // view.
        main.findViewById(R.id.clearallbtn).performClick();
        waitFor(() -> main.findViewById(R.id.no_notification).getVisibility() == View.VISIBLE);
        assertTrue(server.state().notifications(user).isEmpty());
        assertEquals(0, list.getAdapter().getItemCount());
    }

    @Test
    public void friendsAreInvitedWithTheUsersCodeAndThoseWhoJoinedAreListed() {
        User user = signedIn("1");
        // A code is issued for the user and one new user accepts it before the app starts.
        String code = server.state().inviteCode(user);
        server.state().acceptInvitation(code, someone("0026772222222", "Mpho"));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(main).clickMenuItem(R.id.menu_invite_friends);
        ShareRefferActivity invite = next(main, ShareRefferActivity.class);
        // The screen is ready only when the code, the accepted count and the invite link have all
        // arrived; the count shown is the stub's value, not the number of seeded acceptances.
        waitFor(() -> code.equals(text(invite, R.id.textCode)) && "5".equals(text(invite, R.id.accptdnumbers))
                && invite.inviteLink != null);
        // The displayed code is also expected in the app's preferences.
        assertEquals(code, prefs().getInviteCode());

        invite.findViewById(R.id.inviteMore).performClick();
        // The started activity is a chooser, so the actual share intent is read from its
        // EXTRA_INTENT.
        Intent share = shadowOf(invite).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        String message = share.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(message.contains("*" + code + "*"));
        assertTrue(message.contains(invite.inviteLink.toString()));

        invite.findViewById(R.id.accptdnumbers).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Draining the looper commits the sheet's fragment transaction; the sheet is found by the
        // tag "LIST".
        AcceptedReferralsSheet sheet = (AcceptedReferralsSheet) invite.getSupportFragmentManager().findFragmentByTag("LIST");
        RecyclerView joined = laidOut(sheet.getView().findViewById(R.id.listrv));
        assertEquals(1, joined.getAdapter().getItemCount());
        assertEquals("Mpho", text(joined.getChildAt(0), R.id.username));
    }
}
