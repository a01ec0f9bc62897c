/*
 * Drives the app's content-creation screens end to end under Robolectric and checks what reaches
 * the server as saved posts. Each test builds a real activity, clicks through its views, sheets
 * and dialogs, then waits on server.state().posts() or on UI state before asserting the stored
 * fields. Before every test a user "1" is signed in, the language preference is set to English and
 * storage, camera and audio permissions are granted. Work posted to the main looper is flushed
 * with idle(), and conditions that settle later are waited on with waitFor.
 */
package com.galmerix.vukasocial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.MenuItem;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.content.upload.ContentUploadFragment;
import app.content.upload.CreateNoteDialog;
import app.location.settings.LocationFailureListener;
import app.location.settings.LocationSettings;
import app.location.settings.LocationSuccessListener;
import app.ui.model.entity.ImageEntity;
import app.ui.model.entity.TextEntityWrapper;

import com.galmerix.vukasocial.ui.MainActivity;
import com.galmerix.vukasocial.ui.contentcreation.CreateAudioActivity;
import com.galmerix.vukasocial.ui.contentcreation.CreateBlogActivity;
import com.galmerix.vukasocial.ui.contentcreation.CreateImageActivity;
import com.galmerix.vukasocial.utils.widget.MotionView;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.hootsuite.nachos.NachoTextView;
import com.theartofdev.edmodo.cropper.CropImageActivity;

import java.io.File;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import stubserver.FeedPost;

