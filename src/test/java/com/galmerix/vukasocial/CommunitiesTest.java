/*
 * Robolectric tests for the Communities tab's two community lists, for creating a community with
 * or without invites, and for its details screen, member permissions and invites. Each test seeds
 * data straight into StubServer's state, builds activities and taps views. It then uses waitFor on
 * both server state and screen lists, because replies reach the main looper only as it is idled.
 * JUnit runs AppTestSupport's startServer before seed, so the server exists when seed adds users.
 */
package com.galmerix.vukasocial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.PopupMenu;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.community.ui.CommunityFragment;
import app.community.ui.CommunityFragment2;
import app.community.ui.CommunityMenuListener;
import app.community.ui.SelectFriendsFragment;

import com.galmerix.vukasocial.ui.MainActivity;
import com.galmerix.vukasocial.ui.communities.CommunityCreateActivity;
import com.galmerix.vukasocial.ui.communities.CommunityDetailedOpen;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.Communities;
import stubserver.User;

/** The Communities tab, a community's rows, creating one, its details and members, and invites. */
@RunWith(RobolectricTestRunner.class)
public class CommunitiesTest extends AppTestSupport {
    private User me;
    private User other;
    private Communities communities;

    @Before
    public void seed() {
        // Signed in with ecosystem "1", so every screen built later reads this session.
        me = signedIn("1");
        // Written before any activity is built, so screens read it when they start.
        prefs().preferences.edit().putString("LANGUAGE", "en,").apply();
        // A second user who serves as owner, member, invitee and friend; this user is never signed
        // in.
        other = server.state().addUser("0026771111111", "Kagiso", "k@mail.example", "Female", "28");
        communities = server.state().communities;
    }

    private Communities.Community community(String name, User owner, String privacy) {
        // Every community made here has the description name plus " people" and the avatar
        // files/c.png, which later tests check against.
        return communities.create(name, name + " people", "Gaborone", "music", "1", privacy, owner.userID, "files/c.png");
    }

    private void idle() {
        // Runs only what is already posted to the main looper and does not wait for replies still
        // on the server's thread; waitFor covers those.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static RecyclerView laidOut(RecyclerView list) {
        // RecyclerView creates child views only once it is measured and laid out. At 3000 pixels
        // tall, rows past that height stay unbound and row() cannot find them.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 3000);
        return list;
    }

    /** MainActivity on the Communities tab, and the page of all (false) or my (true) communities. */
    private CommunityFragment2 communitiesPage(MainActivity main, boolean mine) {
        // Tab 1 is the Communities tab; the fragment it places in main_content owns the pager of
        // pages.
        main.<com.google.android.material.tabs.TabLayout>findViewById(R.id.main_tabs).getTabAt(1).select();
        idle();
        CommunityFragment tab = (CommunityFragment) main.getSupportFragmentManager().findFragmentById(R.id.main_content);
        if (mine) {
            ((androidx.viewpager.widget.ViewPager) tab.requireView().findViewById(R.id.communityContainer)).setCurrentItem(2);
            idle();
        }
        for (Fragment page : tab.getChildFragmentManager().getFragments()) {
            if (page instanceof CommunityFragment2 && ((CommunityFragment2) page).mine == mine) {
                return (CommunityFragment2) page;
            }
        }
        throw new AssertionError("no page");
    }

