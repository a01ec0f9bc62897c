/*
 * Dismisses the dialog and puts the login screen back on phone entry: it hides the OTP input
 * layout and shows the phone input layer and the next button. The views come from the activity's
 * findCachedView, and each lookup is checked, so a missing view fails with IllegalStateException
 * before ViewUtils touches it.
 */
package app.social;

import android.content.DialogInterface;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.ids.ResourceIds;

import com.galmerix.vukasocial.ui.LoginSMSactivity;

import kotlin.jvm.internal.Intrinsics;
import util.view.ViewUtils;

public final class OtpDialogClickListener implements DialogInterface.OnClickListener {
    public final LoginSMSactivity activity;

    public OtpDialogClickListener(LoginSMSactivity activty1)
    {
        this.activity=activty1;
    }
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        LinearLayout otpLayout = (LinearLayout) this.activity.findCachedView(ResourceIds.otpinputlayout);
        Intrinsics.checkExpressionValueIsNotNull(otpLayout, "otpinputlayout");
        ViewUtils.hide(otpLayout);
        ConstraintLayout phoneLayout = (ConstraintLayout) this.activity.findCachedView(ResourceIds.phoneinputlayer);
        Intrinsics.checkExpressionValueIsNotNull(phoneLayout, "phoneinputlayer");
        ViewUtils.show(phoneLayout);
        ImageButton nextButton = (ImageButton) this.activity.findCachedView(ResourceIds.next_button);
        Intrinsics.checkExpressionValueIsNotNull(nextButton, "next_button");
        ViewUtils.show(nextButton);
    }
}
