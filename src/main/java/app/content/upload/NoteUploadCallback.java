package app.content.upload;

import android.app.ProgressDialog;
import android.content.Context;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertController;

import com.galmerix.vukasocial.R;

import app.ids.ResourceIds;

/**
 * Handles the note upload result. A 200 clears the text and shows a success alert, and anything
 * else shows an error ending in the code.
 */
public final class NoteUploadCallback implements b.d.e.g {
    public NoteUploadCallback(CreateNoteDialog createNoteDialog, ProgressDialog progressDialog) {
        this.fragment = createNoteDialog;
        this.progressDialog = progressDialog;
    }

    @Override
    public void a(b.d.c.a apiError) {
        t.m.d.e activity = this.fragment.p();
        if (activity != null) {
            // The closing parenthesis is appended after the error code.
            t.w.u_2.c1(activity, this.fragment.L(R.string.something_went_wrong_msg) + apiError.g + ')');
            this.progressDialog.dismiss();
            return;
        }
        // With no activity this throws NullPointerException, and the progress dialog stays open.
        throw null;
    }

    @Override
    public void b(c0.d0_2 apiResponse) {
        // Only status 200 counts as success. Every other code, including other 2xx, takes the
        // error branch.
        if (apiResponse.g == 200) {
            EditText editText = (EditText) this.fragment._$_findCachedViewById(ResourceIds.editText);
            editText.setText("");
            this.progressDialog.dismiss();
            CreateNoteDialog createNoteDialog = this.fragment;
            Context context = createNoteDialog.x();
            if (context != null) {
                t.b.k.k alert = new t.b.k.k.a(context).a();
                alert.setTitle(createNoteDialog.L(R.string.upload_successful));
                // clear the dialog message
                AlertController controller = alert.g;
                controller.f = "";
                TextView messageView = controller.F;
                if (messageView != null) {
                    messageView.setText("");
                }
                // Neutral (-3) OK button. The reload handler closes both this alert and the note
                // dialog.
                alert.e(-3, "OK", new ReloadDialogListener(createNoteDialog));
                alert.show();
                return;
            }
            throw null;
        } else {
            t.m.d.e activity = this.fragment.p();
            if (activity != null) {
                t.w.u_2.c1(activity, this.fragment.L(R.string.something_went_wrong_msg) + apiResponse.g + ')');
                this.progressDialog.dismiss();
                return;
            }
            throw null;
        }
    }

    public final CreateNoteDialog fragment;
    public final ProgressDialog progressDialog;
}