    private View row(CommunityFragment2 page, String name) {
        // Waits on the page's data first, since the adapter has rows only after the reply arrives;
        // rows are then matched by their displayed name.
        waitFor(() -> page.communityList.stream().anyMatch(c -> c.name.equals(name)));
        RecyclerView list = laidOut(page.list);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (name.equals(((TextView) row.findViewById(R.id.textCommunityname)).getText().toString())) {
                return row;
            }
        }
        throw new AssertionError("no row " + name);
    }

    private MainActivity main() {
        // setup() drives the activity through create, start and resume, so its views and fragments
        // exist when this returns.
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** A small picture in the app's cache, as the picker hands it back. */
    private Uri picture() throws Exception {
        // Rewritten on every call, so each test picks a fresh 40 by 30 PNG.
        File file = new File(context().getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return Uri.fromFile(file);
    }

    private void pickPicture(Activity activity, View thumbnail) throws Exception {
        // Granted before the tap, so the tap is expected to start the chooser for a result rather
        // than ask for permission.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        thumbnail.performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivityForResult().intent;
        // Answers that chooser with RESULT_OK and the file's URI, as a picker would.
        shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(picture()));
        idle();
    }

    @Test
    public void theTabListsAllCommunitiesAndMine() {
        // Three seeds with mixed owners and privacy. The counts checked below show that the all
        // page holds only two of the three, and my page only my own.
        community("Makers Club", other, "0");
        community("Hidden Circle", other, "1");
        community("Neo's Readers", me, "0");
        MainActivity main = main();
        CommunityFragment2 all = communitiesPage(main, false);
        row(all, "Makers Club");
        assertEquals(2, all.communityList.size());
        CommunityFragment2 mine = communitiesPage(main, true);
        row(mine, "Neo's Readers");
        assertEquals(1, mine.communityList.size());
    }

    @Test
    public void searchByTextOrTagFiltersTheList() {
        community("Makers Club", other, "0");
        // Created by hand so its tag is games, which the # search below must match and the word
        // "makers" must not.
        communities.create("Chess Night", "board games", "Maun", "games", "1", "0", other.userID, "files/c.png");
        MainActivity main = main();
        CommunityFragment2 all = communitiesPage(main, false);
        row(all, "Chess Night");
        CommunityFragment tab = (CommunityFragment) all.getParentFragment();
        ((androidx.viewpager.widget.ViewPager) tab.requireView().findViewById(R.id.communityContainer)).setCurrentItem(1);
        // Lower-case "makers" finding "Makers Club" shows that the text search ignores case.
        tab.onQueryTextSubmit("makers");
        waitFor(() -> all.communityList.size() == 1);
        assertEquals("Makers Club", all.communityList.get(0).name);
        tab.onQueryTextSubmit("#games");
        waitFor(() -> all.communityList.size() == 1 && all.communityList.get(0).name.equals("Chess Night"));
        // Closing the search brings back the unfiltered two.
        tab.onClose();
        waitFor(() -> all.communityList.size() == 2);
    }

    @Test
    public void joiningFromARowMakesAMember() {
        Communities.Community club = community("Makers Club", other, "0");
        CommunityFragment2 all = communitiesPage(main(), false);
        View row = row(all, "Makers Club");
        assertEquals(View.VISIBLE, row.findViewById(R.id.actionBtn).getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.moreBtn).getVisibility());
        row.findViewById(R.id.actionBtn).performClick();
        // The test waits for both the server's membership and the success toast, since the toast
        // follows the reply.
        waitFor(() -> club.isMember(me.userID));
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(context().getString(R.string.succs_joined_community), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void joiningAPrivateCommunityNeedsAnInvite() {
        Communities.Community circle = community("Hidden Circle", other, "1");
        // The invite is present while the list loads and is removed before the tap. The row
        // therefore offers joining, but the server then refuses: the failure toast reads "Failed"
        // and no membership is made.
        circle.invited.put(me.userID, "100");
        CommunityFragment2 all = communitiesPage(main(), false);
        View row = row(all, "Hidden Circle");
        circle.invited.clear();
        row.findViewById(R.id.actionBtn).performClick();
        waitFor(() -> "Failed".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(circle.isMember(me.userID));
    }

    /** Taps the row's more button and picks an item of the menu it opens. */
    private void pickFromMore(CommunityFragment2 page, View row, int item) {
        // The menu that this tap opens is not read back. Instead, a PopupMenu inflated from the
        // same menu resource supplies the MenuItem, and a CommunityMenuListener built from the
        // page's adapter and the row's entry handles it.
        row.findViewById(R.id.moreBtn).performClick();
        PopupMenu menu = new PopupMenu(page.requireContext(), row);
        menu.getMenuInflater().inflate(R.menu.content_popup, menu.getMenu());
        // The view's adapter position indexes communityList, so the listener gets the same
        // community that the row shows.
        int position = page.list.getChildAdapterPosition(row);
        new CommunityMenuListener(page.adapter, page.communityList.get(position)).onMenuItemClick(menu.getMenu().findItem(item));
    }

    @Test
    public void theAdminEditsACommunityFromItsRow() {
        Communities.Community mine = community("Neo's Readers", me, "0");
        CommunityFragment2 page = communitiesPage(main(), true);
        pickFromMore(page, row(page, "Neo's Readers"), R.id.edit);
        // Edit starts CommunityDetailedOpen with the id and "true" as a string admin flag, the
        // same shape that details() builds.
        Intent intent = shadowOf(page.requireActivity()).getNextStartedActivity();
        assertEquals(CommunityDetailedOpen.class.getName(), intent.getComponent().getClassName());
        assertEquals(mine.id, intent.getStringExtra("cId"));
        assertEquals("true", intent.getStringExtra("isAdmin"));
    }

    @Test
    public void theAdminDeletesACommunityFromItsRow() {
        Communities.Community mine = community("Neo's Readers", me, "0");
        CommunityFragment2 page = communitiesPage(main(), true);
        pickFromMore(page, row(page, "Neo's Readers"), R.id.delete);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> communities.get(mine.id) == null);
        waitFor(() -> page.communityList.isEmpty());
    }

    @Test
    public void onlyTheOwnerMayDeleteAndOnlyAdminsMayEdit() {
        Communities.Community club = community("Makers Club", other, "0");
        // Codes are set directly on the member map; the owner needs none to delete.
        club.members.put(me.userID, "111");
        assertTrue(club.mayEdit(me.userID));
        assertFalse(club.mayDelete(me.userID));
        club.members.put(me.userID, "110");
        assertFalse(club.mayEdit(me.userID));
        assertTrue(club.mayDelete(other.userID));
        // Only two samples of the format check: a three-digit string passes and a two-digit one
        // fails.
        assertTrue(Communities.isPermissionCode("101"));
        assertFalse(Communities.isPermissionCode("12"));
        // A member who is no admin sees no more menu on the row.
        CommunityFragment2 page = communitiesPage(main(), true);
        assertEquals(View.GONE, row(page, "Makers Club").findViewById(R.id.moreBtn).getVisibility());
    }

    private CommunityCreateActivity createScreen() {
        // Opened the way a user would: the intent that the menu item started is checked, then used
        // to build the create screen.
        MainActivity main = main();
        shadowOf(main).clickMenuItem(R.id.menu_create_community);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(CommunityCreateActivity.class.getName(), intent.getComponent().getClassName());
        CommunityCreateActivity create = Robolectric.buildActivity(CommunityCreateActivity.class, intent).setup().get();
        // The location field fills in later, so the test waits for it before typing.
        waitFor(() -> "Gaborone".equals(((EditText) create.findViewById(R.id.communityLocation)).getText().toString()));
        ((EditText) create.findViewById(R.id.communityName)).setText("Book Swap");
        ((EditText) create.findViewById(R.id.communityDesc)).setText("Swap your books");
        return create;
    }

    @Test
    public void aPublicCommunityIsCreatedWithItsPicture() throws Exception {
        CommunityCreateActivity create = createScreen();
        // A tap with no picture yet must create nothing. The second tap, after picking a picture,
        // creates the community and closes the screen.
        create.findViewById(R.id.button).performClick();
        assertTrue(communities.all().isEmpty());
        pickPicture(create, create.findViewById(R.id.upLoadImageThumb));
        create.findViewById(R.id.button).performClick();
        waitFor(create::isFinishing);
        Communities.Community created = communities.all().get(0);
        assertEquals("Book Swap", created.name);
        assertEquals("Gaborone", created.location);
        assertFalse(created.isPrivate());
        assertEquals(me.userID, created.ownerId);
        // Only the prefix of the stored avatar path is fixed, so its generated file name is not
        // checked.
        assertTrue(created.avatar.startsWith("/test/files/"));
    }

    @Test
    public void aPrivateCommunityInvitesTheChosenFriendsWithTheirPermissions() throws Exception {
        // Befriending gives the friend picker its single entry, which is awaited below.
        communities.befriend(me.userID, other.userID);
        CommunityCreateActivity create = createScreen();
        pickPicture(create, create.findViewById(R.id.upLoadImageThumb));
        create.<android.widget.CheckBox>findViewById(R.id.btnPrivet).setChecked(true);
        // With private checked, the create button opens SelectFriendsFragment instead of
        // finishing.
        create.findViewById(R.id.button).performClick();
        idle();
        SelectFriendsFragment select = (SelectFriendsFragment) create.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof SelectFriendsFragment).findFirst().get();
        RecyclerView friends = select.requireView().findViewById(R.id.friendlist);
        waitFor(() -> friends.getAdapter() != null && friends.getAdapter().getItemCount() == 1);
        // Choosing the friend moves them into selecetdList, whose row carries the permissions
        // button.
        laidOut(friends).getChildAt(0).findViewById(R.id.friend_button).performClick();
        RecyclerView chosen = laidOut(select.requireView().findViewById(R.id.selecetdList));
        chosen.getChildAt(0).findViewById(R.id.permissions_layout).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Choice 1 of the permissions dialog, once confirmed, is expected to be stored as "010".
        shadowOf(dialog.getListView()).performItemClick(1);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // Creating from the picker sends the invites along; the friend ends up invited, not a
        // member.
        select.requireView().findViewById(R.id.createButton).performClick();
        waitFor(create::isFinishing);
        Communities.Community created = communities.all().get(0);
        assertTrue(created.isPrivate());
        assertEquals("010", created.invited.get(other.userID));
        assertFalse(created.isMember(other.userID));
    }

    private CommunityDetailedOpen details(Communities.Community community, boolean admin) {
        // The extras mirror what the edit row sends: the booleans go as the strings "true" or
        // "false".
        Intent intent = new Intent(context(), CommunityDetailedOpen.class)
                .putExtra("cId", community.id).putExtra("cName", community.name)
                .putExtra("cDesc", community.description).putExtra("cAvatar", community.avatar)
                .putExtra("isAdmin", String.valueOf(admin)).putExtra("isPrivate", String.valueOf(community.isPrivate()));
        return Robolectric.buildActivity(CommunityDetailedOpen.class, intent).setup().get();
    }

    @Test
    public void theAdminEditsNameDescriptionAndPicture() throws Exception {
        Communities.Community mine = community("Neo's Readers", me, "0");
        CommunityDetailedOpen open = details(mine, true);
        ((EditText) open.findViewById(R.id.etCommunityName)).setText("Readers of Gaborone");
        pickPicture(open, open.findViewById(R.id.editImage));
        open.findViewById(R.id.updateCommunityBtn).performClick();
        waitFor(() -> mine.name.equals("Readers of Gaborone"));
        // The update button turning disabled shows that the screen has handled the reply.
        waitFor(() -> !open.findViewById(R.id.updateCommunityBtn).isEnabled());
        assertFalse(mine.avatar.equals("files/c.png"));
        assertEquals("Neo's Readers people", mine.description);
    }

    @Test
    public void aMemberSeesTheDetailsReadOnly() {
        Communities.Community club = community("Makers Club", other, "0");
        // Counting the owner, the member list should hold two; the admin-only update and
        // add-member controls are gone.
        club.members.put(me.userID, "110");
        CommunityDetailedOpen open = details(club, false);
        assertEquals(View.GONE, open.findViewById(R.id.updateCommunityBtn).getVisibility());
        assertEquals(View.GONE, open.findViewById(R.id.addmembrs).getVisibility());
        waitFor(() -> CommunityDetailedOpen.members.size() == 2);
    }

    private View memberRow(CommunityDetailedOpen open, String name) {
        // members is static on CommunityDetailedOpen, so it is read without the activity instance.
        waitFor(() -> CommunityDetailedOpen.members.stream().anyMatch(m -> m.title.equals(name)));
        RecyclerView list = laidOut(open.findViewById(R.id.memberListRv));
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (name.equals(((TextView) row.findViewById(R.id.textViewName)).getText().toString())) {
                return row;
            }
        }
        throw new AssertionError("no member " + name);
    }

    @Test
    public void theAdminChangesAMembersPermissions() {
        Communities.Community mine = community("Neo's Readers", me, "0");
        mine.members.put(other.userID, "110");
        CommunityDetailedOpen open = details(mine, true);
        // The admin taps a member's permissions button; choice 2, once confirmed, turns "110" into
        // "111" on the server.
        memberRow(open, "Kagiso").findViewById(R.id.permissions_layout).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        shadowOf(dialog.getListView()).performItemClick(2);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> "111".equals(mine.members.get(other.userID)));
    }

    @Test
    public void theAdminRemovesAMember() {
        Communities.Community mine = community("Neo's Readers", me, "0");
        mine.members.put(other.userID, "110");
        User third = server.state().addUser("0026772222222", "Lesedi", "l@mail.example", "Male", "35");
        mine.members.put(third.userID, "100");
        CommunityDetailedOpen open = details(mine, true);
        memberRow(open, "Kagiso").findViewById(R.id.permissions_layout).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> !mine.isMember(other.userID));
        // Two remain, me and the third user, whose "100" code shows the plain member role.
        waitFor(() -> CommunityDetailedOpen.members.size() == 2);
        TextView role = memberRow(open, "Lesedi").findViewById(R.id.userDetails);
        assertEquals(context().getString(R.string.member), role.getText().toString());
    }

    @Test
    public void theAdminInvitesAFriendWithChosenPermissions() {
        // Privacy "1" makes invites ask for permissions; in the public test below, no dialog
        // appears.
        Communities.Community mine = community("Neo's Readers", me, "1");
        communities.befriend(me.userID, other.userID);
        CommunityDetailedOpen open = details(mine, true);
        waitFor(() -> CommunityDetailedOpen.members.size() == 1);
        open.findViewById(R.id.addmembrs).performClick();
        idle();
        app.community.ui.InviteFriendsFragment invite = (app.community.ui.InviteFriendsFragment)
                open.getSupportFragmentManager().findFragmentByTag("select");
        RecyclerView friends = invite.requireView().findViewById(R.id.friendlist);
        waitFor(() -> friends.getAdapter() != null && friends.getAdapter().getItemCount() == 1);
        laidOut(friends).getChildAt(0).findViewById(R.id.friend_button).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        shadowOf(dialog.getListView()).performItemClick(0);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> "100".equals(mine.invited.get(other.userID)));
        waitFor(() -> CommunityDetailedOpen.members.size() == 2);
    }

    @Test
    public void aPublicCommunityInvitesWithTheFixedCode() {
        Communities.Community mine = community("Neo's Readers", me, "0");
        communities.befriend(me.userID, other.userID);
        CommunityDetailedOpen open = details(mine, true);
        open.findViewById(R.id.addmembrs).performClick();
        idle();
        app.community.ui.InviteFriendsFragment invite = (app.community.ui.InviteFriendsFragment)
                open.getSupportFragmentManager().findFragmentByTag("select");
        RecyclerView friends = invite.requireView().findViewById(R.id.friendlist);
        waitFor(() -> friends.getAdapter() != null && friends.getAdapter().getItemCount() == 1);
        laidOut(friends).getChildAt(0).findViewById(R.id.friend_button).performClick();
        waitFor(() -> "110".equals(mine.invited.get(other.userID)));
        assertFalse(ShadowDialog.getLatestDialog() instanceof AlertDialog);
    }
}
