/*
 * RecyclerView adapter that shows one row per InterestedUser from the list handed to its
 * constructor. onCreateViewHolder inflates the event_intrest_list row layout and wraps it in a
 * UserViewHolder, which looks up its four child views once. onBindViewHolder then fills those
 * cached views for the user at the given position. The adapter keeps the caller's list reference,
 * so getItemCount always reflects that list's current size.
 */
package app.event.create;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.ids.ResourceIds;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import common.text.UrlBuilder;

import com.galmerix.vukasocial.R;

import java.util.ArrayList;

/*
 * The Adapter class that binds data to the recyclerview
 */
public final class InterestedUserAdapter extends RecyclerView.Adapter {
    public final ArrayList<InterestedUser> items;

    public InterestedUserAdapter(ArrayList<InterestedUser> items) {
        super();
        this.items = items;
    }

    @Override
    public UserViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = UrlBuilder.inflate(parent, R.layout.event_intrest_list, parent, false);
        return new UserViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        UserViewHolder userHolder = (UserViewHolder) holder;

        // Glide loads the avatar URL into the image view, showing the gray account placeholder
        // until the image arrives and cropping the result to a circle.
        InterestedUser d = this.items.get(position);
        ((RequestBuilder) ((RequestBuilder) Glide.with(userHolder.avatarView).load(d.avatar).placeholder(R.drawable.ic_account_circle_gray))
                .transform(new CircleCrop())).into(userHolder.avatarView);
        TextView nameView = userHolder.nameView;
        nameView.setText((CharSequence) d.name);
        TextView typeView = userHolder.typeView;
        // Users built by InterestDetailsCallback carry an empty type, which leaves this label
        // blank.
        typeView.setText((CharSequence) d.type);
        // The call button gets the shared no-op listener, so taps on it do nothing.
        userHolder.callButton.setOnClickListener(NoOpClickListener.INSTANCE);
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    public static final class UserViewHolder extends RecyclerView.ViewHolder {
        public final ImageView avatarView;
        public final TextView nameView;
        public final ImageView callButton;
        public final TextView typeView;

        public UserViewHolder(View itemView) {
            super(itemView);
            this.avatarView = (ImageView) itemView.findViewById(ResourceIds.avatar);
            this.nameView = (TextView) itemView.findViewById(ResourceIds.username);
            this.typeView = (TextView) itemView.findViewById(ResourceIds.type);
            this.callButton = (ImageView) itemView.findViewById(ResourceIds.callBtn);
        }
    }
}
