/*
 * Handles the five invite controls of ShareRefferActivity, with the index given at construction
 * picking the action. Index 0 shows the accepted-referrals sheet. Indexes 1 to 4 send the same
 * invite text through a targeted app package, SMS, an explicit share component with a web
 * fallback, or a general chooser. The activity is stored as Object and cast on every click. The
 * text reads inviteCode and inviteLink at click time, so it reflects whatever the activity has
 * assigned by the moment of the tap.
 */
package com.galmerix.vukasocial.ui;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import app.social.AcceptedReferralsSheet;
import app.event.create.InterestedUser;

import java.util.ArrayList;

import kotlin.jvm.internal.Intrinsics;

public final class InviteClickListener implements View.OnClickListener {
    /**
     * ShareRefferActivity wires 0 to the accepted-count text, 1 to inviteWhatsapp, 2 to
     * inviteMessege, 3 to inviteFacebook and 4 to inviteMore.
     */
    public final int index;

    @Override
    public final void onClick(View v) {
        switch(this.index) {
            case 0:
                ArrayList<InterestedUser> invitees = ((ShareRefferActivity)this.activity).invitees;
                // The activity assigns invitees in onCreate before attaching this listener, so
                // this throws only if the field was set to null afterwards.
                if (invitees == null) {
                    Intrinsics.throwNpe();
                    throw null;
                }
                // The sheet is given the activity's own list object, not a snapshot, and is shown
                // under the fragment tag "LIST".
                AcceptedReferralsSheet sheet = new AcceptedReferralsSheet(invitees);
                sheet.show(((ShareRefferActivity)this.activity).getSupportFragmentManager(), "LIST");
                break;
            case 1:
                // Cases 1 to 4 each build this identical message, with the code wrapped in
                // asterisks and the link on the last line, so a wording change must be made in all
                // four.
                String shareMessage = new StringBuilder().append("I am using Circle Chat. The App is awesome.\n\nUse code *")
                        .append(((ShareRefferActivity)this.activity).inviteCode)
                        .append("* during sign up.\n\nJoin me" + "  by clicking this link :\n ")
                        .append(((ShareRefferActivity)this.activity).inviteLink).toString();
                PackageManager pm = ((ShareRefferActivity)this.activity).getPackageManager();
                try {
                    Intent waIntent = new Intent("android.intent.action.SEND");
                    waIntent.setType("text/plain");
                    // getPackageInfo throws NameNotFoundException when the com.whatsapp package is
                    // absent, which jumps to the toast before any intent is started.
                    pm.getPackageInfo("com.whatsapp", 128);
                    // Pinning the package restricts the chooser to that app's share targets.
                    waIntent.setPackage("com.whatsapp");
                    waIntent.putExtra("android.intent.extra.TEXT", shareMessage);
                    ((ShareRefferActivity)this.activity).startActivity(Intent.createChooser(waIntent, "Share with"));
                    // Returning here and breaking have the same effect, because nothing follows
                    // the switch.
                    return;
                } catch (PackageManager.NameNotFoundException e) {
                    Toast.makeText((ShareRefferActivity)this.activity, (CharSequence)"WhatsApp not Installed", Toast.LENGTH_SHORT).show();
                    return;
                }
            case 2:
                String shareMsg = new StringBuilder().append("I am using Circle Chat. The App is awesome.\n\nUse code *")
                        .append(((ShareRefferActivity)this.activity).inviteCode)
                        .append("* during sign up.\n\nJoin me " + " by clicking this link :\n ").
                        append(((ShareRefferActivity)this.activity).inviteLink).toString();
                Intent smsIntent = new Intent("android.intent.action.VIEW");
                // An sms: URI with no recipient opens a messaging app, and the text is prefilled
                // through the "sms_body" extra.
                smsIntent.setData(Uri.parse("sms:"));
                smsIntent.putExtra("sms_body", shareMsg);
                ((ShareRefferActivity)this.activity).startActivity(smsIntent);
                break;
            case 3:
                String shareLink = new StringBuilder().append("I am using Circle Chat. The App is awesome.\n\nUse code *")
                        .append(((ShareRefferActivity)this.activity).inviteCode)
                        .append("* during sign up.\n\nJoin me " + " by clicking this link :\n ")
                        .append(((ShareRefferActivity)this.activity).inviteLink).toString();

                try {
                    Intent intent = new Intent();
                    // An explicit component in that package is targeted; if it cannot be started,
                    // startActivity throws and the catch below opens the web sharer instead.
                    intent.setClassName("com.facebook.katana", "com.facebook.katana.activity.composer.ImplicitShareIntentHandler");
                    intent.setAction("android.intent.action.SEND");
                    intent.setType("text/plain");
                    intent.putExtra("android.intent.extra.TEXT", shareLink);
                    ((ShareRefferActivity)this.activity).startActivity(intent);
                } catch (Exception e) {
                    // Facebook app missing: fall back to the web sharer
                    Uri sharerUri = Uri.parse(new StringBuilder().append("https://www.facebook.com/sharer/sharer.php?u=")
                            .append(shareLink).toString());
                    // The u query parameter receives the whole message text as built above, not
                    // only the link.
                    Intent browserIntent = new Intent("android.intent.action.VIEW", sharerUri);
                    ((ShareRefferActivity)this.activity).startActivity(browserIntent);
                }
                break;
            case 4:
                String string = new StringBuilder().append("I am using Circle Chat. The App is awesome.\n\nUse code *")
                        .append(((ShareRefferActivity)this.activity).inviteCode)
                        .append("* during sign up.\n\nJoin me " + " by clicking this link :\n ")
                        .append(((ShareRefferActivity)this.activity).inviteLink).toString();
                Intent shareIntent = new Intent();
                shareIntent.setAction("android.intent.action.SEND");
                shareIntent.putExtra("android.intent.extra.TEXT", string);
                shareIntent.setType("text/plain");
                // Unlike case 1, no package is set, so any app that accepts text/plain can be
                // picked.
                shareIntent = Intent.createChooser(shareIntent, (CharSequence)"Invite friends on");
                ((ShareRefferActivity)this.activity).startActivity(shareIntent);
                break;
            default:
                // Any index other than 0 to 4 throws a NullPointerException at click time, not
                // when the listener is constructed.
                throw null;
        }

    }

    /**
     * This must be a ShareRefferActivity, or every click fails with ClassCastException.
     */
    public final Object activity;


    public InviteClickListener(int index, Object activity) {
        this.index = index;
        this.activity = activity;
    }
}
