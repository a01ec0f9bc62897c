/*
 * Robolectric tests for CommunityOpenActivity, which shows either a community's page or a user's
 * page, and for SubscribedCommunityFragment, the Communities tab's page of posts from joined
 * communities. The helpers open screens the way a user reaches them, through rows and started
 * intents. The tests check lists through getCommunityDataList, menu visibility and on-screen text.
 * Posts come from CommunityPosts seeded into StubServer state, and the other user writes them
 * unless a test says otherwise.
 */
package com.galmerix.vukasocial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.community.ui.CommunityFragment;
import app.community.ui.CommunityFragment2;
import app.community.ui.SubscribedCommunityFragment;
import app.social.FollowersDialogFragment;

import com.galmerix.vukasocial.ui.MainActivity;
import com.galmerix.vukasocial.ui.communities.CommunityOpenActivity;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.tabs.TabLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubserver.Communities;
import stubserver.CommunityPosts;
import stubserver.FeedComment;
import stubserver.FeedPost;
import stubserver.User;

/** A community's page, a user's page, and the Communities tab's page of the user's communities' posts. */
@RunWith(RobolectricTestRunner.class)
public class CommunityPageTest extends AppTestSupport {
    private User me;
    private User other;
    private Communities communities;

    @Before
    public void seed() {
        me = signedIn("1");
        prefs().preferences.edit().putString("LANGUAGE", "en,").apply();
        other = server.state().addUser("0026771111111", "Kagiso", "k@mail.example", "Female", "28");
        communities = server.state().communities;
    }

    private Communities.Community community(String name, User owner, String privacy) {
        // Communities carry no tag, so any tag filter seen below comes from the posts' own tags.
        return communities.create(name, name + " people", "Gaborone", "", "1", privacy, owner.userID, "files/c.png");
    }

    private FeedPost post(Communities.Community community, String description) {
        // Every post made here is a note by the other user; tests set tags on the returned
        // FeedPost.
        return CommunityPosts.post(server.state(), other, community, "note", description);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static RecyclerView laidOut(RecyclerView list) {
        list.measure(0, 0);
        // 100000 pixels tall so every row gets a bound view holder;
        // findViewHolderForAdapterPosition returns null for a row that is not laid out.
        list.layout(0, 0, 1000, 100000);
        return list;
    }

    private CommunityFragment communitiesTab(MainActivity main) {
        main.<TabLayout>findViewById(R.id.main_tabs).getTabAt(1).select();
        idle();
        return (CommunityFragment) main.getSupportFragmentManager().findFragmentById(R.id.main_content);
    }

    private <T extends Fragment> T page(CommunityFragment tab, Class<T> type) {
        for (Fragment page : tab.getChildFragmentManager().getFragments()) {
            // Skips the my-communities page, so asking for CommunityFragment2 yields the
            // all-communities page.
            if (type.isInstance(page) && !(page instanceof CommunityFragment2 && ((CommunityFragment2) page).mine)) {
                return type.cast(page);
            }
        }
        throw new AssertionError("no page");
    }

    /** The page that the last tap started. */
    private static CommunityOpenActivity started(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(CommunityOpenActivity.class.getName(), intent.getComponent().getClassName());
        // The started intent is reused as it is, so the page sees the extras its caller set.
        return Robolectric.buildActivity(CommunityOpenActivity.class, intent).setup().get();
    }

    /** The community's page, opened from its row on the Communities tab, once its details came. */
    private CommunityOpenActivity open(Communities.Community community) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        CommunityFragment2 all = page(communitiesTab(main), CommunityFragment2.class);
        waitFor(() -> all.communityList.stream().anyMatch(c -> c.id.equals(community.id)));
        for (int i = 0; i < all.communityList.size(); i++) {
            if (all.communityList.get(i).id.equals(community.id)) {
                // Rows are matched by list index, which relies on the adapter showing
                // communityList in order with every row laid out.
                laidOut(all.list).getChildAt(i).findViewById(R.id.parentCard).performClick();
            }
        }
        CommunityOpenActivity page = started(main);
        // Returns only after getCommunityArgs is set, so callers see the page with its details.
        waitFor(() -> page.getCommunityArgs() != null);
        return page;
    }

