/*
 * Exercises the page editor, CreatePageActivity, opened from the home screen's create sheet, from
 * a post's edit menu item, or directly. Tests drive it through its buttons and its public hooks
 * (onTextChanged, getBlocks, getPromptDialog, motionView) rather than touch gestures. Publishing
 * goes through a prompt dialog that takes the title and tags; results are checked on the stub
 * server's FeedPost, whose content is JSON holding "entities" and "blocks" arrays. The open helper
 * drains the main looper after setup so the editor's start-up work has run before a test touches
 * it.
 */
package com.galmerix.vukasocial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupMenu;

import app.community.ui.PostMenuListener;
import app.social.CommunityFragment;
import app.ui.model.entity.ImageEntity;
import app.ui.model.entity.TextEntityWrapper;

import com.galmerix.vukasocial.ui.MainActivity;
import com.galmerix.vukasocial.ui.contentcreation.CreatePageActivity;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.hootsuite.nachos.NachoTextView;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.FeedPost;
import stubserver.User;

/** The web-page editor: building, publishing and editing a page, and its checks. */
@RunWith(RobolectricTestRunner.class)
public class PageTest extends AppTestSupport {
    /**
     * Set before each test by signIn; the owner of the posts the tests seed.
     */
    private User user;

    @Before
    public void signIn() {
        user = signedIn("1");
    }

    private CreatePageActivity open(Intent intent) {
        CreatePageActivity page = Robolectric.buildActivity(CreatePageActivity.class, intent).setup().get();
        // Setup posts work to the main looper; draining it lets an editor opened for editing start
        // its load.
        shadowOf(Looper.getMainLooper()).idle();
        return page;
    }

    /**
     * Adds a text entity, then hands the text to onTextChanged instead of typing into a view.
     */
    private static void addText(CreatePageActivity page, String text) {
        page.findViewById(R.id.page_add_text).performClick();
        page.onTextChanged(text);
    }

    /**
     * Opens the publish prompt and fills in only the title; the caller picks which prompt button
     * to press.
     */
    private static Dialog prompt(CreatePageActivity page, String title) {
        page.findViewById(R.id.page_publish).performClick();
        Dialog prompt = page.getPromptDialog();
        ((EditText) prompt.findViewById(R.id.page_prompt_title)).setText(title);
        return prompt;
    }

    @Test
    public void aPageIsBuiltFromTheCreateSheetAndListedOnTheHomeFeed() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        BottomSheetDialog sheet = main.showCreateSheet();
        sheet.findViewById(R.id.webpage_upload_card).performClick();
        CreatePageActivity page = open(shadowOf(main).getNextStartedActivity());
        addText(page, "Kgosi's Bakery");
        // Bold is applied after the text is added and is expected as "bold": true on entities[0].
        page.findViewById(R.id.page_bold).performClick();
        page.findViewById(R.id.page_add_header).performClick();
        // The header block's label is set directly and is expected as blocks[0].text in the saved
        // content.
        page.getBlocks().get(0).label = "Open every day";
        Dialog prompt = prompt(page, "Bakery");
        prompt.findViewById(R.id.page_prompt_tags).performClick();
        Dialog tags = ShadowDialog.getLatestDialog();
        ((NachoTextView) tags.findViewById(R.id.nachotext)).setText("bread ");
        tags.findViewById(R.id.tags_dialog_okbtn).performClick();
        prompt.findViewById(R.id.page_prompt_save_page).performClick();
        // Saving is asynchronous, so the test waits for the server to hold a post.
        waitFor(() -> !server.state().posts().isEmpty());
        FeedPost post = server.state().posts().get(0);
        assertEquals("page", post.type);
        assertEquals("Bakery", post.title);
        assertEquals("#bread,", post.tags);
        JSONObject text = new JSONObject(post.content).getJSONArray("entities").getJSONObject(0);
        assertEquals("Kgosi's Bakery", text.getString("text"));
        assertTrue(text.getBoolean("bold"));
        assertEquals("Open every day", new JSONObject(post.content).getJSONArray("blocks").getJSONObject(0).getString("text"));
        // The page's thumbnail is expected to be an uploaded file stored under "files/".
        assertTrue(post.thumbnail.startsWith("files/"));

