/*
 * Handles a JSON array reply to a request about one notification. Only the reply's arrival
 * matters, not its content. On success the item leaves the adapter's list and the adapter learns
 * its old position.
 */
package app.notifications;

import androidx.annotation.NonNull;

import org.json.JSONArray;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONArrayRequestListener;

public final class RemoveItemResponseListener implements JSONArrayRequestListener{
    public final NotificationAdapter adapter;
    public final NotificationItem item;
    public RemoveItemResponseListener(NotificationAdapter adapter,NotificationItem item){
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onError(@NonNull final ANError error){

    }

    @Override@SuppressWarnings("ConstantConditions")
    public void onResponse(@NonNull final JSONArray response){
        // The position has to come from the list before remove, or indexOf would no longer find
        // the item.
        adapter.notifyItemRemoved(adapter.notifications.indexOf(item));
        adapter.notifications.remove(item);
    }
}
