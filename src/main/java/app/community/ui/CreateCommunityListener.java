package app.community.ui;

import android.app.Activity;

import app.ids.ResourceIds;

import b.d.c.a;
import b.d.e.j;

import com.galmerix.vukasocial.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.snackbar.Snackbar;

import t.w.u_2;
import z.o.c.h;
import z.t.g;

/**
 * Handles the create-community response. On success it shows a message and finishes the host
 * activity; otherwise it shows a snackbar on the create button.
 */
public final class CreateCommunityListener implements j {

    public final CreateCommunityFragment fragment;

    public CreateCommunityListener(CreateCommunityFragment createCommunityFragment) {
        this.fragment = createCommunityFragment;
    }

    @Override
    public void a(a anError) {
        if (anError == null) {
            h.h("anError");
            throw null;
        }
        // The generic text and the error message are joined with no separator. -1 is
        // Snackbar.LENGTH_SHORT.
        Snackbar.make((MaterialButton) fragment.findCachedView(ResourceIds.createButton), fragment.L(R.string.something_went_wrong) +
                anError.getMessage(), -1).show();
    }

    @Override
    public void b(String response) {
        if (response == null) {
            h.h("response");
            throw null;
        }
        try {
            // Success is read from the raw response string, not from parsed JSON.
            if (g.a(response, "true", false, 2)) {
                // The host activity is fetched three times, and each fetch must not be null.
                // finish() comes last, so the message is posted before the screen closes.
                t.m.d.e fragmentActivity = fragment.p();
                if (fragmentActivity == null) {
                    h.g();
                    throw null;
                }
                h.b(fragmentActivity, "activity!!");
                Activity activity = fragment.p();
                if (activity == null) {
                    h.g();
                    throw null;
                }
                String string = activity.getString(R.string.community_created);
                h.b(string, "activity!!.getString(R.string.community_created)");
                u_2.c1(fragmentActivity, string);
                Activity hostActivity = fragment.p();
                if (hostActivity != null) {
                    hostActivity.finish();
                } else {
                    h.g();
                    throw null;
                }
            } else {
                Snackbar.make((MaterialButton) fragment.findCachedView(ResourceIds.createButton), fragment.L(R.string.try_again_msg), -1).show();
            }
        } catch (Exception ex) {}
    }
}
