/*
 * Shows each CommunityEntry as a member row with an avatar, a name, permission icons and a role
 * label, all read from the entry's status flags and count. onCreateViewHolder sets the context and
 * session fields, and onBindViewHolder uses them for the label strings and the avatar's base URL.
 * A holder must therefore be created before any row is bound. Each row's permissions area gets a
 * SimplePermissionDialogListener holding this adapter, the entry and the position at bind time.
 * dataList is the caller's own list, so the caller and the adapter read the same entries.
 */
package app.comments.model;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import app.community.CommunityEntry;
import app.ids.ResourceIds;
import app.prefs.PrefsStore;
import util.view.ViewUtils;

import com.bumptech.glide.Glide;
import com.galmerix.vukasocial.R;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

/**
 * Like MemberPermissionAdapter, but every row is treated as subscribed and opens a dialog whose
 * changes stay local.
 */
public final class SelectedMemberListAdapter extends RecyclerView.Adapter {
    public Context context;
    public PrefsStore session;

    /**
     * Kept by reference. getItemCount and binding read it directly, so any change made to it from
     * outside must be followed by a notify call.
     */
    public final ArrayList<CommunityEntry> dataList;


    public SelectedMemberListAdapter(ArrayList<CommunityEntry> dataList) {
        this.dataList = dataList;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        MemberViewHolder holder = (MemberViewHolder) viewHolder;
        CommunityEntry mAboutEntry = dataList.get(position);
        holder.nameView.setText(mAboutEntry.title);
        // The avatar path is appended to the session's base URL with nothing between them, so it
        // must be relative to that URL. The gray account placeholder shows while the image loads.
        Glide.with(holder.avatar).load(session.getBaseUrl() + mAboutEntry.avatar).placeholder(R.drawable.ic_account_circle_gray).into(holder.avatar);
        // Every row reads status, so each entry needs at least three characters or charAt throws.
        ViewUtils.show(holder.viewOnlyIcon);
        // status holds one '0'/'1' flag per permission: comment, post, admin
        if (mAboutEntry.status.charAt(0) == '1') {
            ViewUtils.show(holder.commentOnlyIcon);
        } else {
            ViewUtils.hide(holder.commentOnlyIcon);
        }
        if (mAboutEntry.status.charAt(1) == '1') {
            ViewUtils.show(holder.postOnlyIcon);
        } else {
            ViewUtils.hide(holder.postOnlyIcon);
        }
        if (mAboutEntry.status.charAt(2) == '1') {
            ViewUtils.show(holder.adminOnlyIcon);
        } else {
            // A count of exactly 1 shows the admin icon even without the admin flag. For example,
            // status "000" with count 1.
            Integer count = mAboutEntry.count;
            if (count == null || count.intValue() != 1) {
                ViewUtils.hide(holder.adminOnlyIcon);
            } else {
                ViewUtils.show(holder.adminOnlyIcon);
            }
        }
        // Role label: count 1 gives owner; count 0 with the admin flag gives admin; otherwise
        // member. For example, "001" with a null count reads member.
        Integer detailsCount = mAboutEntry.count;
        if (detailsCount == null || detailsCount.intValue() != 1) {
            Integer adminCount = mAboutEntry.count;
            // Admin needs both a count of exactly 0 and the third flag. For example, count 0 with
            // status "100" still reads member, while count 0 with "101" reads admin.
            if (adminCount == null || adminCount.intValue() != 0 || mAboutEntry.status.charAt(2) != '1') {
                holder.detailsView.setText(context.getString(R.string.member));
            } else {
                holder.detailsView.setText(context.getString(R.string.admin));
            }
        } else {
            holder.detailsView.setText(context.getString(R.string.owner));
        }

        // There is no viewer or ownership check here, so any row, the viewer's own included, opens
        // the dialog.
        holder.addButtonLayout.setOnClickListener(new SimplePermissionDialogListener(this, mAboutEntry, position));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Context and session are set here; binding relies on both and only follows holder
        // creation.
        Context parentContext = viewGroup.getContext();
        context = parentContext;
        session = new PrefsStore(parentContext);
        // The row is inflated against the parent for its layout params but not attached, because
        // RecyclerView attaches rows itself.
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.member_list_withpermission, viewGroup, false);
        return new MemberViewHolder(v);
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    /**
     * Looks up a row's views once per inflated row. findViewById returns null for an id the layout
     * lacks, and binding would then throw on that field.
     */
    public static final class MemberViewHolder extends RecyclerView.ViewHolder {

        public final CircleImageView avatar;

        public final TextView nameView;

        public final ConstraintLayout addButtonLayout;
        public final ImageView viewOnlyIcon;
        public final ImageView commentOnlyIcon;
        public final ImageView postOnlyIcon;
        public final ImageView adminOnlyIcon;
        public final TextView detailsView;

        public MemberViewHolder(View view) {
            super(view);
            avatar = view.findViewById(ResourceIds.imageView);
            nameView = view.findViewById(ResourceIds.textViewName);
            ConstraintLayout friendLayout = view.findViewById(ResourceIds.friend_layout);

            // The permissions_layout area is the view that onBindViewHolder makes clickable.
            addButtonLayout = view.findViewById(ResourceIds.permissions_layout);

            viewOnlyIcon = view.findViewById(ResourceIds.viewonly);
            commentOnlyIcon = view.findViewById(ResourceIds.commentonly);
            postOnlyIcon = view.findViewById(ResourceIds.postonly);
            adminOnlyIcon = view.findViewById(ResourceIds.admin);
            detailsView = view.findViewById(ResourceIds.userDetails);
        }
    }
}