    /**
     * Depth-first search of the view tree for a TextView with exactly this text; it finds messages
     * shown inside the window rather than as toasts.
     */
    private static boolean shows(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    private static boolean menuShows(CommunityOpenActivity page, int item) {
        return page.menu.findItem(item).isVisible();
    }

    private static void confirm(Activity page, int item) {
        // clickMenuItem fires even for a hidden item, which lets the owner's leave be forced. The
        // latest dialog must be an AlertDialog, or the cast fails.
        shadowOf(page).clickMenuItem(item);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void aCommunityPageShowsItsPostsPagesOnAndTakesComments() {
        Communities.Community club = community("Makers Club", other, "0");
        club.members.put(me.userID, "110");
        // Twelve posts against a first page of ten, as the waits below expect, so scrolling must
        // fetch the last two.
        for (int i = 0; i < 12; i++) {
            post(club, "post " + i);
        }
        CommunityOpenActivity page = open(club);
        waitFor(() -> page.getCommunityDataList().size() == 10);
        assertEquals("Makers Club people", ((TextView) page.findViewById(R.id.communityActivityDesc)).getText().toString());
        // Two members: the owner and me.
        assertEquals("2", ((TextView) page.findViewById(R.id.communityActivityMembersCount)).getText().toString());
        RecyclerView list = page.findViewById(R.id.communityContentsList);
        // A short layout first, so that scrollBy reaches the end and loads the next page.
        list.layout(0, 0, 1000, 400);
        list.scrollBy(0, 100000);
        waitFor(() -> page.getCommunityDataList().size() == 12);
        laidOut(list).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.postComment).performClick();
        idle();
        page.bottomSheetEditText.setText("Well made");
        ShadowDialog.getLatestDialog().findViewById(R.id.commentsPostBtn).performClick();
        // Both the post's count and the sheet's comment list must update from the reply.
        waitFor(() -> page.getCommunityDataList().get(0).commentCount == 1 && page.comments.size() == 1);
        assertEquals("Well made", server.state().postByUrl(page.getCommunityDataList().get(0).url).comments.get(0).text);
        assertEquals(1, laidOut(ShadowDialog.getLatestDialog().findViewById(R.id.viewComments)).getChildCount());
        // An edit begun and left unsent does not carry over to the next post's comments.
        FeedComment first = server.state().postByUrl(page.getCommunityDataList().get(0).url).comments.get(0);
        // onReport with the first comment's text and id starts an edit; the sheet is then
        // dismissed without sending.
        page.onReport(first.text, String.valueOf(first.id));
        ShadowDialog.getLatestDialog().dismiss();
        laidOut(list).findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.postComment).performClick();
        idle();
        page.bottomSheetEditText.setText("Second");
        ShadowDialog.getLatestDialog().findViewById(R.id.commentsPostBtn).performClick();
        waitFor(() -> page.getCommunityDataList().get(1).commentCount == 1);
        assertEquals("Second", server.state().postByUrl(page.getCommunityDataList().get(1).url).comments.get(0).text);
        // The second post's new comment must not have overwritten the first comment.
        assertEquals("Well made", first.text);
    }

    @Test
    public void onlyAMemberMayPostSoJoiningShowsThePostButton() {
        Communities.Community club = community("Makers Club", other, "0");
        CommunityOpenActivity page = open(club);
        View upload = page.findViewById(R.id.uploadContent);
        // Not a member yet, so join is shown and the post button is hidden.
        assertEquals(View.VISIBLE, page.findViewById(R.id.actionJoin).getVisibility());
        assertEquals(View.GONE, upload.getVisibility());
        page.findViewById(R.id.actionJoin).performClick();
        waitFor(() -> club.isMember(me.userID) && upload.getVisibility() == View.VISIBLE);
        waitFor(() -> "2".equals(((TextView) page.findViewById(R.id.communityActivityMembersCount)).getText().toString()));
        upload.performClick();
        BottomSheetDialog sheet = (BottomSheetDialog) ShadowDialog.getLatestDialog();
        // The upload sheet offers both note and image posting.
        assertEquals(View.VISIBLE, sheet.findViewById(R.id.notes_upload).getVisibility());
        assertEquals(View.VISIBLE, sheet.findViewById(R.id.image_upload_card).getVisibility());
        // A member without the post flag gets no post button, and the server takes no post from them.
        club.members.put(me.userID, "100");
        CommunityOpenActivity again = open(club);
        assertEquals(View.GONE, again.findViewById(R.id.uploadContent).getVisibility());
        assertFalse(club.mayPost(me.userID));
    }

