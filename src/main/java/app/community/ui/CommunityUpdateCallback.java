/*
 * Handles the server reply to a community update request from the community detail screen. It
 * closes the progress dialog it was given on success and on error. The response body is not read.
 * On success it disables the update button, shows a short Snackbar with the updated text anchored
 * on that button, and sends the reload broadcast.
 */
package app.community.ui;

import android.app.ProgressDialog;
import android.content.Intent;

import app.ids.ResourceIds;

import com.galmerix.vukasocial.R;
import com.galmerix.vukasocial.ui.communities.CommunityDetailedOpen;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.snackbar.Snackbar;

import org.json.JSONObject;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import kotlin.jvm.internal.Intrinsics;

public final class CommunityUpdateCallback implements JSONObjectRequestListener {

    public CommunityUpdateCallback(CommunityDetailedOpen communityDetailedOpen, ProgressDialog progressDialog) {
      this.community = communityDetailedOpen;
      this.dialog = progressDialog;
    }

    public final CommunityDetailedOpen community;
    public final ProgressDialog dialog;

    /**
     * An error only dismisses the dialog; nothing is shown to the user.
     */
    @Override
    public void onError(ANError apiError) {
      this.dialog.dismiss();
    }

    @Override
    public void onResponse(JSONObject jSONObject) {
      // If the button is not found, the null check throws before dismiss runs, so the dialog stays
      // open.
      MaterialButton materialButton = (MaterialButton) this.community.findCachedView(ResourceIds.updateCommunityBtn);
      Intrinsics.checkExpressionValueIsNotNull(materialButton, "updateCommunityBtn");
      materialButton.setEnabled(false);
      // -1 is Snackbar.LENGTH_SHORT.
      Snackbar.make((MaterialButton) this.community.findCachedView(ResourceIds.updateCommunityBtn), this.community.getString(R.string.updated), -1).show();
      Intent intent = new Intent("com.galmerix.broadcast.reload");
      this.community.sendBroadcast(intent);
      this.dialog.dismiss();
    }
  }
