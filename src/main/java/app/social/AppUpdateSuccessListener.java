package app.social;

import android.content.IntentSender;

import b.k.a.e.a.a.a;
import b.k.a.e.a.a.c;
import b.k.a.e.a.h.b_2;

import com.galmerix.vukasocial.ui.MainActivity;

import z.o.c.h;

/**
 * Starts the update flow with request code 10000, so MainActivity must match that code when the
 * result comes back.
 */
public final class AppUpdateSuccessListener<ResultT> implements b_2 {
    public final MainActivity activity;
    public final b.k.a.e.a.a.b_2 updateManager;

    public AppUpdateSuccessListener(MainActivity mainActivity, b.k.a.e.a.a.b_2 manager) {
        this.activity = mainActivity;
        this.updateManager = manager;
    }

    @Override
    public void b(Object result) {
        a info = (a) result;
        // A null result ends in throw null.
        if (info != null) {
            int i = 1;
            if (((b.k.a.e.a.a.j) info).c == 2 && info.a(c.a(1)) != null) {
                try {
                    b.k.a.e.a.a.d manager = (b.k.a.e.a.a.d) this.updateManager;
                    MainActivity mainActivity = this.activity;
                    if (manager == null) {
                        throw null;
                    }
                    c options = c.a(1);
                    // The entry is looked up again here. If it is null, i becomes 0 and the start
                    // is skipped.
                    if (info.a(options) == null) {
                        i = 0;
                    }
                    if (i != 0) {
                        mainActivity.startIntentSenderForResult(info.a(options).getIntentSender(), 10000, null, 0, 0, 0, null);
                    }
                } catch (IntentSender.SendIntentException e) {
                    e.printStackTrace();
                }
            }
        } else {
            h.g();
            throw null;
        }
    }
}
