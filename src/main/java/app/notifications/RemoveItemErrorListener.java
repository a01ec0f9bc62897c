package app.notifications;

import androidx.annotation.Nullable;

public final class RemoveItemErrorListener implements b.d.e.j{
    public final NotificationAdapter adapter;
    public final NotificationItem item;
    public RemoveItemErrorListener(NotificationAdapter adapter,NotificationItem item){
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void a(@Nullable final b.d.c.a anError){
    }

    @Override
    public void b(@Nullable final String response){
        // The index is read before removal. If the item is already gone, indexOf gives -1.
        adapter.i(adapter.notifications.indexOf(item));
        adapter.notifications.remove(item);
    }
}
