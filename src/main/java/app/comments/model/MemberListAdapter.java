/*
 * Lists community entries with an avatar, a title and a request button. The button's state depends
 * on isSubscribed and on whether the entry belongs to the signed-in user. Avatars load from the
 * PrefsStore base URL plus the entry's avatar path. An active button reports its row index to the
 * IndexSelectionListener through MemberClickListener. The context and PrefsStore are set in
 * onCreateViewHolder, so binding uses those from the latest create.
 */
package app.comments.model;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.community.CommunityEntry;
import app.ids.ResourceIds;
import app.listeners.IndexSelectionListener;
import app.prefs.PrefsStore;

import com.bumptech.glide.Glide;
import com.galmerix.vukasocial.R;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.Objects;
import util.view.ViewUtils;
import common.text.UrlBuilder;

public final class MemberListAdapter extends RecyclerView.Adapter<MemberListAdapter.MemberViewHolder> {
    public Context context;
    public final ArrayList<CommunityEntry> dataList;
    /**
     * Called with the bound row position when an active request button is tapped.
     */
    public final IndexSelectionListener listener;
    /**
     * Null until onCreateViewHolder runs, and onBindViewHolder dereferences it for the base URL
     * and user id.
     */
    public PrefsStore pref;

    public MemberListAdapter(ArrayList<CommunityEntry> arrayList, IndexSelectionListener indexSelectionListener) {
        this.dataList = arrayList;
        this.listener = indexSelectionListener;
    }

    @Override
    public void onBindViewHolder(MemberViewHolder memberViewHolder, int position) {
        CommunityEntry communityEntry = this.dataList.get(position);
        // The URL is the base URL followed by the avatar path; e.g. base "B/" and avatar "u/7.png"
        // give "B/u/7.png". Glide is bound to the image view's lifecycle.
        Glide.with(memberViewHolder.avatarImage).load(this.pref.getBaseUrl() + communityEntry.avatar).placeholder(R.drawable.ic_account_circle_gray).into(memberViewHolder.avatarImage);
        // isSubscribed is unboxed here, so a null value throws NullPointerException.
        Boolean visibility = communityEntry.isSubscribed;
        if (visibility.booleanValue()) {
            PrefsStore prefsStore = this.pref;
            // Only other members get a request button
            if (!Objects.equals(prefsStore.getUserId(), communityEntry.userId)) {
                Button addBtn = memberViewHolder.addButton;
                ViewUtils.show(addBtn);
                Button addBtn2 = memberViewHolder.addButton;
                Context context = this.context;
                addBtn2.setText(context.getString(R.string.request));
                Button addBtn3 = memberViewHolder.addButton;
                // Re-enabled explicitly because a recycled holder may come from a disabled
                // Requested row.
                addBtn3.setEnabled(true);
                Button addBtn4 = memberViewHolder.addButton;
                Context context2 = this.context;
                addBtn4.setBackgroundColor(ContextCompat.getColor(context2, R.color.green_400));
                memberViewHolder.addButton.setOnClickListener(new MemberClickListener(this, position));
            } else {
                memberViewHolder.addButton.setVisibility(View.GONE);
                // Clearing the listener stops a recycled holder from reporting a previous row's
                // position.
                memberViewHolder.addButton.setOnClickListener(null);
            }
        } else {
            // Not subscribed: a grey, disabled Requested button is shown. Any earlier listener
            // stays attached, but a disabled button does not fire clicks.
            Button addBtn5 = memberViewHolder.addButton;
            ViewUtils.show(addBtn5);
            Button addBtn6 = memberViewHolder.addButton;
            Context context3 = this.context;
            addBtn6.setText(context3.getString(R.string.requested));
            Button addBtn7 = memberViewHolder.addButton;
            Context context4 = this.context;
            addBtn7.setBackgroundColor(ContextCompat.getColor(context4, R.color.blue_grey_300));
            Button addBtn8 = memberViewHolder.addButton;
            addBtn8.setEnabled(false);
        }
        TextView name = memberViewHolder.nameText;
        // The title is set on every path, after the button state.
        name.setText(communityEntry.title);
    }

    @Override
    public MemberViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        Context context = viewGroup.getContext();
        this.context = context;
        this.pref = new PrefsStore(context);
        View view = UrlBuilder.inflate(viewGroup, R.layout.member_list, viewGroup, false);
        return new MemberViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return this.dataList.size();
    }

    /**
     * Finds the avatar, name and button views once per holder by ResourceIds.
     */
    public static final class MemberViewHolder extends RecyclerView.ViewHolder {
        public final Button addButton;
        public final CircleImageView avatarImage;
        public final TextView nameText;

        public MemberViewHolder(View view) {
            super(view);
            this.avatarImage = (CircleImageView) view.findViewById(ResourceIds.imageView);
            this.nameText = (TextView) view.findViewById(ResourceIds.textViewName);
            view.findViewById(ResourceIds.friend_layout);
            this.addButton = (Button) view.findViewById(ResourceIds.friend_button);
        }
    }
}
