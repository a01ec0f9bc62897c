/*
 * Shows a list of notifications in a RecyclerView. Each row's layout is picked from the item's
 * type string and filled with bold HTML text, and taps on rows or on accept/reject buttons become
 * server requests or screen launches. getItemViewType maps the type to a number,
 * onCreateViewHolder inflates the matching layout and holder, and onBindViewHolder fills the
 * holder and attaches an ActionClickListener whose action code decides what onClick does. The
 * context and prefs fields are set while holders are created, then read by binding, by
 * modifyFriend and by every click. Request replies go to listener objects that receive the adapter
 * and the tapped item.
 */
package app.notifications;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import app.ids.ResourceIds;
import app.image.ReactionTypes;
import app.prefs.PrefsStore;

import com.androidnetworking.common.ANRequest;
import com.androidnetworking.common.Priority;

import com.galmerix.vukasocial.R;
import com.galmerix.vukasocial.ui.AlbumOpenActivity;
import com.galmerix.vukasocial.ui.NotesOpenActivity;
import com.galmerix.vukasocial.ui.PublicWebOpenActivity;
import com.galmerix.vukasocial.ui.VideoAudioOpenActivity;
import com.galmerix.vukasocial.ui.WebPageViewActivity;

import java.util.ArrayList;

import kotlin.text.StringsKt;