        // A second home screen is built so the feed loads afresh and must list the new page.
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        CommunityFragment feed = (CommunityFragment) home.getSupportFragmentManager().findFragmentById(R.id.main_content);
        waitFor(() -> feed.contentDataList != null && feed.contentDataList.size() == 1);
        assertEquals(post.url, feed.contentDataList.get(0).url);
        assertEquals("page", feed.contentDataList.get(0).type);
    }

    @Test
    public void aPageIsEditedFromItsPostsMenu() throws Exception {
        // The seeded content has a background, one text and one image entity and one paragraph
        // block; after the edit only the text and its alignment may differ.
        FeedPost post = server.state().addPost(user, "1", "page", "Our shop");
        post.title = "Shop";
        post.tags = "#shop,";
        post.content = "{\"width\":320,\"height\":470,\"background\":\"./stickers/leaf.png\",\"entities\":["
                + "{\"type\":\"text\",\"text\":\"Old name\",\"color\":-16777216,\"size\":0.075,\"font\":\"Roboto-Regular\","
                + "\"x\":160,\"y\":100,\"zoom\":1,\"index\":0},"
                + "{\"type\":\"image\",\"path\":\"./stickers/sun.png\",\"x\":160,\"y\":300,\"zoom\":1,\"index\":1}],"
                + "\"blocks\":[{\"type\":\"paragraph\",\"text\":\"Since 1999\"}]}";
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        CommunityFragment feed = (CommunityFragment) main.getSupportFragmentManager().findFragmentById(R.id.main_content);
        waitFor(() -> feed.contentDataList != null && feed.contentDataList.size() == 1);
        // The menu is inflated without being shown so the edit item can be passed straight to
        // PostMenuListener.
        PopupMenu menu = new PopupMenu(main, new View(main));
        menu.getMenuInflater().inflate(R.menu.content_popup, menu.getMenu());
        new PostMenuListener(feed.getDataAdapter(), feed.contentDataList.get(0)).onMenuItemClick(menu.getMenu().findItem(R.id.edit));
        Intent edit = shadowOf(main).getNextStartedActivity();
        // An editor whose page cannot be loaded closes, rather than publish an empty page over it.
        connectionDown(true);
        CreatePageActivity unloaded = open(edit);
        waitFor(unloaded::isFinishing);
        // The same edit intent is reused with the connection restored, so the second editor loads
        // the page.
        connectionDown(false);
        CreatePageActivity page = open(edit);
        // Loading is complete when both entities and the block exist and pageId has been set.
        waitFor(() -> page.motionView.getEntities().size() == 2 && page.getBlocks().size() == 1 && !page.pageId.isEmpty());
        assertTrue(page.motionView.getEntities().get(1) instanceof ImageEntity);
        TextEntityWrapper name = (TextEntityWrapper) page.motionView.getEntities().get(0);
        // The text entity is selected first so that onTextChanged changes it and not something
        // else.
        page.motionView.selectEntity(name);
        page.onTextChanged("New name");
        // Right alignment is expected in the saved entity as "ALIGN_OPPOSITE".
        page.findViewById(R.id.page_align_right).performClick();
        // Saving an edited page opens the prompt already filled with the post's title.
        page.findViewById(R.id.page_save).performClick();
        Dialog prompt = page.getPromptDialog();
        assertEquals("Shop", ((EditText) prompt.findViewById(R.id.page_prompt_title)).getText().toString());
        prompt.findViewById(R.id.page_prompt_save_page).performClick();
        waitFor(() -> post.content.contains("New name"));
        JSONObject content = new JSONObject(post.content);
        assertEquals("./stickers/leaf.png", content.getString("background"));
        assertEquals("ALIGN_OPPOSITE", content.getJSONArray("entities").getJSONObject(0).getString("align"));
        assertEquals("./stickers/sun.png", content.getJSONArray("entities").getJSONObject(1).getString("path"));
        assertEquals("Since 1999", content.getJSONArray("blocks").getJSONObject(0).getString("text"));
        assertEquals("#shop,", post.tags);
        // The edit rewrites the existing post; no second post is created.
        assertEquals(1, server.state().posts().size());
    }

    @Test
    public void anEmptyPageOrAMissingTitleIsRefused() {
        CreatePageActivity page = open(new Intent(context(), CreatePageActivity.class));
        // Text of only spaces counts as empty: publishing shows a toast and opens no prompt.
        addText(page, "  ");
        page.findViewById(R.id.page_publish).performClick();
        assertEquals(page.getString(R.string.page_empty), ShadowToast.getTextOfLatestToast());
        assertNull(page.getPromptDialog());

        addText(page, "Hello");
        // With an empty title the publish button sets an error on the field, keeps the prompt open
        // and posts nothing.
        Dialog prompt = prompt(page, "");
        prompt.findViewById(R.id.page_prompt_publish).performClick();
        assertNotNull(((EditText) prompt.findViewById(R.id.page_prompt_title)).getError());
        assertTrue(prompt.isShowing());
        assertTrue(server.state().posts().isEmpty());
    }
}
