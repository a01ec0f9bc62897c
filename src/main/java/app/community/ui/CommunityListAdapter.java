package app.community.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import app.data.post.Community;
import app.ids.ResourceIds;
import app.listeners.ItemCallback;
import app.prefs.PrefsStore;
import app.util.UrlBuilder;

import b.e.a.b_2;
import b.e.a.i;

import com.galmerix.vukasocial.R;

import java.util.ArrayList;

import t.w.u_2;
import z.o.c.h;

/**
 * Binds each Community to a card. Admins get a "promote" label and the more menu; other users get
 * a "join" label with a join click handler. DeleteCommunityListener and JoinCommunityListener
 * remove entries from communityList directly, so this list is shared and changed from outside.
 */
public final class CommunityListAdapter extends RecyclerView.Adapter {

    public final ItemCallback listener;
    /**
     * Stays null until the first onCreateViewHolder call. Binding and the listeners throw if it is
     * still null when they read it.
     */
    public Context context;
    public ArrayList<Community> communityList;
    public final PrefsStore pref;

    /**
     * The listener and pref must not be null. communityList is stored as given and must not be
     * null by the time getItemCount runs.
     */
    public CommunityListAdapter(ArrayList<Community> communityList, ItemCallback onFragmentInteractionListener,
                                PrefsStore pref) {
        if (onFragmentInteractionListener == null) {
            h.h("onFragmentInteractionListener");
            throw null;
        }
        if (pref == null) {
            h.h("pref");
            throw null;
        }
        this.communityList = communityList;
        this.listener = onFragmentInteractionListener;
        this.pref = pref;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                      int viewType) {
        if (parent == null) {
            h.h("parent");
            throw null;
        }
        // Captured here so that binding and the click listeners have a Context to fetch strings
        // and load images.
        context = parent.getContext();
        View view = UrlBuilder.inflate(parent, R.layout.community_list_item, parent, false);
        h.b(view, "root");

        return new CommunityViewHolder(view);
    }

    @Override
    public void onBindViewHolder( RecyclerView.ViewHolder holder,
                                 int position) {
        if (holder == null) {
            h.h("holder");
            throw null;
        }
        CommunityViewHolder viewHolder = (CommunityViewHolder)holder;
        // The position indexes communityList directly, so the list must match what the
        // RecyclerView was last notified about.
        Object item = this.communityList.get(position);
        h.b(item, "communityList[position]");
        Community community = (Community) item;
        ((CommunityViewHolder)viewHolder).nameText.setText(community.name);
        TextView membersText = viewHolder.membersText;
        String mCount = community.memberCount;
        if (mCount == null) {
            h.g();
            throw null;
        }
        // memberCount must not be null and must parse as an int. For example "12" shows as 12;
        // "abc" throws NumberFormatException and aborts this bind.
        membersText.setText(u_2.c0(Integer.parseInt(mCount)));
        viewHolder.descText.setText(community.description);
        if (context == null) {
            h.g();
            throw null;
        }
        i imageLoader = b_2.g(context);
        String baseUrl = this.pref.getBaseUrl();
        String imageUrl = community.imageUrl;
        // Everything below is bound only when imageUrl is present. A community with no imageUrl
        // reaches the throw at the end.
        if (imageUrl != null) {
            imageLoader.p(h.f(baseUrl, imageUrl)).w(viewHolder.communityImage);
            // postCount is parsed the same way, so a null or non-numeric value throws here.
            viewHolder.postCountText.setText(u_2.c0(Integer.parseInt(community.postCount)));
            // The listener captures the position at bind time, not the holder's current position.
            viewHolder.parentCard.setOnClickListener(new PositionClickListener(this, position));
            // privacy is compared with the string "0". Every other value takes the second branch.
            if (h.a(community.privacy, "0")) {
                u_2.j0(viewHolder.privateIcon);
            } else {
                u_2.Y0(viewHolder.privateIcon);
            }
            // isAdmin must not be null. Unboxing happens only after this check.
            Boolean isAdmin = community.isAdmin;
            if (isAdmin == null) {
                h.g();
                throw null;
            }
            if (isAdmin) {
                Button actnBtn = viewHolder.actionButton;
                h.b(actnBtn, "holder.actnBtn");
                u_2.j0(actnBtn);
                Button promoteBtn = viewHolder.actionButton;
                h.b(promoteBtn, "holder.actnBtn");
                Context mContext = context;
                if (mContext != null) {
                    promoteBtn.setText(mContext.getString(R.string.promote));
                    ImageView moreBtn = viewHolder.moreButton;
                    h.b(moreBtn, "holder.moreBtn");
                    u_2.Y0(moreBtn);
                    viewHolder.moreButton.setOnClickListener(new OpenPopupClickListener(this, community));
                } else {
                    h.g();
                    throw null;
                }
            } else {
                Button actnBtn = viewHolder.actionButton;
                h.b(actnBtn, "holder.actnBtn");
                u_2.Y0(actnBtn);
                ImageView moreBtn = viewHolder.moreButton;
                h.b(moreBtn, "holder.moreBtn");
                u_2.j0(moreBtn);
                Button joinBtn = viewHolder.actionButton;
                h.b(joinBtn, "holder.actnBtn");
                Context mContext = context;
                if (mContext != null) {
                    joinBtn.setText(mContext.getString(R.string.join));
                    viewHolder.actionButton.setOnClickListener(new JoinCommunityClickListener(this, community,
                            position));
                } else {
                    h.g();
                    throw null;
                }
            }

            // members see no action button
            if (h.a(community.isMember, "true")) {
                // This runs after the admin branch, so isMember decides the action button's final
                // visibility whatever the admin branch set.
                Button actnBtn = viewHolder.actionButton;
                h.b(actnBtn, "holder.actnBtn");
                u_2.j0(actnBtn);
            } else {
                Button actnBtn = viewHolder.actionButton;
                h.b(actnBtn, "holder.actnBtn");
                u_2.Y0(actnBtn);
            }
            // isVerified is compared with Boolean true, unlike privacy and isMember, which are
            // compared with strings.
            if (h.a(community.isVerified, true)) {
                ImageView verifiedBtn = viewHolder.verifiedIcon;
                h.b(verifiedBtn, "holder.verifiedBtn");
                u_2.Y0(verifiedBtn);
            } else {
                ImageView verifiedBtn = viewHolder.verifiedIcon;
                h.b(verifiedBtn, "holder.verifiedBtn");
                u_2.j0(verifiedBtn);
            }
        } else {
            // Reached only when imageUrl is null.
            h.g();
            throw null;
        }
    }

