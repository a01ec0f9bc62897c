package app.social;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.galmerix.vukasocial.ui.PaymentActivity;

import z.o.c.h;

/**
 * Any broadcast delivered here closes the held payment activity. The intent's action and extras
 * are never read.
 */
public final class PaymentFinishReceiver extends BroadcastReceiver {

    public final PaymentActivity activity;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (context == null) {
            h.h("context");
            throw null;
        }
        if (intent == null) {
            h.h("intent");
            throw null;
        }
        this.activity.finish();
    }

    public PaymentFinishReceiver(PaymentActivity activity) {
        this.activity = activity;
    }
}