public final class NotificationAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Set from the parent view on every onCreateViewHolder call and null until then. Binding uses
     * it to look up strings, and clicks use it to start activities.
     */
    public Context context;
    /**
     * Rebuilt next to context in every onCreateViewHolder. It supplies the base URL and token that
     * each request built here sends.
     */
    public PrefsStore prefs;
    /**
     * Kept by reference rather than copied, so positions and counts always follow the caller's
     * current list.
     */
    public final ArrayList<NotificationItem> notifications;

    public NotificationAdapter(ArrayList<NotificationItem> notifications) {
        this.notifications = notifications;
    }

    @Override
    public int getItemViewType(int position) {
        // The codes returned here must match the cases in onCreateViewHolder: 0 friend request, 1
        // community invite, 2 like and 3 comment. Everything else falls to the general layout
        // there, both 11 for "general" and 10 for unknown types. For example, a "share" type
        // returns 10 and is shown as a GeneralHolder with no click handling.
        NotificationItem notification = notifications.get(position);
        String notificationType = notification.type;

        switch (notificationType) {
            case "friendInvite":
                return 0;
            case "communityInvite":
                return 1;
            case "general":
                return 11;
            case "like":
                return 2;
            case "comment":
                return 3;
            default:
                break;
        }
        return 10;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Dispatch is on the holder class created in onCreateViewHolder, not on the type string
        // again. Each branch writes the time, then builds "<b>userName</b> " plus a localized
        // phrase (and the bold subject for invites, likes and comments), and renders it through
        // Html.fromHtml so the tags become bold spans.
        NotificationItem notification = notifications.get(position);
        StringBuilder notificationText;
        if (holder instanceof FriendRequestHolder) {
            ((FriendRequestHolder) holder).time.setText(notification.time);
            TextView friendTitle = ((FriendRequestHolder) holder).title;
            notificationText = new StringBuilder().append("<b>").append(notification.userName).append("</b> ");

            // The buttons get action 2 (accept) and action 3 (reject), which ActionClickListener
            // turns into modifyFriend calls with indexes 3 and 6.
            friendTitle.setText(Html.fromHtml(notificationText.append(context.getString(R.string.send_you_frnd_reqst)).toString()));
            ((FriendRequestHolder) holder).acceptButton.setOnClickListener(new ActionClickListener(2, this, notification));
            ((FriendRequestHolder) holder).rejectButton.setOnClickListener(new ActionClickListener(3, this, notification));
        } else if (holder instanceof CommunityInviteHolder) {
            ((CommunityInviteHolder) holder).time.setText(notification.time);
            TextView inviteTitle = ((CommunityInviteHolder) holder).title;
            notificationText = new StringBuilder().append("<b>").append(notification.userName).append("</b> ");

            // Community invite buttons use actions 0 and 1, which send accept or reject requests
            // to the community invite handler.
            inviteTitle.setText(Html.fromHtml(notificationText.append(context.getString(R.string.reqsted_to_join_privt_community)).append(" <b>").append(notification.subject).append("</b>").toString()));
            ((CommunityInviteHolder) holder).acceptButton.setOnClickListener(new ActionClickListener(0, this, notification));
            ((CommunityInviteHolder) holder).rejectButton.setOnClickListener(new ActionClickListener(1, this, notification));
        } else if (holder instanceof NotificationItemViewHolder) {
            ((NotificationItemViewHolder) holder).time.setText(notification.time);
            TextView likeTitle = ((NotificationItemViewHolder) holder).title;
            notificationText = new StringBuilder().append("<b>").append(notification.userName).append("</b> ");

            // The whole card is the tap target, and action 4 opens the liked item according to its
            // url.
            likeTitle.setText(Html.fromHtml(notificationText.append(context.getString(R.string.liked_post)).append(" <b>").append(notification.subject).append("</b>").toString()));
            ((NotificationItemViewHolder) holder).parentCard.setOnClickListener(new ActionClickListener(4, this, notification));
        } else if (holder instanceof NotificationViewHolder) {
            ((NotificationViewHolder) holder).time.setText(notification.time);
            TextView commentTitle = ((NotificationViewHolder) holder).title;
            notificationText = new StringBuilder().append("<b>").append(notification.userName).append("</b> ");

            // Action 5 routes through the same url matching as likes, but checks the words in a
            // different order.
            commentTitle.setText(Html.fromHtml(notificationText.append(context.getString(R.string.commented_on_post_notification)).append("<b>").append(notification.subject).append("</b>").toString()));
            ((NotificationViewHolder) holder).parentCard.setOnClickListener(new ActionClickListener(5, this, notification));
        } else if (holder instanceof GeneralHolder) {
            ((GeneralHolder) holder).time.setText(notification.time);
            ((GeneralHolder) holder).title.setText(Html.fromHtml("<b>" + notification.userName + "</b> : <b>" + notification.subject + "</b>"));
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every branch refreshes context and prefs from the parent before inflating, so both
        // fields follow whichever parent created the latest holder. The default branch serves both
        // 10 and 11 from getItemViewType.
        View view;
        switch (viewType) {
            case 0:
                context = parent.getContext();
                prefs = new PrefsStore(context);
                view = LayoutInflater.from(context).inflate(R.layout.notification_item_friend, parent, false);
                return new FriendRequestHolder(view);
            case 1:
                context = parent.getContext();
                prefs = new PrefsStore(context);
                view = LayoutInflater.from(context).inflate(R.layout.notification_item, parent, false);
                return new CommunityInviteHolder(view);
            case 2:
                context = parent.getContext();
                prefs = new PrefsStore(context);
                view = LayoutInflater.from(context).inflate(R.layout.notification_like_item, parent, false);
                return new NotificationItemViewHolder(view);
            case 3:
                context = parent.getContext();
                prefs = new PrefsStore(context);
                view = LayoutInflater.from(context).inflate(R.layout.notification_comment_item, parent, false);
                return new NotificationViewHolder(view);
            default:
                context = parent.getContext();
                prefs = new PrefsStore(context);
                view = LayoutInflater.from(context).inflate(R.layout.notification_general_item, parent, false);
                return new GeneralHolder(view);
        }
    }

    @Override
    public int getItemCount() {
        // The count is read live from the shared list.
        return notifications.size();
    }

    // type is an index into ReactionTypes.actionNames, whose entry is sent as the parameter name
    public static final void modifyFriend(NotificationAdapter adapter, NotificationItem notification, int type) {
        // When no base URL is stored, this fails with NullPointerException before any request is
        // built. Otherwise it sends a high-priority GET to the base URL plus "modifyFriend.py"
        // with two parameters: one whose name is picked by type and whose value is the
        // notification id, plus the token. For example, type 3 with id "42" sends
        // actionNames[3]=42. The JSON array reply goes to a RemoveItemResponseListener given this
        // adapter and item.
        StringBuilder builder = new StringBuilder();
        String baseUrl = adapter.prefs.getBaseUrl();
        if (baseUrl == null) {
            throw new NullPointerException();
        }
        ANRequest.GetRequestBuilder getRequest = new ANRequest.GetRequestBuilder(
                builder.append(baseUrl).append("modifyFriend.py").toString());
        getRequest.addQueryParameter(ReactionTypes.actionNames.get(type), notification.id);
        getRequest.addQueryParameter("token", adapter.prefs.getToken());
        getRequest.setPriority(Priority.HIGH);

        ANRequest request = new ANRequest(getRequest);
        RemoveItemResponseListener responseListener = new RemoveItemResponseListener(adapter, notification);
        request.getAsJSONArray(responseListener);
    }

    /**
     * Returns null until the first holder has been created.
     */
    public final Context getContext() {
        return this.context;
    }

    public static final class FriendRequestHolder extends RecyclerView.ViewHolder {
        /**
         * Holds the same view as the base class field, kept under its own name.
         */
        public final View itemView;
        public final TextView title;
        public final AppCompatTextView time;
        public final Button rejectButton;
        public final Button acceptButton;

        public FriendRequestHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            // Views are found by the ids in ResourceIds. The friend layout must hold a TextView,
            // an AppCompatTextView and two Buttons under these ids, or the casts fail.
            this.title = (TextView) itemView.findViewById(ResourceIds.maintext);
            this.time = (AppCompatTextView) this.itemView.findViewById(ResourceIds.time);
            this.rejectButton = (Button) this.itemView.findViewById(ResourceIds.rejectBtn);
            this.acceptButton = (Button) this.itemView.findViewById(ResourceIds.acceptBtn);
        }
    }

    public static final class GeneralHolder extends RecyclerView.ViewHolder {
        /**
         * This holder has no buttons and gets no listener, so general rows are display-only.
         */
        public final TextView title;
        public final AppCompatTextView time;

        public GeneralHolder(View itemView) {
            super(itemView);
            this.title = (TextView) itemView.findViewById(ResourceIds.maintext);
            this.time = (AppCompatTextView) itemView.findViewById(ResourceIds.time);
        }
    }

    public static final class CommunityInviteHolder extends RecyclerView.ViewHolder {
        public final View itemView;
        public final TextView title;
        public final AppCompatTextView time;
        public final Button rejectButton;
        public final Button acceptButton;

        public CommunityInviteHolder(View itemView) {
            super(itemView);
            // Uses the same ids as FriendRequestHolder, so the community invite layout must define
            // the same four views.
            this.itemView = itemView;
            this.title = (TextView) itemView.findViewById(ResourceIds.maintext);
            this.time = (AppCompatTextView) this.itemView.findViewById(ResourceIds.time);
            this.rejectButton = (Button) this.itemView.findViewById(ResourceIds.rejectBtn);
            this.acceptButton = (Button) this.itemView.findViewById(ResourceIds.acceptBtn);
        }
    }

    // action: 0/1 accept/reject a community invite, 2/3 accept/reject a friend request,
    // 4/5 open the liked/commented item
    public static final class ActionClickListener implements View.OnClickListener {
        /**
         * adapter and item are typed Object and cast back to NotificationAdapter and
         * NotificationItem in onClick. Passing anything else fails with ClassCastException at tap
         * time.
         */
        public final int action;
        public final Object adapter;
        public final Object item;

        public ActionClickListener(int action, Object adapter, Object item) {
            this.action = action;
            this.adapter = adapter;
            this.item = item;
        }

        @Override
        public final void onClick(View view) {
            NotificationAdapter notificationAdapter;
            NotificationItem notification;
            ANRequest.GetRequestBuilder inviteRequest;
            ANRequest request;
            Intent intent;
            Bundle bundle;
            switch (this.action) {
            case 0:
                notificationAdapter = (NotificationAdapter) this.adapter;
                notification = (NotificationItem) this.item;
                // Accept and reject differ only in the request value and the listener class. Both
                // send the notification's id as the community id plus the stored token, set no
                // priority, and read the reply as a string. The listener gets the adapter and item
                // so it can act on the list after the reply.
                inviteRequest = new ANRequest.GetRequestBuilder(notificationAdapter.prefs.getBaseUrl() + "communityInviteHandler.py");
                inviteRequest.addQueryParameter("request", "ai");
                inviteRequest.addQueryParameter("communityId", notification.id);
                inviteRequest.addQueryParameter("token", notificationAdapter.prefs.getToken());
                request = new ANRequest(inviteRequest);
                RemoveItemErrorListener acceptListener = new RemoveItemErrorListener(notificationAdapter, notification);
                request.getAsString(acceptListener);
                return;
            case 1:
                notificationAdapter = (NotificationAdapter) this.adapter;
                notification = (NotificationItem) this.item;
                inviteRequest = new ANRequest.GetRequestBuilder(notificationAdapter.prefs.getBaseUrl() + "communityInviteHandler.py");
                inviteRequest.addQueryParameter("request", "ri");
                inviteRequest.addQueryParameter("communityId", notification.id);
                inviteRequest.addQueryParameter("token", notificationAdapter.prefs.getToken());
                request = new ANRequest(inviteRequest);
                RemoveItemFailureListener rejectListener = new RemoveItemFailureListener(notificationAdapter, notification);
                request.getAsString(rejectListener);
                return;
            case 2:
                notificationAdapter = (NotificationAdapter) this.adapter;
                notification = (NotificationItem) this.item;
                // Index 3 into the action names accepts; case 3 passes 6 to reject.
                modifyFriend(notificationAdapter, notification, 3);
                return;
            case 3:
                notificationAdapter = (NotificationAdapter) this.adapter;
                notification = (NotificationItem) this.item;
                modifyFriend(notificationAdapter, notification, 6);
                return;
            case 4:
                notificationAdapter = (NotificationAdapter) this.adapter;
                notification = (NotificationItem) this.item;
                // The url's substrings are checked in order and the first match wins; matching is
                // case-sensitive because ignoreCase is false. Most matches open an in-app screen
                // with the url in a bundle. "pdf" instead builds an external viewer address, and a
                // url matching none of the words does nothing.
                if (StringsKt.contains(notification.url, "content", false)) {
                    bundle = new Bundle();
                    intent = new Intent(notificationAdapter.getContext(), WebPageViewActivity.class);
                } else if (StringsKt.contains(notification.url, "note", false)) {
                    bundle = new Bundle();
                    intent = new Intent(notificationAdapter.getContext(), NotesOpenActivity.class);
                } else if (StringsKt.contains(notification.url, "image", false)) {
                    bundle = new Bundle();
                    intent = new Intent(notificationAdapter.getContext(), AlbumOpenActivity.class);
                } else if (StringsKt.contains(notification.url, "video", false)) {
                    bundle = new Bundle();
                    intent = new Intent(notificationAdapter.getContext(), VideoAudioOpenActivity.class);
                } else if (StringsKt.contains(notification.url, "audio", false)) {
                    bundle = new Bundle();
                    intent = new Intent(notificationAdapter.getContext(), VideoAudioOpenActivity.class);
                } else if (StringsKt.contains(notification.url, "pdf", false)) {
                    Context likeContext = notificationAdapter.getContext();
                    Intent viewerIntent = new Intent(likeContext, PublicWebOpenActivity.class);
                    // The viewer address is the fixed viewer prefix followed by the base URL and
                    // the notification url, appended as they are and set as the intent data. No
                    // bundle is attached on this path.
                    StringBuilder viewerUrl = (new StringBuilder()).append("http://drive.google.com/viewerng/viewer?embedded=true&url=");
                    PrefsStore likePrefs = notificationAdapter.prefs;

                    viewerIntent.setData(Uri.parse(viewerUrl.append(likePrefs.getBaseUrl()).append(notification.url).toString()));
                    notificationAdapter.getContext().startActivity(viewerIntent);
                    return;
                } else {
                    return;
                }

                // The same bundle goes into the intent extras and is also passed as the options
                // argument of startActivity.
                bundle.putString("URL", notification.url);
                intent.putExtras(bundle);
                notificationAdapter.getContext().startActivity(intent, bundle);
                return;
            case 5:
                notificationAdapter = (NotificationAdapter) this.adapter;
                notification = (NotificationItem) this.item;
                // Routing matches the like case except that "image" is tested before "note". A url
                // containing both, such as "/note/image1", opens AlbumOpenActivity here but
                // NotesOpenActivity for a like.
                if (StringsKt.contains(notification.url, "content", false)) {
                    bundle = new Bundle();
                    intent = new Intent(notificationAdapter.getContext(), WebPageViewActivity.class);
                } else if (StringsKt.contains(notification.url, "image", false)) {
                    bundle = new Bundle();
                    intent = new Intent(notificationAdapter.getContext(), AlbumOpenActivity.class);
                } else if (StringsKt.contains(notification.url, "note", false)) {
                    bundle = new Bundle();
                    intent = new Intent(notificationAdapter.getContext(), NotesOpenActivity.class);
                } else if (StringsKt.contains(notification.url, "video", false)) {
                    bundle = new Bundle();
                    intent = new Intent(notificationAdapter.getContext(), VideoAudioOpenActivity.class);
                } else if (StringsKt.contains(notification.url, "audio", false)) {
                    bundle = new Bundle();
                    intent = new Intent(notificationAdapter.getContext(), VideoAudioOpenActivity.class);
                } else if (StringsKt.contains(notification.url, "pdf", false)) {
                    Context commentContext = notificationAdapter.getContext();
                    Intent viewerIntent = new Intent(commentContext, PublicWebOpenActivity.class);
                    StringBuilder viewerUrl = (new StringBuilder()).append("http://drive.google.com/viewerng/viewer?embedded=true&url=");
                    PrefsStore commentPrefs = notificationAdapter.prefs;

                    viewerIntent.setData(Uri.parse(viewerUrl.append(commentPrefs.getBaseUrl()).append(notification.url).toString()));
                    notificationAdapter.getContext().startActivity(viewerIntent);
                    return;
                } else {
                    return;
                }

                bundle.putString("URL", notification.url);
                intent.putExtras(bundle);
                notificationAdapter.getContext().startActivity(intent, bundle);
                return;
            default:
                throw (RuntimeException) null;
            }
        }
    }
}
