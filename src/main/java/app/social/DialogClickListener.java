package app.social;

import android.content.DialogInterface;

public final class DialogClickListener implements DialogInterface.OnClickListener {

    /**
     * One shared instance serves every caller. The pressed button (which) is ignored.
     */
    public static final DialogClickListener instance = new DialogClickListener();

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        t.w.u_2.c();
    }
}
