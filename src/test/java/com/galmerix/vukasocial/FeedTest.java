/*
 * Drives the home feed end to end under Robolectric against the in-process server state. Each test
 * seeds users and posts through posts, builds MainActivity, waits in feed for the
 * CommunityFragment's first load, then acts through real views or through the menu listeners and
 * asserts on both the fragment's lists and the server's records. posts must be called first,
 * because it signs the user in and sets the user and other fields that later assertions read. Rows
 * are reached by forcing a RecyclerView layout so that view holders exist. Screens opened from a
 * row are checked by popping the next started intent and building that activity from it.
 */
package com.galmerix.vukasocial;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.VideoView;
import android.webkit.WebView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import app.social.CommunityFragment;

import com.galmerix.vukasocial.ui.AlbumOpenActivity;
import com.galmerix.vukasocial.ui.LoginSMSactivity;
import com.galmerix.vukasocial.ui.MainActivity;
import com.galmerix.vukasocial.ui.NotesOpenActivity;
import com.galmerix.vukasocial.ui.VideoAudioOpenActivity;
import com.galmerix.vukasocial.ui.WebPageViewActivity;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.FeedPost;
import stubserver.User;

/**
 * The user and other fields are set only by posts, so a test that never calls posts leaves both
 * null.
 */
@RunWith(RobolectricTestRunner.class)
public class FeedTest extends AppTestSupport {
    /**
     * The account whose feed is shown and whose likes, comments and own posts the tests check on
     * the server.
     */
    private User user;
    /**
     * The second account, which authors the seeded posts unless a test adds a post for user
     * instead.
     */
    private User other;

    /** The user signed in to ecosystem 1, where "Mpho" posted the given posts (oldest first). */
    private FeedPost[] posts(String... types) {
        user = signedIn("1");
        // Stores the LANGUAGE preference before any activity is built, so every test starts from
        // the same stored language setting.
        prefs().preferences.edit().putString("LANGUAGE", "").apply();
        other = server.state().addUser("0026771111111", "Mpho", "mpho@mail.example", "Female", "25");
        // The author is signed in on the server as well, next to the viewing user.
        server.state().signIn(other);
        FeedPost[] posts = new FeedPost[types.length];
        // Posts are added in argument order, and the feed lists newest first, so posts[i] ends up
        // in row length - 1 - i: with twelve posts, row 0 shows "post 11".
        for (int i = 0; i < types.length; i++) {
            posts[i] = server.state().addPost(other, "1", types[i], "post " + i);
        }
        return posts;
    }

    private CommunityFragment feed(MainActivity main) {
        // The fragment is looked up in the activity's main_content container rather than held, so
        // this only works after MainActivity has been set up.
        CommunityFragment feed = (CommunityFragment) main.getSupportFragmentManager().findFragmentById(R.id.main_content);
        // Waits until the first load has produced a list and the refresh view is showing; callers
        // then wait separately for the list size they expect.
        waitFor(() -> feed.contentDataList != null && feed.swipeRefresh.getVisibility() == View.VISIBLE);
        return feed;
    }

