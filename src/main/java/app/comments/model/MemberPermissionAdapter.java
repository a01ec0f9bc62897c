/*
 * Binds community member entries to list rows that show an avatar, a name, a role label and
 * permission icons, and lets a manager open a permission dialog for other members.
 * onCreateViewHolder stores the parent's context and a PrefsStore in fields that onBindViewHolder
 * and PermissionDialogListener both read, so a holder must be created before any row is bound.
 * Each entry's status is read as three '0'/'1' characters, and a count of 1 is labelled as owner.
 * Entries that are not subscribed are shown as invited, with every icon and the permissions button
 * hidden.
 */
package app.comments.model;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import app.community.CommunityEntry;
import app.ids.ResourceIds;
import app.listeners.IndexSelectionListener;
import app.prefs.PrefsStore;
import util.view.ViewUtils;

import com.bumptech.glide.Glide;
import com.galmerix.vukasocial.R;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

public final class MemberPermissionAdapter extends RecyclerView.Adapter {
    /**
     * Receives the row position when "remove member" is chosen in the permission dialog.
     */
    public final IndexSelectionListener memberActions;
    /**
     * Null until the first onCreateViewHolder call; the dialog also uses it to build its strings.
     */
    public Context context;
    public final String communityId;
    /**
     * When false, the permissions button is hidden on every row.
     */
    public final boolean canManage;
    /**
     * Supplies the base URL for avatars, the current user id, and the token the dialog sends with
     * its request.
     */
    public PrefsStore session;

    /**
     * Held by reference, so status changes made by the dialog on an entry show up on the next
     * bind.
     */
    public final ArrayList<CommunityEntry> dataList;


    public MemberPermissionAdapter(ArrayList<CommunityEntry> dataList, IndexSelectionListener memberActions, String communityId, boolean canManage) {
        this.dataList = dataList;
        this.memberActions = memberActions;
        this.communityId = communityId;
        this.canManage = canManage;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        MemberPermissionViewHolder holder = (MemberPermissionViewHolder) viewHolder;
        CommunityEntry mAboutEntry = dataList.get(position);
        holder.nameView.setText(mAboutEntry.title);
        // The avatar URL is the session base URL followed by the entry's avatar path, with a gray
        // account icon while it loads.
        Glide.with(holder.avatar).load(session.getBaseUrl() + mAboutEntry.avatar).placeholder(R.drawable.ic_account_circle_gray).into(holder.avatar);
        Boolean subscribed = mAboutEntry.isSubscribed;
        if (subscribed.booleanValue()) {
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
                // The owner (count 1) gets the admin icon even when its admin flag is '0'.
                Integer count = mAboutEntry.count;
                if (count == null || count.intValue() != 1) {
                    ViewUtils.hide(holder.adminOnlyIcon);
                } else {
                    ViewUtils.show(holder.adminOnlyIcon);
                }
            }
            // A count of 1 gives "owner"; a count of 0 with admin flag '1' gives "admin"; anything
            // else, including a null count, gives "member". For example count 0 with "011" is
            // admin, and count 2 with "001" is member.
            Integer detailsCount = mAboutEntry.count;
            if (detailsCount == null || detailsCount.intValue() != 1) {
                Integer adminCount = mAboutEntry.count;
                if (adminCount == null || adminCount.intValue() != 0 || mAboutEntry.status.charAt(2) != '1') {
                    holder.detailsView.setText(context.getString(R.string.member));
                } else {
                    holder.detailsView.setText(context.getString(R.string.admin));
                }
            } else {
                holder.detailsView.setText(context.getString(R.string.owner));
            }
            // The button is offered only to managers, never on the current user's own row, and
            // never on the owner's row.
            if (canManage) {
                String memberId = mAboutEntry.userId;
                if (!TextUtils.equals(memberId, session.getUserId())) {
                    Integer memberCount = mAboutEntry.count;
                    if (memberCount == null || memberCount.intValue() != 1) {
                        // The listener keeps the position from bind time, which the dialog later
                        // uses to refresh and remove the row.
                        holder.addButtonLayout.setOnClickListener(new PermissionDialogListener(this, mAboutEntry, position));
                        ViewUtils.show(holder.addButtonLayout);
                        // Returning skips the hide below, so the button stays visible.
                        return;
                    }
                }
            }
            // Hiding is needed because a recycled holder may still show the button from an earlier
            // row.
            ViewUtils.hide(holder.addButtonLayout);
        } else {
            // Every view that a subscribed row may have shown is hidden, so recycled holders carry
            // nothing over.
            ViewUtils.hide(holder.addButtonLayout);
            ViewUtils.hide(holder.viewOnlyIcon);
            ViewUtils.hide(holder.commentOnlyIcon);
            ViewUtils.hide(holder.postOnlyIcon);
            ViewUtils.hide(holder.adminOnlyIcon);
            holder.detailsView.setText(context.getString(R.string.invited));
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        Context parentContext = viewGroup.getContext();
        // Each new holder overwrites the shared context and session, so both come from the most
        // recent parent.
        context = parentContext;
        session = new PrefsStore(parentContext);
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.member_list_withpermission, viewGroup, false);
        return new MemberPermissionViewHolder(v);
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    /**
     * Caches the row's child views once, so binding does not look them up again.
     */
    public static final class MemberPermissionViewHolder extends RecyclerView.ViewHolder {

        public final CircleImageView avatar;

        public final TextView nameView;

        public final ConstraintLayout addButtonLayout;
        public final ImageView viewOnlyIcon;
        public final ImageView commentOnlyIcon;
        public final ImageView postOnlyIcon;
        public final ImageView adminOnlyIcon;
        public final TextView detailsView;

        public MemberPermissionViewHolder(View view) {
            super(view);
            avatar = view.findViewById(ResourceIds.imageView);
            nameView = view.findViewById(ResourceIds.textViewName);
            ConstraintLayout friendLayout = view.findViewById(ResourceIds.friend_layout);

            // This container is the click target that opens the permission dialog.
            addButtonLayout = view.findViewById(ResourceIds.permissions_layout);

            viewOnlyIcon = view.findViewById(ResourceIds.viewonly);
            commentOnlyIcon = view.findViewById(ResourceIds.commentonly);
            postOnlyIcon = view.findViewById(ResourceIds.postonly);
            adminOnlyIcon = view.findViewById(ResourceIds.admin);
            detailsView = view.findViewById(ResourceIds.userDetails);
        }
    }
}
