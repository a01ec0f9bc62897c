/*
 * Counts down the wait before an OTP can be resent on the login screen. Each tick writes the
 * remaining whole seconds into the timer view; on finish the resend message is enabled and turned
 * orange, and the timer text is cleared. Views are looked up through the activity on every call,
 * and a missing view throws.
 */
package app.social;

import android.os.CountDownTimer;
import android.widget.TextView;

import app.ids.ResourceIds;

import com.galmerix.vukasocial.R;
import com.galmerix.vukasocial.ui.LoginSMSactivity;
import kotlin.jvm.internal.Intrinsics;

public final class OtpCountdownTimer extends CountDownTimer {
    public final LoginSMSactivity activity;

    /** LoginSMSactivity keeps its timeout as an Int. */
    public OtpCountdownTimer(LoginSMSactivity act, int millisInFuture, int countDownInterval) {
        this(act, (long) millisInFuture, (long) countDownInterval);
    }

    public OtpCountdownTimer(LoginSMSactivity act, long millisInFuture, long countDownInterval) {
        // CountDownTimer does not run on construction; start() must be called for any tick or
        // finish to happen.
        super(millisInFuture, countDownInterval);
        this.activity = act;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Update view
        TextView response_timer = (TextView) this.activity.findCachedView(ResourceIds.resend_otp_timer);
        Intrinsics.checkExpressionValueIsNotNull(response_timer, "resend_otp_timer");
        StringBuilder sb = new StringBuilder();
        // Integer division truncates, so 4999 ms remaining shows as "4 s".
        sb.append(millisUntilFinished / 1000);
        sb.append(" s");
        response_timer.setText(sb.toString());
    }

    @Override
    public void onFinish() {
        TextView resend_otp = (TextView) this.activity.findCachedView(ResourceIds.resend_otp_message);
        Intrinsics.checkExpressionValueIsNotNull(resend_otp, "resend_otp_message");
        resend_otp.setEnabled(true);
        ((TextView) this.activity.findCachedView(ResourceIds.resend_otp_message)).setTextColor(this.activity.getResources().getColor(R.color.orange_200));
        TextView response_timer = (TextView) this.activity.findCachedView(ResourceIds.resend_otp_timer);
        Intrinsics.checkExpressionValueIsNotNull(response_timer, "resend_otp_timer");
        response_timer.setText("");
    }
}
