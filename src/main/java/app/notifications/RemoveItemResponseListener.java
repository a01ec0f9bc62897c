package app.notifications;

import androidx.annotation.NonNull;

import org.json.JSONArray;

public final class RemoveItemResponseListener implements b.d.e.e{
    public final NotificationAdapter adapter;
    public final NotificationItem item;
    public RemoveItemResponseListener(NotificationAdapter adapter,NotificationItem item){
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void a(@NonNull final b.d.c.a error){

    }

    @Override@SuppressWarnings("ConstantConditions")
    public void b(@NonNull final JSONArray response){
        // The index is read before removal, so it matches the row shown. If the item is absent,
        // indexOf gives -1.
        adapter.i(adapter.notifications.indexOf(item));
        adapter.notifications.remove(item);
    }
}
