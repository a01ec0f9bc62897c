/*
 * Routes clicks on a notes screen by action code: 0 opens comments and 1 sends a like through
 * static helpers on NotesOpenActivity. Action 2 builds a web link to the note and offers it
 * through an ACTION_SEND chooser; any other code throws a NullPointerException.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import kotlin.text.StringsKt;

import com.galmerix.vukasocial.R;
import com.galmerix.vukasocial.ui.NotesOpenActivity;

public final class NotesShareClickListener implements View.OnClickListener {
    public final int action;
    public final Object target;

    public NotesShareClickListener(int action, Object target) {
        this.action = action;
        this.target = target;
    }

    @Override
    public final void onClick(View clickedView) {
        switch (this.action) {
            default: {
                throw null;
            }
            case 2: {
                NotesOpenActivity activity = (NotesOpenActivity)this.target;
                String shareText = activity.getString(R.string.share_content_text, new Object[]{activity.getPref().getEnvName()});
                StringBuilder builder = new StringBuilder();
                builder.append("https://");
                builder.append(activity.pref.getServerIp());
                builder.append('/');
                builder.append(StringsKt.replace(activity.url, "./", "", false));
                String link = builder.toString();
                Intent intent = new Intent("android.intent.action.SEND");
                intent.setType("text/plain");
                intent.putExtra("android.intent.extra.SUBJECT", shareText);
                // The subject holds only the share text, while the body adds a newline and the
                // link after it.
                intent.putExtra("android.intent.extra.TEXT", shareText + '\n' + link);
                activity.startActivity(Intent.createChooser(intent, "Share using"));
                return;
            }
            case 1: {
                NotesOpenActivity.sendLike((NotesOpenActivity)this.target);
                return;
            }
            // Action 0 leaves the switch and reaches openComments below.
            case 0: 
        }
        NotesOpenActivity.openComments((NotesOpenActivity)this.target);
    }
}
