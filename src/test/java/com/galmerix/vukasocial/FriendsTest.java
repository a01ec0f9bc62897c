/*
 * Robolectric tests that drive the Friends tab against the stub server and check both the rows and
 * the server's friend records. Each test seeds a relationship in the shared `Communities` state
 * and opens the page through `page`. It then lays out the list with `firstRow` and taps the row's
 * buttons. Finally it waits on both the server state and the button label, since the fragment
 * updates them asynchronously. The last test checks `FriendRequestCallback.stateAfter` on its own,
 * with no UI.
 */
package com.galmerix.vukasocial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.community.FriendRequestCallback;
import app.community.FriendsFragment;
import app.community.FriendsPageFragment;

import com.galmerix.vukasocial.ui.MainActivity;
import com.google.android.material.tabs.TabLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubserver.Communities;
import stubserver.User;

/** The Friends tab: friends, requests, accepting, rejecting, removing, and the people search. */
@RunWith(RobolectricTestRunner.class)
public class FriendsTest extends AppTestSupport {
    /**
     * The signed-in user, set fresh before every test by `seed`.
     */
    private User me;
    /**
     * A second user, "Kagiso", who is the friend, requester or search match in every UI test.
     */
    private User other;
    /**
     * The stub server's friendship store; tests write to it to seed a state and read from it to
     * confirm the app's requests reached the server.
     */
    private Communities friends;

    @Before
    public void seed() {
        me = signedIn("1");
        // The language preference is set so the labels asserted below ("Remove", "Request",
        // "Withdraw") come out in English.
        prefs().preferences.edit().putString("LANGUAGE", "en,").apply();
        other = server.state().addUser("0026771111111", "Kagiso", "k@mail.example", "Female", "28");
        friends = server.state().communities;
    }

    private void idle() {
        // Runs all queued main-looper work, so the tab switch and fragment transactions finish
        // before the fragment manager is searched.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The Friends tab's page of friends (false) or of requests (true). */
    private FriendsPageFragment page(boolean requests) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Index 3 is the Friends tab; the title assertion below confirms that the right screen is
        // showing.
        main.<TabLayout>findViewById(R.id.main_tabs).getTabAt(3).select();
        idle();
        FriendsFragment tab = (FriendsFragment) main.getSupportFragmentManager().findFragmentById(R.id.main_content);
        assertEquals(main.getString(R.string.friends), main.getTitle().toString());
        // The Friends tab holds two child pages that differ only in their `requests` flag, so the
        // wanted page is found by that flag, not by position.
        for (Fragment page : tab.getChildFragmentManager().getFragments()) {
            if (page instanceof FriendsPageFragment && ((FriendsPageFragment) page).requests == requests) {
                return (FriendsPageFragment) page;
            }
        }
        // Reached only if neither child page has the requested flag, which means the tab's layout
        // no longer matches this test.
        throw new AssertionError("no page");
    }

    private View firstRow(FriendsPageFragment page) {
        RecyclerView list = page.requireView().findViewById(R.id.recylcerView_search);
        // Waits for the page's asynchronous load to fill the adapter; laying out an empty list
        // would leave no child to return.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        list.measure(0, 0);
        // Robolectric does no layout pass of its own, so without this explicit measure and layout
        // the RecyclerView would create no row views and `getChildAt(0)` would return null.
        list.layout(0, 0, 1000, 2000);
        return list.getChildAt(0);
    }

    private String button(View row) {
        return ((Button) row.findViewById(R.id.friend_button)).getText().toString();
    }

    @Test
    public void aFriendIsListedAndRemoved() {
        friends.befriend(me.userID, other.userID);
        View row = firstRow(page(false));
        // The label is trimmed because only its words matter here, not any whitespace around them.
        assertEquals("Remove", button(row).trim());
        row.findViewById(R.id.friend_button).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> !friends.areFriends(me.userID, other.userID));
        // The same row view is reused, so its label must change in place back to "Request" once
        // the friendship is gone.
        waitFor(() -> "Request".equals(button(row)));
    }

    @Test
    public void aRequestIsAccepted() {
        friends.request(other.userID, me.userID);
        View row = firstRow(page(true));
        // On the requests page the row shows a second, reject button alongside the accept button.
        assertEquals(View.VISIBLE, row.findViewById(R.id.removebtn).getVisibility());
        row.findViewById(R.id.friend_button).performClick();
        waitFor(() -> friends.areFriends(me.userID, other.userID));
        waitFor(() -> "Remove".equals(button(row).trim()));
    }

    @Test
    public void aRequestIsRejected() {
        friends.request(other.userID, me.userID);
        View row = firstRow(page(true));
        row.findViewById(R.id.removebtn).performClick();
        // Rejecting deletes the pending request on the server and creates no friendship.
        waitFor(() -> !friends.hasRequested(other.userID, me.userID));
        assertFalse(friends.areFriends(me.userID, other.userID));
    }

    @Test
    public void peopleAreSearchedAndAskedToBeFriends() {
        FriendsPageFragment page = page(false);
        ((SearchView) page.requireView().findViewById(R.id.peopleSearch)).setQuery("kagi", true);
        View row = firstRow(page);
        assertEquals("Request", button(row));
        row.findViewById(R.id.friend_button).performClick();
        waitFor(() -> friends.hasRequested(me.userID, other.userID));
        // After a request is sent the same button becomes "Withdraw", and a second tap cancels the
        // request.
        waitFor(() -> "Withdraw".equals(button(row)));
        row.findViewById(R.id.friend_button).performClick();
        waitFor(() -> !friends.hasRequested(me.userID, other.userID));
    }

    @Test
    public void aRowTakesItsStateFromTheAnswer() {
        // Expected mapping of the server's answer to a row state: "requested" gives 1, "friends"
        // gives 2, and "none" gives 0. The earlier state (0, 3, 6 or 2) never changes the result.
        assertEquals(1, FriendRequestCallback.stateAfter(0, "requested"));
        assertEquals(2, FriendRequestCallback.stateAfter(0, "friends"));
        assertEquals(2, FriendRequestCallback.stateAfter(3, "friends"));
        assertEquals(0, FriendRequestCallback.stateAfter(6, "none"));
        assertTrue(FriendRequestCallback.stateAfter(2, "none") == 0);
    }
}
