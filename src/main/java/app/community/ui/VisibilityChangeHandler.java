/*
 * Handles the reply to a visibility lookup for a community post. onResponse closes the waiting
 * dialog, reads the current visibility from the JSON and shows a single-choice dialog with that
 * value preselected. Choosing an option immediately posts the new status, marked as "new" or
 * "update" depending on whether a value already existed. An exception while reading the reply or
 * building the dialog, or a network error, closes the waiting dialog and shows a generic message.
 */
package app.community.ui;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;


import app.prefs.PrefsStore;
import app.data.post.CommunityPost;

import com.galmerix.vukasocial.R;

import org.json.JSONObject;
import androidx.appcompat.app.AlertDialog;
import com.androidnetworking.common.ANRequest;
import com.androidnetworking.common.ResponseType;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.androidnetworking.internal.ANRequestQueue;
import kotlin.jvm.internal.Intrinsics;
import util.view.ViewUtils;

public final class VisibilityChangeHandler implements JSONObjectRequestListener {
    public final ContentAdapter fragment;
    public final ProgressDialog progressDialog;
    public final CommunityPost community;

    /**
     * Shared OK and Cancel listeners. Both known types only dismiss the dialog, and any other type
     * throws from onClick.
     */
    public static final class VisibilityDialogButtonListener implements DialogInterface.OnClickListener {
        public static final VisibilityChangeHandler.VisibilityDialogButtonListener POSITIVE;
        public static final VisibilityChangeHandler.VisibilityDialogButtonListener NEGATIVE;
        public final int type;

        @Override
        public final void onClick(DialogInterface dialog, int which) {
            switch(this.type) {
                case 0:
                    dialog.dismiss();
                    break;
                case 1:
                    dialog.dismiss();
                    break;
                default:
                    throw null;
            }

        }

        public VisibilityDialogButtonListener(int type) {
            this.type = type;
        }

        static {
            POSITIVE = new VisibilityDialogButtonListener(0);
            NEGATIVE = new VisibilityDialogButtonListener(1);
        }
    }

    @Override
    public void onResponse(JSONObject response) {
        try {
            // The waiting dialog is closed first, so it goes away even if parsing fails below.
            this.progressDialog.dismiss();
            if (response == null) {
                Intrinsics.throwNpe();
                throw null;
            }

            // getInt throws if the key is missing or not numeric, and control then lands in the
            // catch block.
            final int visibility = response.getInt("visibility");
            Context context = this.fragment.context;
            if (context == null) {
                Intrinsics.throwNpe();
                throw null;
            }

            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle("Change visibility?");
            // visibility becomes the checked item index, so -1 leaves nothing checked. Tapping an
            // item sends the request at once, without waiting for OK, and the dialog stays open.
            builder.setSingleChoiceItems(R.array.visibilies, visibility, new DialogInterface.OnClickListener() {
                @Override
                public final void onClick(DialogInterface dialogInterface, int which) {
                    ContentAdapter fragment = VisibilityChangeHandler.this.fragment;
                    CommunityPost community = VisibilityChangeHandler.this.community;
                    // A new progress dialog covers the update and is handed to
                    // VisibilityUpdateCallback to close.
                    ProgressDialog dialog = new ProgressDialog(fragment.context);
                    dialog.show();
                    PrefsStore session = fragment.session;
                    if (session == null) {
                        Intrinsics.throwNpe();
                        throw null;
                    }

                    String url = Intrinsics.stringPlus(session.getBaseUrl(), "uploadCommunityPostVisibility.py");
                    ANRequest.PostRequestBuilder postBuilder = new ANRequest.PostRequestBuilder<>(url);
                    postBuilder.addBodyParameter("token", session.getToken());
                    postBuilder.addBodyParameter("communityID", community.communityId);
                    postBuilder.addBodyParameter("url", community.url);
                    // -1 means no visibility has been stored for this community yet
                    postBuilder.addBodyParameter("req", visibility == -1 ? "new" : "update");
                    // status is the index of the chosen item; for example, the second entry sends
                    // "1".
                    postBuilder.addBodyParameter("status", String.valueOf(which));
                    ANRequest request = new ANRequest<>(postBuilder);
                    VisibilityUpdateCallback callback = new VisibilityUpdateCallback(fragment, dialog);
                    request.mResponseType = ResponseType.STRING;
                    request.mStringRequestListener = callback;
                    ANRequestQueue.getInstance().addRequest(request);
                }
            });
            // OK and Cancel only close the dialog, because the choice has already been sent when
            // it was tapped.
            VisibilityDialogButtonListener okListener = VisibilityDialogButtonListener.POSITIVE;
            builder.setPositiveButton("OK", okListener);
            VisibilityDialogButtonListener cancelListener = VisibilityDialogButtonListener.NEGATIVE;
            builder.setNegativeButton("Cancel", cancelListener);
            builder.show();
        } catch (Exception e) {
            // The waiting dialog is dismissed again here, since the exception may have been thrown
            // before or after the first dismiss.
            this.progressDialog.dismiss();
            Context context = this.fragment.context;
            if (context == null) {
                Intrinsics.throwNpe();
                throw null;
            }

            ViewUtils.showMessage(context, "Something went Wrong");
        }
    }

    @Override
    public void onError(ANError anError) {
        // On a network error the lookup dialog is closed and no choice dialog is shown.
        this.progressDialog.dismiss();
        Context context = this.fragment.context;
        if (context == null) {
            Intrinsics.throwNpe();
            throw null;
        }

        ViewUtils.showMessage(context, "Something went Wrong");
    }

    public VisibilityChangeHandler(ContentAdapter fragment, ProgressDialog progressDialog, CommunityPost community) {
        this.fragment = fragment;
        this.progressDialog = progressDialog;
        this.community = community;
    }
}
