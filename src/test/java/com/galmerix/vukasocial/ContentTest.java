/*
 * Exercises the upload screen for each media type, and the create sheet that launches it, against
 * the server whose recorded state each test reads back. A screen is opened with a numeric type
 * extra. The picker or camera it starts is answered through Robolectric's activity-result shadow.
 * The caption is then filled and the asynchronous city lookup awaited. upload() clicks send, waits
 * for the server's first post and the success AlertDialog, and returns that post. Media files are
 * written into the app cache as blank JPEGs or zero-filled bytes, with media shadows registered
 * wherever the screen reads durations or tracks.
 */
package com.galmerix.vukasocial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.provider.Settings;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import app.data.post.CommunityPost;
import app.social.CommunityFragment;

import com.galmerix.vukasocial.ui.MainActivity;
import com.galmerix.vukasocial.ui.contentcreation.ContentUploadActivity;
import com.galmerix.vukasocial.ui.contentcreation.CreateImageActivity;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.hootsuite.nachos.NachoTextView;
import com.theartofdev.edmodo.cropper.CropImageActivity;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.List;

import javax.imageio.ImageIO;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaExtractor;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import stubserver.FeedPost;

/** Content creation: the create sheet and the upload screen's jobs against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ContentTest extends AppTestSupport {

    /**
     * Same setup as the other content tests: user "1" signed in, English, and every media
     * permission granted before each test.
     */
    @Before
    public void signInAndGrant() {
        signedIn("1");
        prefs().preferences.edit().putString("LANGUAGE", "en").apply();
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
    }

    /**
     * Writes a black 80×60 JPEG into the cache directory, replacing any earlier file of the same
     * name. ContentCreateTest also uses this helper.
     */
    static File image(String name) throws Exception {
        File file = new File(org.robolectric.RuntimeEnvironment.getApplication().getCacheDir(), name);
        ImageIO.write(new BufferedImage(80, 60, BufferedImage.TYPE_INT_RGB), "jpg", file);
        return file;
    }

    /**
     * Writes a file of exactly size zero bytes. For example, 4096 bytes makes the PDF screen show
     * "4 KB".
     */
    static File bytes(String name, int size) throws Exception {
        File file = new File(org.robolectric.RuntimeEnvironment.getApplication().getCacheDir(), name);
        Files.write(file.toPath(), new byte[size]);
        return file;
    }

    /**
     * setup() runs the screen through create, start and resume, and it starts its picker right
     * away. That is why pick() can immediately take the next started activity.
     */
    private ContentUploadActivity screen(int type) {
        Intent intent = new Intent(context(), ContentUploadActivity.class).putExtra("type", type).putExtra("isFromCommunity", false);
        return Robolectric.buildActivity(ContentUploadActivity.class, intent).setup().get();
    }

    /** Answers the picker (or camera) the screen started with this result. */
    private void pick(Activity activity, int resultCode, Intent data) {
        // Only one started activity is taken, so each call answers the oldest one not yet
        // answered.
        Intent started = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(started, resultCode, data);
        // Runs the result handling that was posted to the main looper before the test goes on.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void fill(Activity activity, String caption) {
        ((EditText) activity.findViewById(R.id.textCaption)).setText(caption);
        // The city is looked up asynchronously, and every upload here expects "Gaborone" as its
        // location.
        waitFor(() -> text(activity, R.id.textCity).equals("Gaborone"));
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Taps upload and waits for the post of this type. */
    private FeedPost upload(Activity activity, String type) {
        // Tests start with no posts, so index 0 is the post this click created.
        activity.findViewById(R.id.uploadContent).performClick();
        waitFor(() -> !server.state().posts().isEmpty());
        FeedPost post = server.state().posts().get(0);
        assertEquals(type, post.type);
        // Waiting for the success dialog means the upload has fully finished before the test reads
        // the latest dialog.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        return post;
    }

    @Test
    public void theCreateMenuOpensTheSheetAndItsCardsOpenTheirScreens() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(main).clickMenuItem(R.id.menu_create);
        BottomSheetDialog sheet = (BottomSheetDialog) ShadowDialog.getLatestDialog();
        // The video card must start the upload screen with type 1001 and close the sheet.
        sheet.findViewById(R.id.video_upload_card).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(ContentUploadActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1001, next.getIntExtra("type", 0));
        assertTrue(!sheet.isShowing());
    }

    @Test
    public void imagesFromTheGalleryArePostedWithTheirDetails() throws Exception {
        ContentUploadActivity activity = screen(1003);
        Intent picked = new Intent();
        // Two items in the ClipData act like a multiple selection. The first goes in through
        // newRawUri with an empty label.
        ClipData clip = ClipData.newRawUri("", Uri.fromFile(image("a.jpg")));
        clip.addItem(new ClipData.Item(Uri.fromFile(image("b.jpg"))));
        picked.setClipData(clip);
        pick(activity, Activity.RESULT_OK, picked);
        fill(activity, "The sun sets over the river and the children play");
        // The language is detected from the caption. The test waits for it so the post is sent
        // with "English".
        waitFor(() -> text(activity, R.id.textLanguage).equals("English"));
        activity.findViewById(R.id.hashTags).performClick();
        Dialog tags = ShadowDialog.getLatestDialog();
        ((NachoTextView) tags.findViewById(R.id.nachotext)).setText("sunset river ");
        tags.findViewById(R.id.tags_dialog_okbtn).performClick();
        FeedPost post = upload(activity, "image");
        assertEquals("The sun sets over the river and the children play", post.description);
        assertEquals("#sunset,#river,", post.tags);
        assertEquals("English", post.lang);
        assertEquals("Gaborone", post.loc);
        assertEquals("1", post.ecosystem);
        // Uploaded images are joined with ";". Each path starts with "files/", and the rest of the
        // path names a file under the server's upload directory, which must not be empty.
        assertEquals(2, post.images.split(";").length);
        for (String path : post.images.split(";")) {
            assertTrue(Files.size(server.state().uploadDir().resolve(path.substring("files/".length()))) > 0);
        }
    }

    /** Stands for the camera the screen started: writes a photo into the Uri it was given, answers OK. */
    private static void camera(Activity activity) throws Exception {
        Intent started = shadowOf(activity).getNextStartedActivityForResult().intent;
        try (OutputStream out = activity.getContentResolver().openOutputStream(started.getParcelableExtra(MediaStore.EXTRA_OUTPUT))) {
            ImageIO.write(new BufferedImage(40, 40, BufferedImage.TYPE_INT_RGB), "jpg", out);
        }
        shadowOf(activity).receiveResult(started, Activity.RESULT_OK, null);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aPhotoFromTheCameraIsPostedAndBecomesADesignsBackground() throws Exception {
        // Registers an activity that handles ACTION_IMAGE_CAPTURE in the DEFAULT category, so the
        // capture intent resolves to a camera.
        ComponentName app = new ComponentName("com.example.camera", "Camera");
        shadowOf(context().getPackageManager()).addActivityIfNotPresent(app);
        IntentFilter capture = new IntentFilter(MediaStore.ACTION_IMAGE_CAPTURE);
        capture.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(context().getPackageManager()).addIntentFilterForActivity(app, capture);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(main).clickMenuItem(R.id.menu_create);
        ShadowDialog.getLatestDialog().findViewById(R.id.take_picture_card).performClick();
        // The upload screen is built from the intent the take-picture card started, so the extras
        // the sheet set are what drive it.
        ContentUploadActivity activity = Robolectric.buildActivity(ContentUploadActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        camera(activity);
        fill(activity, "From the camera");
        String image = upload(activity, "image").images.split(";")[0];
        // The camera photo must reach the server's upload directory as a non-empty file.
        assertTrue(Files.size(server.state().uploadDir().resolve(image.substring("files/".length()))) > 0);

        shadowOf(main).clickMenuItem(R.id.menu_create);
        ShadowDialog.getLatestDialog().findViewById(R.id.selfi_upload_card).performClick();
        CreateImageActivity designer = Robolectric.buildActivity(CreateImageActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        // The design screen opens its own source sheet. The selfie choice goes camera, then crop,
        // then the cropped file becomes the background.
        ShadowDialog.getLatestDialog().findViewById(R.id.takeSelfie).performClick();
        camera(designer);
        Intent crop = shadowOf(designer).getNextStartedActivityForResult().intent;
        CropImageActivity cropper = Robolectric.buildActivity(CropImageActivity.class, crop).setup().get();
        shadowOf(designer).receiveResult(crop, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
        assertTrue(new File(designer.getBackgroundUri().getPath()).length() > 0);
    }

    @Test
    public void aVideoIsCompressedAndPosted() throws Exception {
        File video = bytes("clip.mp4", 2048);
        // Registers one 320×240 AVC track of 1024 bytes for the file's path, so the extractor
        // finds something to compress.
        MediaFormat format = MediaFormat.createVideoFormat("video/avc", 320, 240);
        format.setInteger(MediaFormat.KEY_MAX_INPUT_SIZE, 1024);
        ShadowMediaExtractor.addTrack(DataSource.toDataSource(video.getPath()), format, new byte[1024]);
        // The duration is registered for the Uri data source, which is how the screen reads it:
        // 60000 ms.
        ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(context(), Uri.fromFile(video)),
                MediaMetadataRetriever.METADATA_KEY_DURATION, "60000");
        ContentUploadActivity activity = screen(1001);
        pick(activity, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(video)));
        // Compressed output is expected in the cache as "compressed_" plus the original name. The
        // test waits for it before filling, so the upload sends the finished file.
        File compressed = new File(context().getCacheDir(), "compressed_clip.mp4");
        waitFor(compressed::isFile);
        fill(activity, "A short film");
        assertTrue(upload(activity, "video").link.endsWith(".mp4"));
    }

    @Test
    public void anAudioFileIsPosted() throws Exception {
        Uri song = Uri.fromFile(bytes("song.mp3", 512));
        // The player reports a 60000 ms duration for this Uri; the file's bytes themselves are
        // zeros.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(context(), song), new ShadowMediaPlayer.MediaInfo(60000, 0));
        ContentUploadActivity activity = screen(1000);
        pick(activity, Activity.RESULT_OK, new Intent().setData(song));
        fill(activity, "A song");
        assertTrue(upload(activity, "audio").link.endsWith(".mp3"));
    }

    @Test
    public void aPdfIsPostedAndItsNameShown() throws Exception {
        ContentUploadActivity activity = screen(1007);
        pick(activity, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(bytes("report.pdf", 4096))));
        assertEquals("report.pdf", text(activity, R.id.pdfname));
        // 4096 bytes shown as whole kilobytes: 4096 / 1024 = 4, so "4 KB".
        assertEquals("4 KB", text(activity, R.id.pdfsize));
        fill(activity, "The report");
        assertTrue(upload(activity, "pdf").link.endsWith(".pdf"));
    }

    @Test
    public void anImageSharedFromAnotherAppIsPosted() throws Exception {
        // Sets a default input method in secure settings before the screen is launched from the
        // share.
        Settings.Secure.putString(context().getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD, "com.example.ime/.Ime");
        Uri shared = Uri.fromFile(image("shared.jpg"));
        // The shared image arrives both as EXTRA_STREAM and as ClipData. The screen is opened with
        // no picker, so no pick() follows.
        Intent send = new Intent(Intent.ACTION_SEND).setType("image/jpeg").putExtra(Intent.EXTRA_STREAM, shared);
        send.setClipData(ClipData.newRawUri("", shared));
        send.setClass(context(), ContentUploadActivity.class);
        ContentUploadActivity activity = Robolectric.buildActivity(ContentUploadActivity.class, send).setup().get();
        fill(activity, "Shared with me");
        assertEquals(1, upload(activity, "image").images.split(";").length);
    }

    @Test
    public void aPostsDetailsAreEdited() throws Exception {
        ContentUploadActivity first = screen(1007);
        pick(first, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(bytes("old.pdf", 100))));
        fill(first, "Old words");
        FeedPost post = upload(first, "pdf");
        // Builds the item to edit from the uploaded post's id and url, with caption "Old words",
        // type "pdf", tags "#a,", English and Gaborone.
        CommunityPost item = new CommunityPost(post.id, "Neo", "", "", "", "Old words", post.url, "1",
                "pdf", "0", "0", "0", "1", false, "", "#a,", "0", 0, "", "0", 0, false, "English", "Gaborone", "", "", "friends",
                "", "", "", "0", false, 0, false, false);
        // Passing the post as "data" opens the screen in edit mode with its caption prefilled, as
        // the next assertion checks.
        Intent edit = new Intent(context(), ContentUploadActivity.class).putExtra("data", item);
        ContentUploadActivity activity = Robolectric.buildActivity(ContentUploadActivity.class, edit).setup().get();
        assertEquals("Old words", text(activity, R.id.textCaption));
        ((EditText) activity.findViewById(R.id.textCaption)).setText("New words");
        activity.findViewById(R.id.uploadContent).performClick();
        // The server updates the same FeedPost in place. The tags from the edited item must stay
        // "#a,".
        waitFor(() -> "New words".equals(post.description));
        assertEquals("#a,", post.tags);
    }

    @Test
    public void anUploadIsListedOnTheHomeFeed() throws Exception {
        ContentUploadActivity activity = screen(1007);
        pick(activity, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(bytes("news.pdf", 100))));
        fill(activity, "The sun sets over the river and the children play");
        waitFor(() -> text(activity, R.id.textLanguage).equals("English"));
        FeedPost post = upload(activity, "pdf");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        CommunityFragment feed = (CommunityFragment) main.getSupportFragmentManager().findFragmentById(R.id.main_content);
        // The home feed loads when MainActivity starts and must list exactly the one uploaded
        // post.
        waitFor(() -> feed.contentDataList != null && feed.contentDataList.size() == 1);
        assertEquals(post.url, feed.contentDataList.get(0).url);
        assertEquals("The sun sets over the river and the children play", feed.contentDataList.get(0).description);
    }

    @Test
    public void withNoMediaChosenTheScreenAsksAgainOrLeaves() {
        ContentUploadActivity activity = screen(1003);
        // A cancelled pick must not leave the screen empty: it asks for a file again.
        pick(activity, Activity.RESULT_CANCELED, null);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Please select a file for upload", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // The positive button must start the picker again, so a new activity for result exists.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(shadowOf(activity).getNextStartedActivityForResult());
    }

    @Test
    public void anEmptyCaptionIsRefused() throws Exception {
        ContentUploadActivity activity = screen(1007);
        pick(activity, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(bytes("x.pdf", 10))));
        // With an empty caption the click must set an error on the field and send nothing.
        activity.findViewById(R.id.uploadContent).performClick();
        assertEquals("Please fill details", ((EditText) activity.findViewById(R.id.textCaption)).getError().toString());
        assertTrue(server.state().posts().isEmpty());
    }

    @Test
    public void moreThanFiveTagsAreRefused() {
        ContentUploadActivity activity = screen(1007);
        activity.findViewById(R.id.hashTags).performClick();
        Dialog tags = ShadowDialog.getLatestDialog();
        NachoTextView input = tags.findViewById(R.id.nachotext);
        // Six space-ended tokens make six tags, one over the limit of five.
        input.setText("a b c d e f ");
        tags.findViewById(R.id.tags_dialog_okbtn).performClick();
        assertEquals(activity.getString(R.string.maxim_5_tags_only), input.getError().toString());
        // The dialog stays open, so the user can remove tags without retyping them.
        assertTrue(tags.isShowing());
    }

    @Test
    public void aFailedUploadIsReported() throws Exception {
        ContentUploadActivity activity = screen(1007);
        pick(activity, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(bytes("y.pdf", 10))));
        fill(activity, "Will fail");
        // Signs the same user in again on the server. The test then expects the next upload to
        // fail with 401.
        server.state().signIn(server.state().userByPhone(PHONE));
        activity.findViewById(R.id.uploadContent).performClick();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        // The toast is the resource text followed by the status code and ")", e.g. "...401)".
        assertEquals(activity.getString(R.string.something_went_wrong_upload) + "401)", ShadowToast.getTextOfLatestToast());
        assertTrue(server.state().posts().isEmpty());
    }
}
