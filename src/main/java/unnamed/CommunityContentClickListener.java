/*
 * Handles the rows of a content-type bottom sheet opened from a community screen, using one action
 * code per row. Each code builds an explicit Intent for a creation activity, tags it with the
 * community id when there is one, starts it from the CommunityOpenActivity target, and then
 * dismisses the BottomSheetDialog. Codes 0, 1, 3, 4, 5 and 9 all open ContentUploadActivity and
 * differ only in the "type" extra (none for 0), while 6, 7, 8 and 10 open the image, page, blog
 * and audio creators. Code 2 shows a note dialog instead of an activity, and any unknown code
 * throws a NullPointerException.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import app.image.ReactionTypes;
import app.content.upload.CreateNoteDialog;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import com.galmerix.vukasocial.ui.communities.CommunityOpenActivity;
import com.galmerix.vukasocial.ui.contentcreation.ContentUploadActivity;
import com.galmerix.vukasocial.ui.contentcreation.CreateAudioActivity;
import com.galmerix.vukasocial.ui.contentcreation.CreateBlogActivity;
import com.galmerix.vukasocial.ui.contentcreation.CreateImageActivity;
import com.galmerix.vukasocial.ui.contentcreation.CreatePageActivity;

public final class CommunityContentClickListener implements View.OnClickListener {
    /**
     * Selects the branch in onClick; it is fixed at construction, so one instance always performs
     * the same action.
     */
    public final int action;
    /**
     * Cast to CommunityOpenActivity on every click; it is the launching context and the source of
     * communityId.
     */
    public final Object target;
    /**
     * Cast to BottomSheetDialog and dismissed once the chosen screen is launched; if startActivity
     * throws first, the sheet stays open.
     */
    public final Object dialog;

    public CommunityContentClickListener(int action, Object target, Object dialog) {
        this.action = action;
        this.target = target;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        // A local, so every click starts at true; a branch sets it to false only when communityId
        // is null.
        boolean fromCommunity = true;
        switch (this.action) {
            default: {
                throw null;
            }
            // Audio creator. With communityId "abc" the intent carries communityid="abc" and
            // isFromCommunity=true; with a null id it has no communityid key and
            // isFromCommunity=false.
            case 10: {
                CommunityOpenActivity activity = (CommunityOpenActivity)this.target;
                Intent intent = new Intent(activity, CreateAudioActivity.class);
                String communityId = ((CommunityOpenActivity)this.target).communityId;
                if (communityId != null) {
                    intent.putExtra("communityid", communityId);
                } else {
                    fromCommunity = false;
                }
                intent.putExtra("isFromCommunity", fromCommunity);
                ((CommunityOpenActivity)this.target).startActivity(intent);
                ((BottomSheetDialog)this.dialog).dismiss();
                return;
            }
            // Same as the audio case but targets ContentUploadActivity with type 1004.
            case 9: {
                CommunityOpenActivity activity = (CommunityOpenActivity)this.target;
                Intent intent = new Intent(activity, ContentUploadActivity.class);
                String communityId = ((CommunityOpenActivity)this.target).communityId;
                if (communityId != null) {
                    intent.putExtra("communityid", communityId);
                } else {
                    fromCommunity = false;
                }
                intent.putExtra("isFromCommunity", fromCommunity);
                ReactionTypes contentTypes = ReactionTypes.INSTANCE;
                intent.putExtra("type", 1004);
                ((CommunityOpenActivity)this.target).startActivity(intent);
                ((BottomSheetDialog)this.dialog).dismiss();
                return;
            }
            // Blog creator, which always gets businessblog=false.
            case 8: {
                CommunityOpenActivity activity = (CommunityOpenActivity)this.target;
                Intent intent = new Intent(activity, CreateBlogActivity.class);
                String communityId = ((CommunityOpenActivity)this.target).communityId;
                if (communityId != null) {
                    // In this branch no isFromCommunity extra is put at all, unlike the other
                    // cases, so the blog screen receives only communityid and businessblog.
                    intent.putExtra("communityid", communityId);
                    intent.putExtra("communityid", ((CommunityOpenActivity)this.target).communityId);
                    intent.putExtra("businessblog", false);
                } else {
                    intent.putExtra("businessblog", false);
                    intent.putExtra("isFromCommunity", false);
                }
                ((CommunityOpenActivity)this.target).startActivity(intent);
                ((BottomSheetDialog)this.dialog).dismiss();
                return;
            }
            // Page creator, with the same community tagging as the audio case.
            case 7: {
                CommunityOpenActivity activity = (CommunityOpenActivity)this.target;
                Intent intent = new Intent(activity, CreatePageActivity.class);
                String communityId = ((CommunityOpenActivity)this.target).communityId;
                if (communityId != null) {
                    intent.putExtra("communityid", communityId);
                } else {
                    fromCommunity = false;
                }
                intent.putExtra("isFromCommunity", fromCommunity);
                ((CommunityOpenActivity)this.target).startActivity(intent);
                ((BottomSheetDialog)this.dialog).dismiss();
                return;
            }
            // Image creator, with the same community tagging as the audio case.
            case 6: {
                CommunityOpenActivity activity = (CommunityOpenActivity)this.target;
                Intent intent = new Intent(activity, CreateImageActivity.class);
                String communityId = ((CommunityOpenActivity)this.target).communityId;
                if (communityId != null) {
                    intent.putExtra("communityid", communityId);
                } else {
                    fromCommunity = false;
                }
                intent.putExtra("isFromCommunity", fromCommunity);
                ((CommunityOpenActivity)this.target).startActivity(intent);
                ((BottomSheetDialog)this.dialog).dismiss();
                return;
            }
            // Upload screen with type 1000; cases 4, 3 and 1 below repeat this shape with types
            // 1001, 1003 and 1007.
            case 5: {
                CommunityOpenActivity activity = (CommunityOpenActivity)this.target;
                Intent intent = new Intent(activity, ContentUploadActivity.class);
                String communityId = ((CommunityOpenActivity)this.target).communityId;
                if (communityId != null) {
                    intent.putExtra("communityid", communityId);
                } else {
                    fromCommunity = false;
                }
                intent.putExtra("isFromCommunity", fromCommunity);
                ReactionTypes contentTypes = ReactionTypes.INSTANCE;
                intent.putExtra("type", 1000);
                ((CommunityOpenActivity)this.target).startActivity(intent);
                ((BottomSheetDialog)this.dialog).dismiss();
                return;
            }
            case 4: {
                CommunityOpenActivity activity = (CommunityOpenActivity)this.target;
                Intent intent = new Intent(activity, ContentUploadActivity.class);
                String communityId = ((CommunityOpenActivity)this.target).communityId;
                if (communityId != null) {
                    intent.putExtra("communityid", communityId);
                } else {
                    fromCommunity = false;
                }
                intent.putExtra("isFromCommunity", fromCommunity);
                ReactionTypes contentTypes = ReactionTypes.INSTANCE;
                intent.putExtra("type", 1001);
                ((CommunityOpenActivity)this.target).startActivity(intent);
                ((BottomSheetDialog)this.dialog).dismiss();
                return;
            }
            case 3: {
                CommunityOpenActivity activity = (CommunityOpenActivity)this.target;
                Intent intent = new Intent(activity, ContentUploadActivity.class);
                String communityId = ((CommunityOpenActivity)this.target).communityId;
                if (communityId != null) {
                    intent.putExtra("communityid", communityId);
                } else {
                    fromCommunity = false;
                }
                intent.putExtra("isFromCommunity", fromCommunity);
                ReactionTypes contentTypes = ReactionTypes.INSTANCE;
                intent.putExtra("type", 1003);
                ((CommunityOpenActivity)this.target).startActivity(intent);
                ((BottomSheetDialog)this.dialog).dismiss();
                return;
            }
            // A note needs a community id: it is passed to CreateNoteDialog along with false and
            // two empty strings, and the dialog is shown under the tag "CREATENOTE".
            case 2: {
                String communityId = ((CommunityOpenActivity)this.target).communityId;
                if (communityId != null) {
                    CreateNoteDialog noteDialog = new CreateNoteDialog(communityId, false, "", "");
                    noteDialog.show(((CommunityOpenActivity)this.target).getSupportFragmentManager(), "CREATENOTE");
                    ((BottomSheetDialog)this.dialog).dismiss();
                    return;
                }
                // When communityId is null nothing is shown and the bottom sheet is not dismissed,
                // because the exception is thrown before dismiss.
                throw new NullPointerException();
            }
            // Upload screen with type 1007.
            case 1: {
                CommunityOpenActivity activity = (CommunityOpenActivity)this.target;
                Intent intent = new Intent(activity, ContentUploadActivity.class);
                String communityId = ((CommunityOpenActivity)this.target).communityId;
                if (communityId != null) {
                    intent.putExtra("communityid", communityId);
                } else {
                    fromCommunity = false;
                }
                intent.putExtra("isFromCommunity", fromCommunity);
                ReactionTypes contentTypes = ReactionTypes.INSTANCE;
                intent.putExtra("type", 1007);
                ((CommunityOpenActivity)this.target).startActivity(intent);
                ((BottomSheetDialog)this.dialog).dismiss();
                return;
            }
            // Action 0 leaves the switch and reaches the code below, which opens
            // ContentUploadActivity with the community tags but no "type" extra.
            case 0: 
        }
        CommunityOpenActivity activity = (CommunityOpenActivity)this.target;
        Intent intent = new Intent(activity, ContentUploadActivity.class);
        String communityId = ((CommunityOpenActivity)this.target).communityId;
        if (communityId != null) {
            intent.putExtra("communityid", communityId);
        } else {
            fromCommunity = false;
        }
        intent.putExtra("isFromCommunity", fromCommunity);
        ((CommunityOpenActivity)this.target).startActivity(intent);
        ((BottomSheetDialog)this.dialog).dismiss();
    }
}