    @Test
    public void aMemberLeavesButTheOwnerCannot() {
        Communities.Community club = community("Makers Club", other, "0");
        club.members.put(me.userID, "110");
        CommunityOpenActivity page = open(club);
        assertTrue(menuShows(page, R.id.leave));
        confirm(page, R.id.leave);
        waitFor(() -> !club.isMember(me.userID));
        waitFor(() -> shows(page.getWindow().getDecorView(), page.getString(R.string.left_community)));

        Communities.Community mine = community("Neo's Readers", me, "0");
        CommunityOpenActivity own = open(mine);
        // The owner's leave item is hidden. Forcing it still reaches the server, which answers
        // with the failed message and keeps the owner as a member.
        assertFalse(menuShows(own, R.id.leave));
        confirm(own, R.id.leave);
        waitFor(() -> shows(own.getWindow().getDecorView(), own.getString(R.string.failed)));
        assertTrue(mine.isMember(me.userID));
    }

    @Test
    public void theOwnerSharesAndDeletesTheCommunity() {
        Communities.Community mine = community("Neo's Readers", me, "0");
        CommunityOpenActivity page = open(mine);
        assertTrue(menuShows(page, R.id.delete));
        shadowOf(page).clickMenuItem(R.id.share);
        // Share starts a chooser; the text of the wrapped send intent ends with the community
        // path.
        Intent send = shadowOf(page).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith("/community/" + mine.id));
        // Deleting finishes the page and removes the community from the server.
        confirm(page, R.id.delete);
        waitFor(page::isFinishing);
        assertEquals(null, communities.get(mine.id));
    }

    @Test
    public void aPrivateCommunitysPostsAreHiddenFromNonMembers() {
        Communities.Community circle = community("Hidden Circle", other, "1");
        circle.invited.put(me.userID, "110");
        post(circle, "for members");
        server.state().addPost(other, "1", "note", "for all");
        CommunityOpenActivity page = open(circle);
        assertTrue(page.getCommunityDataList().isEmpty());
        // Nor do they show on the author's page; joining shows them.
        Intent intent = new Intent(context(), CommunityOpenActivity.class).putExtra("userID", other.userID).putExtra("title", "Kagiso");
        CommunityOpenActivity author = Robolectric.buildActivity(CommunityOpenActivity.class, intent).setup().get();
        waitFor(() -> author.getCommunityDataList().size() == 1);
        assertEquals("for all", author.getCommunityDataList().get(0).description);
        page.findViewById(R.id.actionJoin).performClick();
        waitFor(() -> circle.isMember(me.userID));
        // After joining, a freshly opened page lists the one community post.
        CommunityOpenActivity member = open(circle);
        waitFor(() -> member.getCommunityDataList().size() == 1);
    }

    /** The Communities tab's first page, with its posts loaded. */
    private SubscribedCommunityFragment subscribed(MainActivity main, int posts) {
        SubscribedCommunityFragment page = page(communitiesTab(main), SubscribedCommunityFragment.class);
        // The shimmer must be gone too, so the list is final and not merely counted.
        waitFor(() -> page.getCommunityDataList().size() == posts && page.shimmerContainer.getVisibility() == View.GONE);
        laidOut(page.recyclerView);
        return page;
    }

    private static View row(SubscribedCommunityFragment page, int position) {
        return laidOut(page.recyclerView).findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void theSubscribedPageShowsMyCommunitiesPostsAndTagChipsFilterThem() {
        Communities.Community music = community("Music", other, "0");
        Communities.Community art = community("Art", other, "0");
        Communities.Community chess = community("Chess", other, "0");
        music.members.put(me.userID, "110");
        art.members.put(me.userID, "110");
        // The tags set on the returned posts are what the row's chips show.
        post(music, "a song").tags = "#music";
        post(art, "a painting").tags = "#art";
        post(chess, "a game");
        server.state().addPost(other, "1", "note", "no community");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        SubscribedCommunityFragment page = subscribed(main, 2);
        assertEquals("a painting", page.getCommunityDataList().get(0).description);
        ((ViewGroup) row(page, 1).findViewById(R.id.postTags)).getChildAt(0).performClick();
        idle();
        assertEquals(1, page.getCommunityDataList().size());
        assertEquals("a song", page.getCommunityDataList().get(0).description);
        assertEquals(2, page.tabLayout.getTabCount());
        page.tabLayout.getTabAt(0).select();
        assertEquals(2, page.getCommunityDataList().size());
        // The tab's search looks through them by text or #tag.
        CommunityFragment tab = (CommunityFragment) page.getParentFragment();
        // Search by words or by #tag goes through the tab fragment, and closing it brings back
        // both posts.
        tab.onQueryTextSubmit("painting");
        waitFor(() -> page.getCommunityDataList().size() == 1 && page.getCommunityDataList().get(0).description.equals("a painting"));
        tab.onQueryTextSubmit("#music");
        waitFor(() -> page.getCommunityDataList().size() == 1 && page.getCommunityDataList().get(0).description.equals("a song"));
        tab.onClose();
        waitFor(() -> page.getCommunityDataList().size() == 2);
        // My posts: the ones I wrote in my communities.
        CommunityPosts.post(server.state(), me, music, "note", "mine");
        shadowOf(main).clickMenuItem(R.id.myposts);
        waitFor(() -> page.getCommunityDataList().size() == 1 && page.getCommunityDataList().get(0).description.equals("mine"));
    }

    @Test
    public void aCommentOnTheSubscribedPageCountsAndAnEditIsNotRepeated() {
        Communities.Community music = community("Music", other, "0");
        music.members.put(me.userID, "110");
        FeedPost song = post(music, "a song");
        SubscribedCommunityFragment page = subscribed(Robolectric.buildActivity(MainActivity.class).setup().get(), 1);
        // Opens the comment sheet; send is fetched once and reused for all three sends.
        row(page, 0).findViewById(R.id.postComment).performClick();
        idle();
        View send = ShadowDialog.getLatestDialog().findViewById(R.id.commentsPostBtn);
        page.commentEditText.setText("Nice");
        send.performClick();
        waitFor(() -> page.getCommunityDataList().get(0).commentCount == 1);
        // onReport turns the next send into an edit of that comment; once the edit is done, the
        // field is emptied.
        page.onReport("Nice", String.valueOf(song.comments.get(0).id));
        page.commentEditText.setText("Very nice");
        send.performClick();
        waitFor(() -> song.comments.get(0).text.equals("Very nice") && page.commentEditText.length() == 0);
        page.commentEditText.setText("Again");
        send.performClick();
        // The field is no longer editing, so "Again" becomes a second comment and the count
        // reaches two.
        waitFor(() -> song.comments.size() == 2);
        waitFor(() -> page.getCommunityDataList().get(0).commentCount == 2);
    }

    @Test
    public void aUsersPageListsTheirPostsFollowersAndFollows() {
        Communities.Community music = community("Music", other, "0");
        music.members.put(me.userID, "110");
        post(music, "a song");
        User fan = server.state().addUser("0026772222222", "Lesedi", "l@mail.example", "Male", "35");
        // The new user follows the other user, which gives their page one follower.
        communities.follow(fan.userID, other.userID);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Tapping the poster's name opens their user page.
        row(subscribed(main, 1), 0).findViewById(R.id.postedUserName).performClick();
        CommunityOpenActivity page = started(main);
        waitFor(() -> page.getCommunityDataList().size() == 1);
        // A reload while the page is shown lists the user's posts again.
        post(music, "a new song");
        // A reload broadcast while the page is shown must fetch the user's posts again, now two.
        page.sendBroadcast(new Intent("com.galmerix.broadcast.reload"));
        waitFor(() -> page.getCommunityDataList().size() == 2);
        TextView followers = page.findViewById(R.id.communityActivityMembersCount);
        assertEquals("1", followers.getText().toString());
        followers.performClick();
        idle();
        // Followers open as a fragment tagged MEMBERS that holds the one follower.
        FollowersDialogFragment dialog = (FollowersDialogFragment) page.getSupportFragmentManager().findFragmentByTag("MEMBERS");
        assertEquals("Lesedi", dialog.followers.get(0).name);
        assertEquals(page.getString(R.string.follow_), ((TextView) page.findViewById(R.id.actionJoin)).getText().toString());
        // Following switches the menu to offer unfollow, and confirming it removes the follow on
        // the server.
        page.findViewById(R.id.actionJoin).performClick();
        waitFor(() -> communities.follows(me.userID, other.userID) && menuShows(page, R.id.unfollow));
        confirm(page, R.id.unfollow);
        waitFor(() -> !communities.follows(me.userID, other.userID));
    }
}
