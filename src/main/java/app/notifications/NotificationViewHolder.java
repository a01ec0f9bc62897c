/*
 * Keeps the views of a notification row for a RecyclerView adapter to fill in. The card, main text
 * and time views are looked up once in the constructor and then reused on every bind.
 */
package app.notifications;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import app.ids.ResourceIds;

public final class NotificationViewHolder extends RecyclerView.ViewHolder {
    public final LinearLayout parentCard;
    public final TextView mainText;
    public final AppCompatTextView timeText;
    /** The same views under the names NotificationAdapter binds. */
    public final TextView title;
    public final AppCompatTextView time;

    public NotificationViewHolder(View view){
        super(view);
        mainText = view.findViewById(ResourceIds.maintext);
        timeText = view.findViewById(ResourceIds.time);
        parentCard = view.findViewById(ResourceIds.parentCard);
        // These are aliases, not extra views: title is mainText and time is timeText, so the
        // adapter may write through either pair of names.
        title = mainText;
        time = timeText;
    }

}