/** Content creation: notes, recorded audio and designed images, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ContentCreateTest extends AppTestSupport {

    @Before
    public void signInAndGrant() {
        // Runs before every test; the signed-in id "1" is what the image test later finds in
        // post.ecosystem.
        signedIn("1");
        prefs().preferences.edit().putString("LANGUAGE", "en").apply();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
    }

    /**
     * Runs the tasks already queued on the main looper without moving the clock, as needed after
     * clicks that commit fragments or show dialogs.
     */
    private void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aNoteIsWrittenFromTheSheetThenEdited() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        BottomSheetDialog sheet = main.showCreateSheet();
        sheet.findViewById(R.id.notes_upload).performClick();
        idle();
        // The sheet click shows the note dialog under the tag "CREATENOTE"; the idle() before this
        // lookup lets that show happen, so the fragment and its view exist.
        CreateNoteDialog note = (CreateNoteDialog) main.getSupportFragmentManager().findFragmentByTag("CREATENOTE");
        ((EditText) note.getView().findViewById(R.id.editText)).setText("Rain at last #weather #gaborone");
        note.getView().findViewById(R.id.createNote).performClick();
        // The upload finishes after the click returns, so the test waits for the server to hold a
        // post instead of reading it at once.
        waitFor(() -> !server.state().posts().isEmpty());
        FeedPost post = server.state().posts().get(0);
        assertEquals("note", post.type);
        // Hashtags are taken from the note text in order, each followed by a comma: "#weather
        // #gaborone" is stored as "#weather,#gaborone,".
        assertEquals("#weather,#gaborone,", post.tags);
        // After the upload a confirmation AlertDialog appears; pressing its neutral button must
        // also remove the note dialog.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        idle();
        assertFalse(note.isAdded());

        // Opens the dialog in edit mode with the stored description and url, so the text field
        // should start out filled with the posted note.
        CreateNoteDialog edit = new CreateNoteDialog(null, true, post.description, post.url);
        edit.show(main.getSupportFragmentManager(), "EDITNOTE");
        idle();
        EditText text = edit.getView().findViewById(R.id.editText);
        assertEquals("Rain at last #weather #gaborone", text.getText().toString());
        text.setText("Sun again #weather");
        edit.getView().findViewById(R.id.createNote).performClick();
        // Waits on the same FeedPost object, so the edit must change the existing post; the count
        // check below confirms no second post was made.
        waitFor(() -> "Sun again #weather".equals(post.description));
        assertEquals(1, server.state().posts().size());
    }

    @Test
    public void aNoteWrittenInTheAppShowsInTheHomeFeed() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        app.social.CommunityFragment feed = (app.social.CommunityFragment) main.getSupportFragmentManager().findFragmentById(R.id.main_content);
        // Waits for the feed's first load, so the later refresh is what brings in the new note.
        waitFor(() -> feed.contentDataList != null);
        main.showCreateSheet().findViewById(R.id.notes_upload).performClick();
        idle();
        CreateNoteDialog note = (CreateNoteDialog) main.getSupportFragmentManager().findFragmentByTag("CREATENOTE");
        ((EditText) note.getView().findViewById(R.id.editText)).setText("Rain at last");
        note.getView().findViewById(R.id.createNote).performClick();
        waitFor(() -> !server.state().posts().isEmpty());
        // The refresh is triggered directly, and the check passes once the list holds exactly the
        // one post with the note's text.
        feed.onRefresh();
        waitFor(() -> feed.contentDataList.size() == 1 && "Rain at last".equals(feed.contentDataList.get(0).description));
    }

    @Test
    public void aRecordingIsPausedResumedConvertedAndUploaded() {
        // Each read sleeps 5 ms and fills the buffer with 16-bit sine samples, low byte first; for
        // i = 20, sin(1.0) * 8000 casts to 6731 (0x1A4B), written as 0x4B then 0x1A. The loop
        // bound leaves an odd trailing byte unwritten, and the full size is reported as read.
        ShadowAudioRecord.setSourceProvider(record -> new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] data, int offset, int size, boolean blocking) {
                try {
                    Thread.sleep(5);
                } catch (InterruptedException e) {
                    // Restores the interrupt flag that catching InterruptedException clears.
                    Thread.currentThread().interrupt();
                }
                for (int i = offset; i + 1 < offset + size; i += 2) {
                    short sample = (short) (8000 * Math.sin(i / 20.0));
                    data[i] = (byte) sample;
                    data[i + 1] = (byte) (sample >> 8);
                }
                return size;
            }
        });
        // Every media source reports a 3000 ms duration.
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(3000, 0));
        // The community id "7" passed here must reach post.communityId.
        Intent intent = new Intent(context(), CreateAudioActivity.class).putExtra("communityid", "7");
        CreateAudioActivity activity = Robolectric.buildActivity(CreateAudioActivity.class, intent).setup().get();
        activity.findViewById(R.id.recordButton).performClick();
        waitFor(() -> activity.recordedByteCount > 20000);
        // Two clicks on the same button pause and then resume; the byte count must then grow by
        // another 20000, so recording really continues.
        activity.findViewById(R.id.pauseResumeButton).performClick();
        activity.findViewById(R.id.pauseResumeButton).performClick();
        long before = activity.recordedByteCount;
        waitFor(() -> activity.recordedByteCount > before + 20000);
        // The timer text must still read under a minute.
        assertTrue(activity.recordingTimeTextView.getText().toString().startsWith("00:"));
        // A second click on the record button stops recording and leads to the upload popup.
        activity.findViewById(R.id.recordButton).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        Dialog popup = ShadowDialog.getLatestDialog();
        popup.findViewById(R.id.upload_button).performClick();
        // Uploading with an empty description only sets an error on its layout; no post is sent
        // yet.
        assertEquals(activity.getString(R.string.error_description), activity.editTextDescriptionLayout.getError().toString());
        ((EditText) popup.findViewById(R.id.description_edittext)).setText("Morning show");
        popup.findViewById(R.id.audio_album_tags).performClick();
        Dialog tags = ShadowDialog.getLatestDialog();
        ((NachoTextView) tags.findViewById(R.id.nachotext)).setText("radio ");
        tags.findViewById(R.id.tags_dialog_okbtn).performClick();
        // The location field is filled in on its own; the upload waits until it reads "Gaborone".
        waitFor(() -> "Gaborone".equals(activity.editTextLocation.getText().toString()));
        popup.findViewById(R.id.upload_button).performClick();
        waitFor(() -> !server.state().posts().isEmpty());
        FeedPost post = server.state().posts().get(0);
        assertEquals("audio", post.type);
        assertEquals("Morning show", post.description);
        assertEquals("#radio,", post.tags);
        assertEquals("7", post.communityId);
        // The uploaded link must name an .mp3 file, so the recording is converted before upload.
        assertTrue(post.link.endsWith(".mp3"));
    }

    @Test
    public void anImageIsDesignedWithTextAndAStickerThenUploaded() throws Exception {
        // A file in the app folder's place: the sticker cache can't be made, the server's stickers still list.
        File appFolder = new File(Environment.getExternalStorageDirectory(), "PIXELApp");
        assertTrue(appFolder.createNewFile());
        CreateImageActivity activity = Robolectric.buildActivity(CreateImageActivity.class).setup().get();
        // The server lists three stickers even though the local sticker cache can't be created.
        waitFor(() -> activity.allStickers.size() == 3);
        // Starting the activity shows a sheet for picking the background's source.
        BottomSheetDialog source = (BottomSheetDialog) ShadowDialog.getLatestDialog();
        source.findViewById(R.id.selectGallery).performClick();
        // The gallery pick is answered with a test image; the activity then asks for a crop, whose
        // activity is built from that intent and whose result is fed back.
        Intent gallery = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(gallery, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(ContentTest.image("background.jpg"))));
        Intent crop = shadowOf(activity).getNextStartedActivityForResult().intent;
        CropImageActivity cropper = Robolectric.buildActivity(CropImageActivity.class, crop).setup().get();
        shadowOf(activity).receiveResult(crop, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
        assertNotNull(activity.getBackgroundUri());

        MotionView canvas = activity.motionView;
        // Gives the canvas a 480 by 640 size before text and stickers are placed on it.
        canvas.layout(0, 0, 480, 640);
        activity.findViewById(R.id.text_card).performClick();
        idle();
        activity.onTextChanged("Hello Gaborone");
        assertEquals("Hello Gaborone", ((TextEntityWrapper) canvas.getSelectedEntity()).getLayer().text);

        canvas.deselectEntity();
        activity.findViewById(R.id.hair_card).performClick();
        idle();
        Fragment stickers = activity.getSupportFragmentManager().findFragmentByTag("DIALOG");
        RecyclerView grid = stickers.getView().findViewById(R.id.stickerlist);
        // A RecyclerView makes no child views until it is measured and laid out, so without these
        // calls getChildAt(0) would return null.
        grid.measure(0, 0);
        grid.layout(0, 0, 480, 400);
        grid.getChildAt(0).findViewById(R.id.stickr).performClick();
        // The canvas then holds the text entity first and the sticker, as an ImageEntity, second.
        waitFor(() -> canvas.getEntities().size() == 2);
        assertTrue(canvas.getEntities().get(1) instanceof ImageEntity);

        assertTrue(appFolder.delete()); // the first save makes the app folder
        MenuItem save = new RoboMenuItem(R.id.save_image);
        activity.onOptionsItemSelected(save);
        // Each check advances the main looper clock by one second, letting the save's delayed
        // steps run until the "UPLOAD" fragment is shown.
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            return activity.getSupportFragmentManager().findFragmentByTag("UPLOAD") != null;
        });
        ContentUploadFragment upload = (ContentUploadFragment) activity.getSupportFragmentManager().findFragmentByTag("UPLOAD");
        idle();
        ((EditText) upload.getView().findViewById(R.id.textCaption)).setText("My design");
        upload.getView().findViewById(R.id.uploadContent).performClick();
        waitFor(() -> !server.state().posts().isEmpty());
        FeedPost post = server.state().posts().get(0);
        assertEquals("image", post.type);
        assertEquals("My design", post.description);
        // The image post is tied to the signed-in user "1".
        assertEquals("1", post.ecosystem);
    }

    @Test
    public void turningOnLocationOpensTheSystemDialogOrReportsSuccess() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        LocationSettings settings = new LocationSettings(main);
        android.app.PendingIntent resolution = android.app.PendingIntent.getActivity(main, 0, new Intent("settings"),
                android.app.PendingIntent.FLAG_IMMUTABLE);
        // A resolvable failure must make the listener start the resolution for a result, which
        // arrives with request code 3.
        new LocationFailureListener(settings).onFailure(new ResolvableApiException(new Status(6, "off", resolution)));
        assertEquals(3, shadowOf(main).getNextStartedActivityForResult().requestCode);
        // An array is used because the lambda can only capture effectively final locals; onSuccess
        // with a null value must still report true.
        boolean[] result = {false};
        new LocationSuccessListener<Object>(success -> result[0] = success).onSuccess(null);
        assertTrue(result[0]);
    }

    @Test
    public void aBlogIsWrittenFromBlocksAndPublished() throws Exception {
        CreateBlogActivity blog = Robolectric.buildActivity(CreateBlogActivity.class,
                new Intent(context(), CreateBlogActivity.class).putExtra("businessblog", false)).setup().get();
        // Publishing with no blocks sends nothing to the server.
        blog.findViewById(R.id.blog_publish).performClick();
        assertTrue(server.state().posts().isEmpty());
        blog.findViewById(R.id.blog_add_header).performClick();
        blog.findViewById(R.id.blog_add_paragraph).performClick();
        // Block labels are set directly in the order the blocks were added: header first,
        // paragraph second.
        blog.getBlocks().get(0).label = "Market day";
        blog.getBlocks().get(1).label = "Fresh tomatoes at the square.";
        blog.findViewById(R.id.blog_publish).performClick();
        Dialog prompt = blog.getDialog();
        prompt.findViewById(R.id.blog_prompt_publish).performClick();
        // An empty title only puts an error on the title field; the post is sent once a title is
        // entered.
        assertNotNull(((EditText) prompt.findViewById(R.id.blog_prompt_title)).getError());
        ((EditText) prompt.findViewById(R.id.blog_prompt_title)).setText("Saturday");
        prompt.findViewById(R.id.blog_prompt_publish).performClick();
        waitFor(() -> !server.state().posts().isEmpty());
        FeedPost post = server.state().posts().get(0);
        assertEquals("blog", post.type);
        assertEquals("Saturday", post.title);
        // Content is stored as a JSON array of the blocks in order, each with its type and text.
        assertEquals("[{\"type\":\"header\",\"text\":\"Market day\"},{\"type\":\"paragraph\",\"text\":\"Fresh tomatoes at the square.\"}]",
                post.content);
    }
}
