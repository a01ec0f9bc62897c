package app.notifications;

import androidx.recyclerview.widget.RecyclerView;

import app.ids.ResourceIds;

import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;

import org.json.JSONObject;

/**
 * Refreshes the host's list once the server has dismissed the swiped notification, which the
 * list has already dropped.
 */
public final class NotificationsCallback implements JSONObjectRequestListener {
    public final NotificationsFragment host;

    @Override
    public void onResponse(JSONObject response) {
        try {
            RecyclerView.Adapter adapter = ((RecyclerView) this.host.findCachedView(ResourceIds.notification)).getAdapter();
            adapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public NotificationsCallback(NotificationsFragment host) {
        this.host = host;
    }

    @Override
    public void onError(ANError error) {
    }
}