    private static View row(CommunityFragment feed, int position) {
        // Measuring with zero specs and laying out 100000 pixels tall makes the RecyclerView bind
        // every row of these small lists. findViewHolderForAdapterPosition returns null for an
        // unbound position, so without this the itemView call would throw. Each call binds again,
        // so text read after an update is current.
        feed.recyclerView.measure(0, 0);
        feed.recyclerView.layout(0, 0, 1000, 100000);
        return feed.recyclerView.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String nextClass(Activity activity) {
        // getNextStartedActivity consumes the intent it returns, so each started screen can be
        // read only once, and null means nothing was started since the last read.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return intent == null ? null : intent.getComponent().getClassName();
    }

    private static void idle() {
        // Runs the tasks queued on the main looper, such as a fragment transaction or a sheet
        // shown after a click, so that views they create exist before the test touches them.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theHomeFeedListsTheEcosystemsPostsAndPagesOnWhenScrolled() {
        // Twelve posts, two more than the first page holds, so paging must fetch the last two.
        FeedPost[] posts = posts("note", "note", "note", "note", "note", "note", "note", "note", "note", "note", "note", "note");
        // A post in another ecosystem must never reach this feed; the final size check of exactly
        // twelve proves it.
        server.state().addPost(other, "2", "note", "elsewhere");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        CommunityFragment feed = feed(main);
        // The first page holds ten posts, and row 0 is the newest, "post 11".
        waitFor(() -> feed.contentDataList.size() == 10);
        assertEquals("post 11", ((TextView) row(feed, 0).findViewById(R.id.postDesc)).getText().toString());
        assertEquals("Mpho", ((TextView) row(feed, 0).findViewById(R.id.postedUserName)).getText().toString());
        // Shrinking the layout to 400 pixels lets a scroll actually move the list, so the paging
        // listener sees the end of the list.
        feed.recyclerView.layout(0, 0, 1000, 400);
        // The next page fails while the connection is down, and is asked for again on the next scroll.
        connectionDown(true);
        // Reaching the bottom starts the next page at once; isLoading is already true before any
        // wait.
        feed.recyclerView.scrollBy(0, 100000);
        assertTrue(feed.isLoading);
        // The failed request must clear isLoading, otherwise no later scroll could ask for the
        // page again.
        waitFor(() -> !feed.isLoading);
        connectionDown(false);
        // Scrolling up and back down produces a fresh scroll event at the bottom, which asks for
        // the page again now that the connection is back.
        feed.recyclerView.scrollBy(0, -100000);
        feed.recyclerView.scrollBy(0, 100000);
        waitFor(() -> feed.contentDataList.size() == posts.length);
        // Index 11 is the last entry after both pages, so it must be the oldest post, posts[0].
        assertEquals(posts[0].url, feed.contentDataList.get(11).url);
    }

    @Test
    public void pullToRefreshShowsNewPostsAndSearchFiltersByTextAndTag() {
        FeedPost[] posts = posts("note", "note");
        // Tags and description are set before the activity is built, so the first load already
        // carries them.
        posts[0].tags = "#sale";
        posts[1].description = "Braai on Sunday";
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        CommunityFragment feed = feed(main);
        waitFor(() -> feed.contentDataList.size() == 2);
        server.state().addPost(other, "1", "note", "fresh");
        // Calling onRefresh directly does what a pull gesture would do and picks up the post added
        // after the first load.
        feed.onRefresh();
        waitFor(() -> feed.contentDataList.size() == 3);
        feed.onQueryTextSubmit("#sale");
        waitFor(() -> feed.contentDataList.size() == 1 && feed.contentDataList.get(0).url.equals(posts[0].url));
        // The lowercase query still finds the post whose description starts with a capital, so
        // text search ignores case.
        feed.onQueryTextSubmit("braai");
        waitFor(() -> feed.contentDataList.size() == 1 && feed.contentDataList.get(0).url.equals(posts[1].url));
        // Closing the search must bring back the whole feed of three, including the post added by
        // the refresh.
        feed.onClose();
        waitFor(() -> feed.contentDataList.size() == 3);
    }

    @Test
    public void theNearbySwitchListsThePostsThatNameAPlace() {
        FeedPost[] posts = posts("note", "note");
        posts[1].loc = "Gaborone";
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        CommunityFragment feed = feed(main);
        waitFor(() -> feed.contentDataList.size() == 2);
        // The nearby menu item keeps only posts with a location, so posts[0], which has none,
        // drops out.
        shadowOf(main).clickMenuItem(R.id.nearby);
        waitFor(() -> feed.contentDataList.size() == 1);
        assertEquals(posts[1].url, feed.contentDataList.get(0).url);
    }

    @Test
    public void aFeedSignedOutElsewhereGoesBackToSignIn() {
        posts("note");
        // Signing the same user in again on the server leaves the app's stored session outdated,
        // so the feed's first request is turned away.
        server.state().signIn(user);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // MainActivity finishes itself, starts the SMS sign-in screen and shows the
        // logged-from-other-device toast.
        waitFor(main::isFinishing);
        assertEquals(LoginSMSactivity.class.getName(), nextClass(main));
        assertEquals(main.getString(R.string.logged_from_other_device), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void tappingTheHeartLikesAPostAndTappingAgainTakesItBack() {
        FeedPost[] posts = posts("note");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        CommunityFragment feed = feed(main);
        waitFor(() -> feed.contentDataList.size() == 1);
        View heart = row(feed, 0).findViewById(R.id.postLikeIcon);
        heart.performClick();
        // The count is read before any wait, so the like is shown at once and only then sent to
        // the server.
        assertEquals("1", ((TextView) row(feed, 0).findViewById(R.id.postLikeCount)).getText().toString());
        // The server records the reaction under the user's id.
        waitFor(() -> posts[0].reactions.containsKey(user.userID));
        heart.performClick();
        // A second tap removes the server reaction and sets the local liked flag back to the
        // string "false".
        waitFor(() -> posts[0].reactions.isEmpty() && "false".equals(feed.contentDataList.get(0).liked));
    }

    @Test
    public void aLikeTheServerRefusesIsUndone() {
        FeedPost[] posts = posts("note");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        CommunityFragment feed = feed(main);
        waitFor(() -> feed.contentDataList.size() == 1);
        // Removing the post on the server makes the like request fail while the row still shows
        // the post.
        server.state().removePost(posts[0]);
        row(feed, 0).findViewById(R.id.postLikeIcon).performClick();
        // On failure the app reverts the liked flag and the count to 0, then shows the generic
        // error toast.
        waitFor(() -> "false".equals(feed.contentDataList.get(0).liked));
        assertEquals("0", ((TextView) row(feed, 0).findViewById(R.id.postLikeCount)).getText().toString());
        assertEquals(main.getString(R.string.something_went_wrong_msg), ShadowToast.getTextOfLatestToast());
    }

    /** Opens the first post's comments and waits for the list. */
    private CommunityFragment openComments(MainActivity main) {
        CommunityFragment feed = feed(main);
        waitFor(() -> feed.contentDataList.size() == 1);
        // The comment sheet is shown from a queued task, so the looper is idled before
        // commentSheet and commentEditText are used.
        row(feed, 0).findViewById(R.id.postComment).performClick();
        idle();
        return feed;
    }

    private void send(CommunityFragment feed, String text) {
        // The post button is enabled only while the text is non-empty, so sending an empty string
        // posts nothing.
        feed.commentEditText.setText(text);
        feed.commentSheet.findViewById(R.id.commentsPostBtn).performClick();
    }

    @Test
    public void commentsAreWrittenRepliedToEditedAndDeleted() {
        FeedPost[] posts = posts("note");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        CommunityFragment feed = openComments(main);
        send(feed, "Nice one");
        waitFor(() -> feed.commentsList.size() == 1);
        // The comment count of the post's entry in contentDataList is raised once the comment is
        // stored.
        assertEquals(1, feed.contentDataList.get(0).commentCount);
        // The comment's badge field carries the id that onEdit, onReport and onDelete take.
        String id = feed.commentsList.get(0).badge;
        // onEdit with the comment id and a name puts the sheet into reply mode and may prefill the
        // text box, which is why the next send appends to whatever text is already there.
        feed.onEdit(id, "Neo");
        send(feed, feed.commentEditText.getText() + "thanks");
        // The reply lands under the first comment, and the box is cleared after sending.
        waitFor(() -> posts[0].comments.get(0).replies.size() == 1 && feed.commentEditText.getText().length() == 0);
        // The stored reply is just "thanks", so any prefilled text is not part of what is sent.
        assertEquals("thanks", posts[0].comments.get(0).replies.get(0).text);
        // After onReport with the comment's text and id, the next send replaces that comment's
        // text instead of adding a new comment, as the server check shows.
        feed.onReport("Nice one", id);
        send(feed, "Very nice");
        waitFor(() -> posts[0].comments.get(0).text.equals("Very nice"));
        waitFor(() -> feed.commentEditText.getText().length() == 0);
        // The row's count of 2 covers the comment and its reply.
        assertEquals("2", ((TextView) row(feed, 0).findViewById(R.id.postCommentCount)).getText().toString());
        feed.onDelete(id);
        // Deletion empties the server's list and then shows the comment-deleted toast.
        waitFor(() -> posts[0].comments.isEmpty() && ShadowToast.getTextOfLatestToast() != null);
        assertEquals(main.getString(R.string.comment_deleted), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anEmptyCommentCannotBeSent() {
        FeedPost[] posts = posts("note");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        CommunityFragment feed = openComments(main);
        View post = feed.commentSheet.findViewById(R.id.commentsPostBtn);
        // The button starts disabled and follows the text box: typing one character enables it,
        // and clearing it disables it again.
        assertFalse(post.isEnabled());
        feed.commentEditText.setText("a");
        assertTrue(post.isEnabled());
        feed.commentEditText.setText("");
        assertFalse(post.isEnabled());
        assertTrue(posts[0].comments.isEmpty());
    }

    @Test
    public void theOwnerDeletesTheirPost() {
        // With no types, posts still signs both users in and sets the fields, but adds no posts,
        // so the user's own post is the only row.
        posts();
        FeedPost mine = server.state().addPost(user, "1", "note", "mine");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        CommunityFragment feed = feed(main);
        waitFor(() -> feed.contentDataList.size() == 1);
        // The listener is built straight from the adapter and the row's data, with a MenuItem from
        // menuItem, so no popup has to be opened.
        new app.community.ui.PostMenuListener(feed.getDataAdapter(), feed.contentDataList.get(0))
                .onMenuItemClick(menuItem(main, R.id.delete));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> server.state().postByUrl(mine.url) == null);
        // The row goes only after the server has removed the post.
        waitFor(() -> feed.contentDataList.isEmpty());
    }

    /** The texts of the row's tag chips. */
    private static List<String> tagChips(View row) {
        // The chips are read in child order, so the returned list keeps the order shown on screen.
        android.view.ViewGroup chips = row.findViewById(R.id.postTags);
        List<String> texts = new java.util.ArrayList<>();
        for (int i = 0; i < chips.getChildCount(); i++) {
            texts.add(((TextView) chips.getChildAt(i)).getText().toString());
        }
        return texts;
    }

    private static android.view.MenuItem menuItem(Activity activity, int id) {
        // A throwaway PopupMenu inflates content_popup to get a real MenuItem with the wanted id;
        // the anchor view is never shown.
        PopupMenu popup = new PopupMenu(activity, new View(activity));
        popup.getMenuInflater().inflate(R.menu.content_popup, popup.getMenu());
        return popup.getMenu().findItem(id);
    }

    @Test
    public void theOwnerEditsAndPromotesTheirPostFromItsMenu() {
        posts();
        FeedPost mine = server.state().addPost(user, "1", "image", "mine");
        // The trailing comma yields an empty last entry, and only two chips appear, so empty tags
        // are skipped.
        mine.tags = "#kalahari,#music,";
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        CommunityFragment feed = feed(main);
        waitFor(() -> feed.contentDataList.size() == 1);
        List<String> tags = tagChips(row(feed, 0));
        assertEquals(2, tags.size());
        app.community.ui.PostMenuListener menu = new app.community.ui.PostMenuListener(feed.getDataAdapter(), feed.contentDataList.get(0));
        menu.onMenuItemClick(menuItem(main, R.id.edit));
        Intent edit = shadowOf(main).getNextStartedActivity();
        assertEquals(com.galmerix.vukasocial.ui.contentcreation.ContentUploadActivity.class.getName(), edit.getComponent().getClassName());
        // The edit screen is built from the intent the menu started, so it receives the post's
        // data as the app sends it.
        Activity details = Robolectric.buildActivity(com.galmerix.vukasocial.ui.contentcreation.ContentUploadActivity.class, edit).setup().get();
        ((EditText) details.findViewById(R.id.textCaption)).setText("mine, edited");
        // Uploading saves only the new caption; the server's description changes.
        details.findViewById(R.id.uploadContent).performClick();
        waitFor(() -> "mine, edited".equals(mine.description));
        // The feed is refreshed to pick up the edited description from the server.
        feed.onRefresh();
        waitFor(() -> feed.contentDataList.size() == 1 && "mine, edited".equals(feed.contentDataList.get(0).description));
        // The tags must survive an edit that changed only the caption.
        assertEquals(tags, tagChips(row(feed, 0)));
        // A new listener is built because the refresh replaced the entry in contentDataList.
        menu = new app.community.ui.PostMenuListener(feed.getDataAdapter(), feed.contentDataList.get(0));
        menu.onMenuItemClick(menuItem(main, R.id.edit));
        details = Robolectric.buildActivity(com.galmerix.vukasocial.ui.contentcreation.ContentUploadActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        // The edit screen prefills the hashtag field with the two tags and leaves out the empty
        // trailing entry.
        assertEquals(List.of("#kalahari", "#music"), ((com.hootsuite.nachos.NachoTextView) details.findViewById(R.id.hashTags)).getChipAndTokenValues());
        menu.onMenuItemClick(menuItem(main, R.id.promote));
        assertEquals(com.galmerix.vukasocial.ui.ads_and_promotion.PromoteContentActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theHomeIsTitledWithTheEcosystemAndItsFirstPageShowsWhatTheFeedSends() {
        FeedPost[] posts = posts("note");
        // The user already has a reaction on this post, so its like icon must start selected.
        posts[0].promoted = true;
        posts[0].reactions.put(user.userID, 2);
        stubserver.Communities.Community club = server.state().communities.create("Braai Club", "", "", "", "1", "0", other.userID, "");
        // The community post is added after the plain one, so it is newest and sits in row 0.
        stubserver.CommunityPosts.post(server.state(), other, club, "note", "in the club");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        CommunityFragment feed = feed(main);
        waitFor(() -> feed.contentDataList.size() == 2);
        assertEquals("Vuka Botswana", main.getTitle().toString());
        // Row 0 shows the name of the community the post belongs to.
        assertEquals("Braai Club", ((TextView) row(feed, 0).findViewById(R.id.postedCommunity)).getText().toString());
        // Row 1 is the promoted post, and its promoted badge is visible.
        assertEquals(View.VISIBLE, row(feed, 1).findViewById(R.id.promoted).getVisibility());
        assertTrue(row(feed, 1).findViewById(R.id.postLikeIcon).isSelected());
        // The ads list is built on its own only to check its action bar title.
        androidx.appcompat.app.AppCompatActivity ads = Robolectric.buildActivity(com.galmerix.vukasocial.ui.ads_and_promotion.MyAdsList.class).setup().get();
        assertEquals(ads.getString(R.string.my_ads), ads.getSupportActionBar().getTitle().toString());
    }

    @Test
    public void theOwnerChangesTheVisibilityOfTheirCommunityPostFromItsMenu() {
        posts();
        stubserver.Communities.Community club = server.state().communities.create("Braai Club", "", "", "", "1", "0", user.userID, "");
        FeedPost mine = stubserver.CommunityPosts.post(server.state(), user, club, "note", "mine");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        CommunityFragment feed = feed(main);
        waitFor(() -> feed.contentDataList.size() == 1);
        // The more-options button opens a popup whose content is a ListView of menu items, taken
        // from the latest popup window.
        row(feed, 0).findViewById(R.id.moreOptionsBtn).performClick();
        android.widget.ListView options = (android.widget.ListView) shadowOf(org.robolectric.RuntimeEnvironment.getApplication())
                .getLatestPopupWindow().getContentView();
        int hide = 0;
        // Scans for the hide item instead of using a fixed position; the loop relies on the item
        // being present in the list.
        while (((android.view.MenuItem) options.getAdapter().getItem(hide)).getItemId() != R.id.hide) {
            hide++;
        }
        shadowOf(options).performItemClick(hide);
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        AlertDialog choices = (AlertDialog) ShadowDialog.getLatestDialog();
        // Picking the third choice, index 2, is stored on the server as visibility 2.
        shadowOf(choices.getListView()).performItemClick(2);
        waitFor(() -> mine.visibility == 2);
    }

    @Test
    public void someoneElsesPostIsReportedWithAReason() {
        FeedPost[] posts = posts("note");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        CommunityFragment feed = feed(main);
        waitFor(() -> feed.contentDataList.size() == 1);
        PopupMenu popup = new PopupMenu(main, new View(main));
        popup.getMenuInflater().inflate(R.menu.report_menu, popup.getMenu());
        // The report listener is fed the report item from an inflated report_menu and the row's
        // data.
        new app.community.ui.ReportMenuListener(feed.getDataAdapter(), feed.contentDataList.get(0))
                .onMenuItemClick(popup.getMenu().findItem(R.id.report));
        // Idling commits the dialog fragment, which is then found by its REPORT tag.
        idle();
        app.social.ReportDialogFragment report = (app.social.ReportDialogFragment)
                main.getSupportFragmentManager().findFragmentByTag("REPORT");
        report.getView().findViewById(R.id.report_send).performClick();
        // Sending without a reason shows the needs-reason toast and sends nothing.
        assertEquals(main.getString(R.string.report_needs_reason), ShadowToast.getTextOfLatestToast());
        ((EditText) report.getView().findViewById(R.id.report_reason)).setText("spam");
        report.getView().findViewById(R.id.report_send).performClick();
        waitFor(() -> server.state().reports().size() == 1);
        // A report is recorded as the post type, its url, a colon and the reason.
        assertEquals("note " + posts[0].url + ": spam", server.state().reports().get(0));
    }

    @Test
    public void sharingAPostOffersItsLink() {
        posts("note");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        CommunityFragment feed = feed(main);
        waitFor(() -> feed.contentDataList.size() == 1);
        row(feed, 0).findViewById(R.id.postShare).performClick();
        Intent chooser = shadowOf(main).getNextStartedActivity();
        // Sharing starts a chooser, and the send intent it wraps carries text with the post's
        // path.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("notes/note/1"));
    }

    @Test
    public void anAlbumOpensWithItsDetailsAndComments() {
        FeedPost[] posts = posts("image");
        posts[0].thumbnail = "./images/1.jpg";
        // Image paths are separated by semicolons, with a trailing one, and the first image is
        // also the thumbnail.
        posts[0].images = "./images/1.jpg;./images/2.jpg;";
        // The comment is already on the server, so the album must load it when it opens.
        posts[0].comments.add(server.state().newComment(other, "Lovely"));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        CommunityFragment feed = feed(main);
        waitFor(() -> feed.contentDataList.size() == 1);
        row(feed, 0).findViewById(R.id.postThumbnail).performClick();
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(AlbumOpenActivity.class.getName(), open.getComponent().getClassName());
        AlbumOpenActivity album = Robolectric.buildActivity(AlbumOpenActivity.class, open).setup().get();
        RecyclerView comments = album.findViewById(R.id.viewComments);
        waitFor(() -> comments.getAdapter().getItemCount() == 1);
        waitFor(() -> "Mpho".equals(((TextView) album.findViewById(R.id.textUserName)).getText().toString()));
    }

    @Test
    public void aVideoPostOpensAndTakesACommentAndALike() {
        FeedPost[] posts = posts("video");
        // The video screen is opened directly with the post's url in the URL extra, without going
        // through the feed.
        Intent open = new Intent(context(), VideoAudioOpenActivity.class).putExtra("URL", posts[0].url);
        VideoAudioOpenActivity video = Robolectric.buildActivity(VideoAudioOpenActivity.class, open).setup().get();
        waitFor(() -> "Mpho".equals(((TextView) video.findViewById(R.id.textUserName)).getText().toString()));
        ((EditText) video.findViewById(R.id.commentEditText)).setText("Great");
        video.findViewById(R.id.commentsPostBtn).performClick();
        waitFor(() -> posts[0].comments.size() == 1);
        // The screen's own like icon records the reaction on the server, just as the feed row
        // does.
        video.findViewById(R.id.postLikeIcon).performClick();
        waitFor(() -> posts[0].reactions.containsKey(user.userID));
    }

    @Test
    public void aNoteOpensWithItsAuthor() {
        FeedPost[] posts = posts("note");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        CommunityFragment feed = feed(main);
        waitFor(() -> feed.contentDataList.size() == 1);
        row(feed, 0).findViewById(R.id.postDesc).performClick();
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(NotesOpenActivity.class.getName(), open.getComponent().getClassName());
        NotesOpenActivity note = Robolectric.buildActivity(NotesOpenActivity.class, open).setup().get();
        waitFor(() -> "Mpho".equals(((TextView) note.findViewById(R.id.textUserName)).getText().toString()));
    }

    @Test
    public void aPageOpensInTheAppAndAPdfOrALinkInTheViewer() {
        // Newest first, the rows are pdf (posts[2]), page (posts[1]) and link (posts[0]).
        FeedPost[] posts = posts("link", "page", "pdf");
        posts[0].link = "https://weather.example/botswana";
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        CommunityFragment feed = feed(main);
        waitFor(() -> feed.contentDataList.size() == 3);
        row(feed, 0).findViewById(R.id.postDesc).performClick();
        Intent pdf = shadowOf(main).getNextStartedActivity();
        assertEquals(com.galmerix.vukasocial.ui.PublicWebOpenActivity.class.getName(), pdf.getComponent().getClassName());
        // A pdf opens in the web viewer with the post's url at the end of the intent data.
        assertTrue(pdf.getDataString().endsWith(posts[2].url));
        row(feed, 1).findViewById(R.id.postDesc).performClick();
        Intent page = shadowOf(main).getNextStartedActivity();
        assertEquals(com.galmerix.vukasocial.ui.WebPageViewActivity.class.getName(), page.getComponent().getClassName());
        com.galmerix.vukasocial.ui.WebPageViewActivity view =
                Robolectric.buildActivity(com.galmerix.vukasocial.ui.WebPageViewActivity.class, page).setup().get();
        // Typing a character and then clearing it must leave the comment button disabled.
        view.commentEditText.setText("a");
        view.commentEditText.setText("");
        assertFalse(view.findViewById(R.id.commentsPostBtn).isEnabled());
        view.commentEditText.setText("Good read");
        view.findViewById(R.id.commentsPostBtn).performClick();
        waitFor(() -> posts[1].comments.size() == 1);
        // The pdf viewer is built from its intent only to show that it starts.
        Robolectric.buildActivity(com.galmerix.vukasocial.ui.PublicWebOpenActivity.class, pdf).setup();
        row(feed, 2).findViewById(R.id.postDesc).performClick();
        Intent link = shadowOf(main).getNextStartedActivity();
        assertEquals(com.galmerix.vukasocial.ui.PublicWebOpenActivity.class.getName(), link.getComponent().getClassName());
        // A link post hands its link unchanged to the web viewer as the intent data.
        assertEquals(posts[0].link, link.getDataString());
    }

    /** Taps the row's text and starts the screen it opens. */
    private static <T extends Activity> T open(MainActivity main, CommunityFragment feed, int position, Class<T> screen) {
        // Tapping the row's text opens its viewer; the assertion fails the test if a different
        // screen was started.
        row(feed, position).findViewById(R.id.postDesc).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** What the app's URL (https://server.example/...) answers from the stand-in; it must be 200. */
    private byte[] fetch(String url) throws Exception {
        // App URLs use a fixed host prefix, which is replaced with the server's base url so the
        // test can fetch what the app would load.
        HttpURLConnection http = (HttpURLConnection) new URL(url.replace("https://server.example/", server.baseUrl())).openConnection();
        // The url is passed as the message, so a failed fetch names the address that was not
        // answered with 200.
        assertEquals(url, 200, http.getResponseCode());
        return http.getInputStream().readAllBytes();
    }

    @Test
    public void eachViewerShowsItsPostsTextOrLoadsItsOwnFile() throws Exception {
        FeedPost[] posts = posts("note", "video", "audio", "webpage", "pdf", "image");
        // Only indices 1 to 6 hold files: 1 to 4 go to the video, audio, webpage and pdf posts,
        // and 5 and 6 to the image post.
        byte[][] files = new byte[7][];
        for (int i = 1; i < files.length; i++) {
            files[i] = ("file " + i).getBytes();
            String path = "files/" + server.state().saveUpload("f.bin", files[i]).getFileName();
            // The first four files become links of posts 1 to 4, and the last two are appended to
            // the image list of posts[5].
            if (i < 5) posts[i].link = path; else posts[5].images += path + ";";
        }
        // The webpage post carries block content with a single paragraph, which its viewer must
        // render.
        posts[3].content = "{\"blocks\":[{\"type\":\"paragraph\",\"text\":\"Welcome\"}]}";
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        CommunityFragment feed = feed(main);
        waitFor(() -> feed.contentDataList.size() == 6);
        // The note, posts[0], is oldest and therefore in row 5, and it shows its own text.
        NotesOpenActivity note = open(main, feed, 5, NotesOpenActivity.class);
        waitFor(() -> "post 0".equals(((TextView) note.findViewById(R.id.note)).getText().toString()));
        for (int i = 1; i <= 2; i++) {
            // For i of 1 and 2, row 5 - i holds the video and audio posts, and each player's URI
            // must serve that post's file.
            VideoView player = open(main, feed, 5 - i, VideoAudioOpenActivity.class).findViewById(R.id.videoView);
            assertArrayEquals(files[i], fetch(shadowOf(player).getVideoURIString()));
        }
        WebView page = open(main, feed, 2, WebPageViewActivity.class).findViewById(R.id.webView);
        String html = new String(fetch(shadowOf(page).getLastLoadedUrl()));
        // The page viewer loads server HTML that renders the paragraph block and includes the
        // post's link.
        assertTrue(html.contains("<p>Welcome</p>") && html.contains(posts[3].link));
        row(feed, 1).findViewById(R.id.postDesc).performClick();
        // The pdf row starts an intent whose url query parameter serves file 4.
        assertArrayEquals(files[4], fetch(shadowOf(main).getNextStartedActivity().getData().getQueryParameter("url")));
        AlbumOpenActivity album = open(main, feed, 0, AlbumOpenActivity.class);
        waitFor(() -> album.getImagesURLs().size() == 2);
        // The album's image urls keep the order in which the paths were appended.
        assertArrayEquals(files[5], fetch(album.getImagesURLs().get(0)));
        assertArrayEquals(files[6], fetch(album.getImagesURLs().get(1)));
    }
}
