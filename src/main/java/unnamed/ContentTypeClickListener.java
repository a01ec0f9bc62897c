/*
 * Handles the rows of the content-type bottom sheet opened from the main screen, using the same
 * action codes as the community version but with no community. Each code starts a creation
 * activity from the MainActivity target with isFromCommunity=false and no communityid, and then
 * dismisses the BottomSheetDialog. Codes 0, 1, 3, 4, 5 and 9 open ContentUploadActivity with types
 * none, 1007, 1003, 1001, 1000 and 1004. Codes 6, 7, 8 and 10 open the image, page, blog and audio
 * creators, and any other code throws a NullPointerException.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import app.image.ReactionTypes;
import app.content.upload.CreateNoteDialog;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import com.galmerix.vukasocial.ui.MainActivity;
import com.galmerix.vukasocial.ui.contentcreation.ContentUploadActivity;
import com.galmerix.vukasocial.ui.contentcreation.CreateAudioActivity;
import com.galmerix.vukasocial.ui.contentcreation.CreateBlogActivity;
import com.galmerix.vukasocial.ui.contentcreation.CreateImageActivity;
import com.galmerix.vukasocial.ui.contentcreation.CreatePageActivity;

public final class ContentTypeClickListener implements View.OnClickListener {
    /**
     * Chooses the branch in onClick and never changes after construction.
     */
    public final int action;
    /**
     * Must be a MainActivity: it is the intent context and provides the fragment manager for the
     * note dialog.
     */
    public final Object target;
    /**
     * Cast to BottomSheetDialog and dismissed after each launch; it stays open if the launch call
     * throws.
     */
    public final Object dialog;

    public ContentTypeClickListener(int action, Object target, Object dialog) {
        this.action = action;
        this.target = target;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        switch (this.action) {
            default: {
                throw null;
            }
            // Audio creator, marked as not coming from a community.
            case 10: {
                Intent intent = new Intent((MainActivity)this.target, CreateAudioActivity.class);
                intent.putExtra("isFromCommunity", false);
                ((MainActivity)this.target).startActivity(intent);
                ((BottomSheetDialog)this.dialog).dismiss();
                return;
            }
            // Upload screen with type 1004.
            case 9: {
                Intent intent = new Intent((MainActivity)this.target, ContentUploadActivity.class);
                intent.putExtra("isFromCommunity", false);
                ReactionTypes contentTypes = ReactionTypes.INSTANCE;
                intent.putExtra("type", 1004);
                ((MainActivity)this.target).startActivity(intent);
                ((BottomSheetDialog)this.dialog).dismiss();
                return;
            }
            // Blog creator; unlike the community version this path always sets both
            // businessblog=false and isFromCommunity=false.
            case 8: {
                Intent intent = new Intent((MainActivity)this.target, CreateBlogActivity.class);
                intent.putExtra("businessblog", false);
                intent.putExtra("isFromCommunity", false);
                ((MainActivity)this.target).startActivity(intent);
                ((BottomSheetDialog)this.dialog).dismiss();
                return;
            }
            // Page creator with isFromCommunity=false.
            case 7: {
                Intent intent = new Intent((MainActivity)this.target, CreatePageActivity.class);
                intent.putExtra("isFromCommunity", false);
                ((MainActivity)this.target).startActivity(intent);
                ((BottomSheetDialog)this.dialog).dismiss();
                return;
            }
            // Image creator with isFromCommunity=false.
            case 6: {
                Intent intent = new Intent((MainActivity)this.target, CreateImageActivity.class);
                intent.putExtra("isFromCommunity", false);
                ((MainActivity)this.target).startActivity(intent);
                ((BottomSheetDialog)this.dialog).dismiss();
                return;
            }
            // Upload screen with type 1000; cases 4, 3 and 1 follow with 1001, 1003 and 1007.
            case 5: {
                Intent intent = new Intent((MainActivity)this.target, ContentUploadActivity.class);
                intent.putExtra("isFromCommunity", false);
                ReactionTypes contentTypes = ReactionTypes.INSTANCE;
                intent.putExtra("type", 1000);
                ((MainActivity)this.target).startActivity(intent);
                ((BottomSheetDialog)this.dialog).dismiss();
                return;
            }
            case 4: {
                Intent intent = new Intent((MainActivity)this.target, ContentUploadActivity.class);
                intent.putExtra("isFromCommunity", false);
                ReactionTypes contentTypes = ReactionTypes.INSTANCE;
                intent.putExtra("type", 1001);
                ((MainActivity)this.target).startActivity(intent);
                ((BottomSheetDialog)this.dialog).dismiss();
                return;
            }
            case 3: {
                Intent intent = new Intent((MainActivity)this.target, ContentUploadActivity.class);
                intent.putExtra("isFromCommunity", false);
                ReactionTypes contentTypes = ReactionTypes.INSTANCE;
                intent.putExtra("type", 1003);
                ((MainActivity)this.target).startActivity(intent);
                ((BottomSheetDialog)this.dialog).dismiss();
                return;
            }
            case 2: {
                // A null community id is passed on purpose here, whereas the community listener
                // throws instead of creating the dialog without an id; the same "CREATENOTE" tag
                // is used.
                CreateNoteDialog noteDialog = new CreateNoteDialog(null, false, "", "");
                noteDialog.show(((MainActivity)this.target).getSupportFragmentManager(), "CREATENOTE");
                ((BottomSheetDialog)this.dialog).dismiss();
                return;
            }
            case 1: {
                Intent intent = new Intent((MainActivity)this.target, ContentUploadActivity.class);
                intent.putExtra("isFromCommunity", false);
                ReactionTypes contentTypes = ReactionTypes.INSTANCE;
                intent.putExtra("type", 1007);
                ((MainActivity)this.target).startActivity(intent);
                ((BottomSheetDialog)this.dialog).dismiss();
                return;
            }
            // Action 0 falls through to the plain ContentUploadActivity launch below, which has no
            // "type" extra.
            case 0: 
        }
        Intent intent = new Intent((MainActivity)this.target, ContentUploadActivity.class);
        intent.putExtra("isFromCommunity", false);
        ((MainActivity)this.target).startActivity(intent);
        ((BottomSheetDialog)this.dialog).dismiss();
    }
}
