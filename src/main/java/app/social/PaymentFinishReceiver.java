/*
 * A broadcast receiver that closes the PaymentActivity it was built with on any broadcast it
 * receives. The intent's action and extras are never read; the intent and context are only checked
 * for null.
 */
package app.social;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.galmerix.vukasocial.ui.PaymentActivity;

import kotlin.jvm.internal.Intrinsics;

public final class PaymentFinishReceiver extends BroadcastReceiver {

    public final PaymentActivity activity;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (context == null) {
            Intrinsics.checkNotNullParameter(context, "context");
            throw null;
        }
        if (intent == null) {
            Intrinsics.checkNotNullParameter(intent, "intent");
            throw null;
        }
        this.activity.finish();
    }

    public PaymentFinishReceiver(PaymentActivity activity) {
        this.activity = activity;
    }
}
