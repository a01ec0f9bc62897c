/*
 * Holds the sign-in activity it was made for. On each broadcast with an otp extra, it writes that
 * value into the activity's OTP view, and a broadcast without the extra changes nothing.
 */
package app.social;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.galmerix.vukasocial.R;
import com.galmerix.vukasocial.ui.LoginSMSactivity;
import com.mukesh.OtpView;

/**
 * Receives the one-time password broadcast (com.galmerix.vukasocial.OTP, extra "otp") and types it
 * into the sign-in screen's code field, which then verifies it as if the user had typed it.
 */
public final class OtpReceiver extends BroadcastReceiver {
    public final LoginSMSactivity activity;

    public OtpReceiver(LoginSMSactivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The context given to onReceive is not used; the view is looked up on the stored activity
        // each time.
        String otp = intent.getStringExtra("otp");
        if (otp != null) {
            ((OtpView) activity.findViewById(R.id.otp_view)).setText(otp);
        }
    }
}
