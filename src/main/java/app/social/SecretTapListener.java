/*
 * Counts taps on a view in MainActivity. Each tap pushes the activity's resetCounterRunnable back
 * to 2000 ms later on the handler and increments the activity's shared requestCounter. The tap
 * that brings the counter to 4 blanks the stored token, email, name, channel name, gender, age and
 * user id, then replaces MainActivity with LoginSMSactivity.
 */
package app.social;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.View;

import app.prefs.PrefsStore;

import com.galmerix.vukasocial.ui.LoginSMSactivity;
import com.galmerix.vukasocial.ui.MainActivity;

public final class SecretTapListener implements View.OnClickListener {
    public final MainActivity activity;
    public final Handler handler;

    public SecretTapListener(MainActivity mainActivity, Handler handler) {
        this.activity = mainActivity;
        this.handler = handler;
    }

    @Override
    public final void onClick(View view) {
        // Removing before posting keeps a single pending runnable, so the delay always counts from
        // the latest tap.
        this.handler.removeCallbacks(this.activity.resetCounterRunnable);
        this.handler.postDelayed(this.activity.resetCounterRunnable, 2000);
        // incrementAndGet returns the new count, so only the tap reaching exactly 4 acts; a fifth
        // tap before the counter is reset gives 5 and does nothing.
        if (this.activity.requestCounter.incrementAndGet() == 4) {
            Context applicationContext = this.activity.getApplicationContext();
            PrefsStore sharedPref = new PrefsStore(applicationContext);
            sharedPref.setToken("");
            sharedPref.setEmail("");
            sharedPref.setName("");
            sharedPref.setChannelName("");
            sharedPref.setGender("");
            sharedPref.setAge("");
            sharedPref.setUserId("");
            Context applicationContext2 = this.activity.getApplicationContext();
            Intent intent = new Intent(applicationContext2, LoginSMSactivity.class);
            this.activity.startActivity(intent);
            // Finishing MainActivity means Back from the login screen does not return to it.
            this.activity.finish();
        }
    }
}
