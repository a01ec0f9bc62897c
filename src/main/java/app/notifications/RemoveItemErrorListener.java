/*
 * Waits for a string reply about one notification. On success it removes that item from the
 * adapter's list and tells the adapter which position went. An error leaves the row in place.
 */
package app.notifications;

import androidx.annotation.Nullable;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.StringRequestListener;

public final class RemoveItemErrorListener implements StringRequestListener{
    public final NotificationAdapter adapter;
    public final NotificationItem item;
    public RemoveItemErrorListener(NotificationAdapter adapter,NotificationItem item){
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onError(@Nullable final ANError anError){
    }

    @Override
    public void onResponse(@Nullable final String response){
        // The index is read before the removal, because once the item is gone indexOf would return
        // -1.
        adapter.notifyItemRemoved(adapter.notifications.indexOf(item));
        adapter.notifications.remove(item);
    }
}
