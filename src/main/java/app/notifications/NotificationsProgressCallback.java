/*
 * On a string reply, empties the host's notification list, hides the loading indicator, redraws
 * the list and asks the host to load notifications again; any exception along the way is printed,
 * not thrown. On error it only hides the loading indicator.
 */
package app.notifications;

import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import app.ids.ResourceIds;

import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.StringRequestListener;

import util.view.ViewUtils;

public final class NotificationsProgressCallback implements StringRequestListener {
    public final NotificationsFragment host;

    @Override
    public void onResponse(String response) {
        try {
            this.host.getNotifications().clear();
            ProgressBar loadingView = (ProgressBar) host.findCachedView(ResourceIds.loadingview);
            ViewUtils.hide(loadingView);
            RecyclerView.Adapter adapter = ((RecyclerView) host.findCachedView(ResourceIds.notification)).getAdapter();
            adapter.notifyDataSetChanged();
            host.loadNotifications();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public NotificationsProgressCallback(NotificationsFragment host) {
        this.host = host;
    }

    @Override
    public void onError(ANError error) {
        // Returns early when the fragment has no view, so no view is touched.
        if (host.getView() == null) {
            return;
        }
        ViewUtils.hide(host.findCachedView(ResourceIds.loadingview));
    }
}
