/*
 * Handles the reply to posting a comment from WebPageViewActivity, using the progress bar, submit
 * button and text field passed in by the caller. Every reply hides the progress bar (8 is
 * View.GONE), shows the submit button (0 is View.VISIBLE), and reloads comments and page stats for
 * getPageUrl(). Only success true also empties the field and sets commentMode to 0, and a network
 * error restores the two controls without reloading.
 */
package app.social;

import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;

import com.androidnetworking.error.ANError;

import com.galmerix.vukasocial.ui.WebPageViewActivity;

import org.json.JSONException;
import org.json.JSONObject;

import kotlin.jvm.internal.Intrinsics;
import com.androidnetworking.interfaces.JSONObjectRequestListener;

public final class WebPageResponseListener implements JSONObjectRequestListener {
    public final WebPageViewActivity activity;
    public final ProgressBar loadingBar;
    public final Button submitButton;
    public final EditText urlField;

    public WebPageResponseListener(WebPageViewActivity webPageViewActivity, ProgressBar progressBar, Button button, EditText editText) {
        this.activity = webPageViewActivity;
        this.loadingBar = progressBar;
        this.submitButton = button;
        this.urlField = editText;
    }

    @Override
    public void onResponse(JSONObject response) {
        try {
            // An absent or non-boolean "success" throws JSONException, handled in the catch with
            // the same restore and reloads.
            if (response.getBoolean("success")) {
                this.loadingBar.setVisibility(8);
                this.submitButton.setVisibility(0);
                this.activity.loadComments(this.activity.getPageUrl());
                this.activity.loadPageStats(this.activity.getPageUrl());
                EditText editText = this.urlField;
                // With a null field, the reloads have already been requested when the
                // NullPointerException is thrown, and commentMode stays unchanged.
                if (editText != null) {
                    editText.setText("");
                    this.activity.commentMode = 0;
                    return;
                }
                Intrinsics.throwNpe();
                throw null;
            }
            // success false keeps the typed text and commentMode as they were.
            this.loadingBar.setVisibility(8);
            this.submitButton.setVisibility(0);
            this.activity.loadComments(this.activity.getPageUrl());
            this.activity.loadPageStats(this.activity.getPageUrl());
        } catch (JSONException e) {
            e.printStackTrace();
            this.loadingBar.setVisibility(8);
            this.submitButton.setVisibility(0);
            this.activity.loadComments(this.activity.getPageUrl());
            this.activity.loadPageStats(this.activity.getPageUrl());
        }
    }

    @Override
    public void onError(ANError aNError) {
        // No reload here, unlike every onResponse path.
        this.submitButton.setVisibility(0);
        this.loadingBar.setVisibility(8);
    }
}