    @Override
    public int getItemCount() {
        return this.communityList.size();
    }

    /**
     * Looks up the child views once per inflated row. The layout must contain every id used here.
     * A view of a different type throws ClassCastException. The last three ids come from
     * ResourceIds instead of R.id.
     */
    public static final class CommunityViewHolder extends RecyclerView.ViewHolder {

        public final Button actionButton;

        public TextView nameText                  ;
        public TextView membersText              ;
        public TextView descText                    ;
        public TextView postCountText                ;
        public ImageView communityImage                  ;
        public ImageView privateIcon                   ;
        public CardView parentCard                    ;
        public final ImageView moreButton                   ;
        public final ImageView verifiedIcon;

        public CommunityViewHolder(View itemView) {
            super(itemView);

            View communityImage = itemView.findViewById(R.id.communityTemp);
            h.b(communityImage, "itemView.findViewById(R.id.communityTemp)");
            this.communityImage = (ImageView) communityImage;

            View nameText = itemView.findViewById(R.id.textCommunityname);
            h.b(nameText, "itemView.findViewById(R.id.textCommunityname)");
            this.nameText = (TextView) nameText;
            View membersText = itemView.findViewById(R.id.communityMembrsCount);
            h.b(membersText, "itemView.findViewById(R.id.communityMembrsCount)");
            this.membersText = (TextView) membersText;
            View descText = itemView.findViewById(R.id.communityDesc);
            h.b(descText, "itemView.findViewById(R.id.communityDesc)");
            this.descText = (TextView) descText;
            View privateIcon = itemView.findViewById(R.id.isPrvt);
            h.b(privateIcon, "itemView.findViewById(R.id.isPrvt)");
            this.privateIcon = (ImageView) privateIcon;
            View postCountText = itemView.findViewById(R.id.communityPostCount);
            h.b(postCountText, "itemView.findViewById(R.id.communityPostCount)");
            this.postCountText = (TextView) postCountText;
            View parentCard = itemView.findViewById(R.id.parentCard);
            h.b(parentCard, "itemView.findViewById(R.id.parentCard)");
            this.parentCard = (CardView) parentCard;
            View actionButton = itemView.findViewById(ResourceIds.actionBtn);
            this.actionButton = (Button) actionButton;
            View moreButton = itemView.findViewById(ResourceIds.moreBtn);
            this.moreButton = (ImageView) moreButton;
            View verifiedIcon = itemView.findViewById(ResourceIds.isVerified);
            this.verifiedIcon = (ImageView) verifiedIcon;
        }

    }

}
