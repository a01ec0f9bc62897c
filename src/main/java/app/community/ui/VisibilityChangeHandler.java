package app.community.ui;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertController;

import app.prefs.PrefsStore;
import app.data.post.CommunityPost;

import com.galmerix.vukasocial.R;

import org.json.JSONObject;

/**
 * Handles the server reply that carries a community's current visibility and offers a choice
 * dialog to change it. The progress dialog passed in is dismissed on every outcome: a good reply,
 * a bad reply or a network error.
 */
public final class VisibilityChangeHandler implements b.d.e.f {
    public final ContentAdapter fragment;
    public final ProgressDialog progressDialog;
    public final CommunityPost community;

    /**
     * Both instances only dismiss the dialog. Picking an item already sends the update, so OK and
     * Cancel just close it.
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
                    // Only types 0 and 1 exist through the two constants; any other type throws a
                    // NullPointerException on click.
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
    public void b(JSONObject response) {
        try {
            this.progressDialog.dismiss();
            if (response == null) {
                z.o.c.h.g();
                throw null;
            }

            // A missing or non-numeric "visibility" throws JSONException, which the catch below
            // turns into an error toast.
            final int visibility = response.getInt("visibility");
            Context context = this.fragment.context;
            if (context == null) {
                z.o.c.h.g();
                throw null;
            }

            t.b.k.k.a builder = new t.b.k.k.a(context);
            builder.a.f = "Change visibility?";
            // The current visibility is passed as the preselected position of the choice list.
            builder.e(R.array.visibilies, visibility, new DialogInterface.OnClickListener() {
                @Override
                public final void onClick(DialogInterface dialogInterface, int which) {
                    ContentAdapter fragment = VisibilityChangeHandler.this.fragment;
                    CommunityPost community = VisibilityChangeHandler.this.community;
                    // Each pick opens its own progress dialog, which is handed to the update
                    // callback rather than reusing the one already dismissed.
                    ProgressDialog dialog = new ProgressDialog(fragment.context);
                    dialog.show();
                    PrefsStore session = fragment.session;
                    if (session == null) {
                        z.o.c.h.g();
                        throw null;
                    }

                    String url = z.o.c.h.f(session.getBaseUrl(), "uploadCommunityPostVisibility.py");
                    b.d.a.b_2.i postBuilder = new b.d.a.b_2.i<>(url);
                    postBuilder.i.put("token", session.getToken());
                    postBuilder.i.put("communityID", community.communityId);
                    postBuilder.i.put("url", community.url);
                    // -1 means no visibility has been stored for this community yet
                    postBuilder.i.put("req", visibility == -1 ? "new" : "update");
                    // The picked position is sent as the new status.
                    b.d.a.b_2 request = b.c.a.a.a.F(postBuilder.i, "status", String.valueOf(which), postBuilder);
                    VisibilityUpdateCallback callback = new VisibilityUpdateCallback(fragment, dialog);
                    request.g_3 = b.d.a.h.STRING;
                    request.B = callback;
                    b.d.f.a.b().a(request);
                }
            });
            VisibilityDialogButtonListener okListener = VisibilityDialogButtonListener.POSITIVE;
            AlertController.b_2 okParams = builder.a;
            okParams.i = "OK";
            okParams.j = okListener;
            VisibilityDialogButtonListener cancelListener = VisibilityDialogButtonListener.NEGATIVE;
            AlertController.b_2 cancelParams = builder.a;
            cancelParams.k = "Cancel";
            cancelParams.l = cancelListener;
            builder.f();
        } catch (Exception e) {
            this.progressDialog.dismiss();
            Context context = this.fragment.context;
            if (context == null) {
                z.o.c.h.g();
                throw null;
            }

            t.w.u_2.c1(context, "Something went Wrong");
        }
    }

    @Override
    public void a(b.d.c.a anError) {
        this.progressDialog.dismiss();
        Context context = this.fragment.context;
        if (context == null) {
            z.o.c.h.g();
            throw null;
        }

        t.w.u_2.c1(context, "Something went Wrong");
    }

    public VisibilityChangeHandler(ContentAdapter fragment, ProgressDialog progressDialog, CommunityPost community) {
        this.fragment = fragment;
        this.progressDialog = progressDialog;
        this.community = community;
    }
}
