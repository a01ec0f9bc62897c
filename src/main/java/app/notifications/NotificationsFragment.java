/*
 * Shows the user's notifications in a list inside a fragment whose host activity must implement
 * ItemCallback. When the view is created, loadNotifications fetches the list from the server,
 * turns each JSON entry into a NotificationItem, reverses the order and hands the shared list to a
 * NotificationAdapter. Swiping a row asks the server to dismiss that one notification and drops it
 * from the list at once. The clear-all button asks the server to dismiss all of them. Views come
 * from findCachedView, whose cache is emptied in onDestroyView.
 */
package app.notifications;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.ids.ResourceIds;
import app.listeners.ItemCallback;
import app.prefs.PrefsStore;

import com.galmerix.vukasocial.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONObject;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.ItemTouchHelper;
import util.view.ViewUtils;
import com.androidnetworking.internal.ANRequestQueue;
import com.androidnetworking.common.ANRequest;
import com.androidnetworking.common.ResponseType;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;

public final class NotificationsFragment extends Fragment{
    public PrefsStore pref;
    /**
     * Created afresh in onViewCreated and shared by reference with the adapter, so changes to it
     * show in the list after a notify call.
     */
    public ArrayList<NotificationItem>notifications;
    public ItemCallback listener;
    /**
     * Maps an Integer view id to the View found for it. The map is raw, so reads need a cast.
     */
    public HashMap viewCache;

    // Finds a view under the fragment's root view and caches it by id
    public View findCachedView(int id){
        if(viewCache == null){
            viewCache = new HashMap<>();
        }
        View view = (View) viewCache.get(id);
        // A lookup searches the layout with findViewById on a miss. It also searches again when an
        // earlier search found nothing and stored null. With no root view, null is returned and
        // nothing is cached.
        if(view == null){
            View root = getView();
            if(root == null){
                return null;
            }
            view = root.findViewById(id);
            viewCache.put(id,view);
        }
        return view;
    }

    @Override
    public void onAttach(@NonNull final Activity activity){
        super.onAttach(activity);
        // The host must implement ItemCallback, because onCreateView and onDestroyView call it.
        // Any other host fails here, at attach time, with a ClassCastException.
        if(!(activity instanceof ItemCallback))throw new ClassCastException(activity + " must implement OnFragmentInteractionListener");
        listener=(ItemCallback)activity;
    }

    @NonNull
    @Override
    public View onCreateView(@NonNull final LayoutInflater inflater,@Nullable ViewGroup container,@Nullable final Bundle savedInstanceState){
        pref = new PrefsStore(Objects.requireNonNull(getContext()));
        // Sets the host's title and screen name and reports code 1000 before the layout is
        // inflated. onDestroyView reports 10.
        listener.setTitle(getString(R.string.notifications));
        listener.setCurrentScreen("notification");
        listener.onFragmentInteraction(1000);
        return inflater.inflate(R.layout.fragment_notifications,container,false);
    }

    @Override
    public void onDestroyView(){
        listener.onFragmentInteraction(10);
        super.onDestroyView();
        // Clearing here keeps a later view from getting views of the destroyed layout out of the
        // cache.
        if(this.viewCache != null){
            this.viewCache.clear();
        }
    }

    @Override@SuppressWarnings("ConstantConditions")
    public void onViewCreated(@NonNull final View view,@Nullable final Bundle savedInstanceState){
        // Each new view starts from an empty list, so recreating the view reloads instead of
        // appending to old items.
        notifications = new ArrayList<>();
        RecyclerView notification = (RecyclerView) findCachedView(ResourceIds.notification);
        notification.setItemAnimator(new DefaultItemAnimator());
        ((RecyclerView) findCachedView(ResourceIds.notification)).addItemDecoration(new DividerItemDecoration(getContext(),1));
        findCachedView(ResourceIds.clearallbtn).setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view){
                // Shows the loading view and sends dismissNotifications.py a GET with the stored
                // token and id=all. The string reply goes to NotificationsProgressCallback, which
                // is given this fragment.
                ViewUtils.show(findCachedView(ResourceIds.loadingview));
                String url = pref.getBaseUrl() + "dismissNotifications.py";
                ANRequest.GetRequestBuilder get = new ANRequest.GetRequestBuilder(url);
                get.addQueryParameter("token",pref.getToken());
                get.addQueryParameter("id","all");
                ANRequest apiRequest = new ANRequest<>(get);
                NotificationsProgressCallback success= new NotificationsProgressCallback(NotificationsFragment.this);
                // Response type STRING makes the queue hand the reply to mStringRequestListener,
                // the field set on the next line.
                apiRequest.mResponseType= ResponseType.STRING;
                apiRequest.mStringRequestListener=success;
                ANRequestQueue.getInstance().addRequest(apiRequest);
            }
        });
        loadNotifications();
    }

    /**
     * Shows the loading view, then fetches get_notifications.py with the stored token. Everything
     * else happens in the listener once the reply arrives, so the list is still empty when this
     * method returns.
     */
    public final void loadNotifications(){
        ViewUtils.hide(findCachedView(ResourceIds.no_notification));
        ViewUtils.show(findCachedView(ResourceIds.loadingview));
        String url = pref.getBaseUrl() + "get_notifications.py";
        ANRequest.GetRequestBuilder get = new ANRequest.GetRequestBuilder(url);
        get.addQueryParameter("token",pref.getToken());
        ANRequest apiRequest = new ANRequest<>(get);
        JSONObjectRequestListener success= new JSONObjectRequestListener(){
            @Override
            public void onResponse(@Nullable final JSONObject response){
                try{
                    JSONArray ary = Objects.requireNonNull(response).getJSONArray("data");
                    for(int i = 0,len = ary.length();i < len;i++){
                        JSONObject item = ary.getJSONObject(i);
                        // Each type reads its own set of keys into the same seven-argument
                        // NotificationItem constructor, with "" in slots the type has no value
                        // for. getString throws on any missing key. A community invite puts
                        // communityId first and communityName fourth, a friend invite leaves
                        // title, url and id empty, and unknown types keep title and id but get an
                        // empty url.
                        switch(item.getString("type")){
                            case"like":
                                getNotifications().add(new NotificationItem(item.getString("inviterID"),item.getString("type"),item.getString("name"),item.getString("title"),item.getString("inviteTime"),item.getString("url"),item.getString("id")));
                                break;
                            case"communityInvite":
                                getNotifications().add(new NotificationItem(item.getString("communityId"),item.getString("type"),item.getString("name"),item.getString("communityName"),item.getString("inviteTime"),"",""));
                                break;
                            case"comment":
                                getNotifications().add(new NotificationItem(item.getString("inviterID"),item.getString("type"),item.getString("name"),item.getString("title"),item.getString("inviteTime"),item.getString("url"),item.getString("id")));
                                break;
                            case"friendInvite":
                                getNotifications().add(new NotificationItem(item.getString("inviterID"),item.getString("type"),item.getString("name"),"",item.getString("inviteTime"),"",""));
                                break;
                            default:
                                getNotifications().add(new NotificationItem(item.getString("inviterID"),item.getString("type"),item.getString("name"),item.getString("title"),item.getString("inviteTime"),"",item.getString("id")));
                                break;
                        }
                    }
                    final ArrayList<NotificationItem> items = getNotifications();
                    // items and getNotifications() are the same list, so the reverse is in place:
                    // server order a, b, c reaches the adapter as c, b, a.
                    Collections.reverse(items);
                    final RecyclerView notification = (RecyclerView) findCachedView(ResourceIds.notification);
                    final NotificationAdapter mAdapter = new NotificationAdapter(getNotifications());
                    notification.setAdapter(mAdapter);
                    // Drag flags 0 turn moving off. Swipe flags 12 are ItemTouchHelper.LEFT (4)
                    // plus RIGHT (8), so a row can be swiped either way.
                    ItemTouchHelper.SimpleCallback simpleItemTouchCallback = new ItemTouchHelper.SimpleCallback(0,12){
                        @Override
                        public boolean onMove(@NonNull final RecyclerView recyclerView,@NonNull final RecyclerView.ViewHolder viewHolder,@NonNull final RecyclerView.ViewHolder target){
                            return false;
                        }
                        @SuppressWarnings("ConstantConditions")
                        @Override
                        public void onSwiped(@NonNull final RecyclerView.ViewHolder viewHolder,final int direction){
                            // Only the three notification holder types dismiss anything. Any other
                            // swiped row is just redrawn by the else branch, which brings it back.
                            if(viewHolder instanceof NotificationItemViewHolder||viewHolder instanceof NotificationViewHolder||viewHolder instanceof NotificationAdapter.GeneralHolder){
                                // The adapter position indexes this list directly because the
                                // adapter was built on the same list object.
                                NotificationItem item = getNotifications().get(viewHolder.getAdapterPosition());
                                String url = pref.getBaseUrl() + "dismissNotifications.py";
                                ANRequest.GetRequestBuilder get = new ANRequest.GetRequestBuilder(url);
                                get.addQueryParameter("token",pref.getToken());
                                get.addQueryParameter("id",item.id);
                                ANRequest apiRequest = new ANRequest<>(get);
                                // The dismiss reply is read as a JSON object by
                                // NotificationsCallback. The row is removed locally right after
                                // the request is queued, without waiting for the server.
                                NotificationsCallback success= new NotificationsCallback(NotificationsFragment.this);
                                apiRequest.mResponseType= ResponseType.JSON_OBJECT;
                                apiRequest.mJSONObjectRequestListener=success;
                                ANRequestQueue.getInstance().addRequest(apiRequest);
                                getNotifications().remove(item);
                                Objects.requireNonNull(((RecyclerView) Objects.requireNonNull(findCachedView(ResourceIds.notification))).getAdapter()).notifyDataSetChanged();
                            }else{
                                Objects.requireNonNull(((RecyclerView) Objects.requireNonNull(findCachedView(ResourceIds.notification))).getAdapter()).notifyDataSetChanged();
                            }
                        }
                    };
                    new ItemTouchHelper(simpleItemTouchCallback).attachToRecyclerView((RecyclerView) findCachedView(ResourceIds.notification));
                    // Reached only when parsing succeeded. If anything above threw, the catch only
                    // prints the trace, so the loading view stays visible and no adapter is set.
                    ViewUtils.hide(findCachedView(ResourceIds.loadingview));
                    // An empty list shows the no-notification view, hides clear-all and reports
                    // code 1111 to the host. A non-empty list does the opposite with the two
                    // views.
                    if(getNotifications().size() == 0){
                        listener.onFragmentInteraction(1111);
                        ViewUtils.show(findCachedView(ResourceIds.no_notification));
                        ViewUtils.hide(findCachedView(ResourceIds.clearallbtn));
                    }else{
                        ViewUtils.hide(findCachedView(ResourceIds.no_notification));
                        ViewUtils.show(findCachedView(ResourceIds.clearallbtn));
                    }
                }catch(Exception e){
                    e.printStackTrace();
                }
            }
            @Override
            public void onError(@Nullable final ANError anError){
                // The reply can arrive after the view is gone, when findCachedView would return
                // null, so this returns early.
                if (getView() == null) {
                    return;
                }
                ViewUtils.hide(findCachedView(ResourceIds.loadingview));
                ViewUtils.show(findCachedView(ResourceIds.no_notification));
            }
        };
        // JSON_OBJECT routes the reply to mJSONObjectRequestListener, the listener above, which
        // handles both success and error.
        apiRequest.mResponseType= ResponseType.JSON_OBJECT;
        apiRequest.mJSONObjectRequestListener=success;
        ANRequestQueue.getInstance().addRequest(apiRequest);
    }

    /**
     * Returns the live list that the adapter and the swipe handler also use, not a copy.
     */
    public final ArrayList<NotificationItem>getNotifications(){
        return this.notifications;
    }
}
