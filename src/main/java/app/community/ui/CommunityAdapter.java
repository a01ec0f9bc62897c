/*
 * Turns each Community into a card. onCreateViewHolder inflates the row and captures the Context.
 * onBindViewHolder fills the name, the counts, the description, the image, the private and
 * verified icons, and the action and more buttons from the Community at that position. Clicks go
 * to PositionClickListener, OpenPopupClickListener or JoinCommunityClickListener, each built with
 * this adapter and either the bind-time position or the Community. The Intrinsics checks throw
 * NullPointerException on the null values they guard, so a null memberCount, isAdmin or context
 * stops a bind partway through.
 */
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
import common.text.UrlBuilder;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

import com.galmerix.vukasocial.R;

import java.util.ArrayList;

import util.view.ViewUtils;
import kotlin.jvm.internal.Intrinsics;

/**
 * Binds each Community to a card. Admins get a "promote" label and the more menu; other users get
 * a "join" label with a join click handler. DeleteCommunityListener and JoinCommunityListener
 * remove entries from communityList directly, so this list is shared and changed from outside.
 */
public final class CommunityAdapter extends RecyclerView.Adapter {

    public final ItemCallback listener;
    /**
     * Stays null until the first onCreateViewHolder call. Binding and the listeners throw if it is
     * still null when they read it.
     */
    public Context context;
    /**
     * Not final, and stored by reference. Whoever changes this list must notify the adapter before
     * the next layout reads positions from it.
     */
    public ArrayList<Community> communityList;
    public final PrefsStore pref;

    /**
     * The listener and pref must not be null. communityList is stored as given and must not be
     * null by the time getItemCount runs.
     */
    public CommunityAdapter(ArrayList<Community> communityList, ItemCallback onFragmentInteractionListener,
                                PrefsStore pref) {
        // Both checks throw before any field is assigned, so a null listener or pref never leaves
        // a partly built adapter.
        if (onFragmentInteractionListener == null) {
            Intrinsics.checkNotNullParameter(onFragmentInteractionListener, "onFragmentInteractionListener");
            throw null;
        }
        if (pref == null) {
            Intrinsics.checkNotNullParameter(pref, "pref");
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
            Intrinsics.checkNotNullParameter(parent, "parent");
            throw null;
        }
        // Captured here so that binding and the click listeners have a Context to fetch strings
        // and load images.
        context = parent.getContext();
        View view = UrlBuilder.inflate(parent, R.layout.community_list_item, parent, false);
        Intrinsics.checkExpressionValueIsNotNull(view, "root");

        return new CommunityViewHolder(view);
    }

    @Override
    public void onBindViewHolder( RecyclerView.ViewHolder holder,
                                 int position) {
        if (holder == null) {
            Intrinsics.checkNotNullParameter(holder, "holder");
            throw null;
        }
        // The cast assumes every holder came from this adapter's onCreateViewHolder.
        CommunityViewHolder viewHolder = (CommunityViewHolder)holder;
        // The position indexes communityList directly, so the list must match what the
        // RecyclerView was last notified about.
        Object item = this.communityList.get(position);
        Intrinsics.checkExpressionValueIsNotNull(item, "communityList[position]");
        Community community = (Community) item;
        ((CommunityViewHolder)viewHolder).nameText.setText(community.name);
        TextView membersText = viewHolder.membersText;
        String mCount = community.memberCount;
        // A null memberCount throws here, after the name is already set, so the row is left partly
        // bound.
        if (mCount == null) {
            Intrinsics.throwNpe();
            throw null;
        }
        // memberCount must not be null and must parse as an int. For example "12" shows as 12;
        // "abc" throws NumberFormatException and aborts this bind.
        membersText.setText(ViewUtils.formatCount(Integer.parseInt(mCount)));
        viewHolder.descText.setText(community.description);
        // context is null only if binding runs before any holder has been created.
        if (context == null) {
            Intrinsics.throwNpe();
            throw null;
        }
        // Glide.with(context) ties the image request to that context's lifecycle.
        RequestManager imageLoader = Glide.with(context);
        String baseUrl = this.pref.getBaseUrl();
        String imageUrl = community.imageUrl;
        // The image is loaded only when imageUrl is present. A community with no imageUrl has its
        // image cleared, and the rest of the row is bound either way.
        if (imageUrl != null) {
            // imageUrl is appended to the base URL with no separator, so it must be relative to
            // that URL.
            imageLoader.load(Intrinsics.stringPlus(baseUrl, imageUrl)).into(viewHolder.communityImage);
        } else {
            // Clearing the image stops a recycled card from keeping the image of the community it
            // showed before.
            imageLoader.clear(viewHolder.communityImage);
        }
        {
            // postCount is parsed the same way, so a null or non-numeric value throws here.
            viewHolder.postCountText.setText(ViewUtils.formatCount(Integer.parseInt(community.postCount)));
            // The listener captures the position at bind time, not the holder's current position.
            viewHolder.parentCard.setOnClickListener(new PositionClickListener(this, position));
            // privacy is compared with the string "0". Every other value takes the second branch.
            if (Intrinsics.areEqual(community.privacy, "0")) {
                ViewUtils.hide(viewHolder.privateIcon);
            } else {
                ViewUtils.show(viewHolder.privateIcon);
            }
            // isAdmin must not be null. Unboxing happens only after this check.
            Boolean isAdmin = community.isAdmin;
            if (isAdmin == null) {
                Intrinsics.throwNpe();
                throw null;
            }
            if (isAdmin) {
                Button actnBtn = viewHolder.actionButton;
                Intrinsics.checkExpressionValueIsNotNull(actnBtn, "holder.actnBtn");
                ViewUtils.hide(actnBtn);
                // promoteBtn is the same actionButton hidden just above. Its promote label shows
                // only if the isMember step below makes the button visible again.
                Button promoteBtn = viewHolder.actionButton;
                Intrinsics.checkExpressionValueIsNotNull(promoteBtn, "holder.actnBtn");
                Context mContext = context;
                if (mContext != null) {
                    promoteBtn.setText(mContext.getString(R.string.promote));
                    ImageView moreBtn = viewHolder.moreButton;
                    Intrinsics.checkExpressionValueIsNotNull(moreBtn, "holder.moreBtn");
                    ViewUtils.show(moreBtn);
                    // The popup listener gets the Community itself rather than a position.
                    viewHolder.moreButton.setOnClickListener(new OpenPopupClickListener(this, community));
                } else {
                    Intrinsics.throwNpe();
                    throw null;
                }
            } else {
                // Non-admin rows show the action button as a join button and hide the more button.
                Button actnBtn = viewHolder.actionButton;
                Intrinsics.checkExpressionValueIsNotNull(actnBtn, "holder.actnBtn");
                ViewUtils.show(actnBtn);
                ImageView moreBtn = viewHolder.moreButton;
                Intrinsics.checkExpressionValueIsNotNull(moreBtn, "holder.moreBtn");
                ViewUtils.hide(moreBtn);
                Button joinBtn = viewHolder.actionButton;
                Intrinsics.checkExpressionValueIsNotNull(joinBtn, "holder.actnBtn");
                Context mContext = context;
                if (mContext != null) {
                    joinBtn.setText(mContext.getString(R.string.join));
                    // The join listener captures both the Community and the position at bind time.
                    viewHolder.actionButton.setOnClickListener(new JoinCommunityClickListener(this, community,
                            position));
                } else {
                    Intrinsics.throwNpe();
                    throw null;
                }
            }

            // members see no action button
            if (Intrinsics.areEqual(community.isMember, "true")) {
                // This runs after the admin branch, so isMember decides the action button's final
                // visibility whatever the admin branch set.
                Button actnBtn = viewHolder.actionButton;
                Intrinsics.checkExpressionValueIsNotNull(actnBtn, "holder.actnBtn");
                ViewUtils.hide(actnBtn);
            } else {
                // Any isMember other than exactly "true", such as "1" or null, shows the button.
                // So a non-member who is not an admin sees join, and an admin who is not a member
                // sees promote.
                Button actnBtn = viewHolder.actionButton;
                Intrinsics.checkExpressionValueIsNotNull(actnBtn, "holder.actnBtn");
                ViewUtils.show(actnBtn);
            }
            // isVerified is compared with Boolean true, unlike privacy and isMember, which are
            // compared with strings.
            if (Intrinsics.areEqual(community.isVerified, true)) {
                ImageView verifiedBtn = viewHolder.verifiedIcon;
                Intrinsics.checkExpressionValueIsNotNull(verifiedBtn, "holder.verifiedBtn");
                ViewUtils.show(verifiedBtn);
            } else {
                // A null or false isVerified hides the badge.
                ImageView verifiedBtn = viewHolder.verifiedIcon;
                Intrinsics.checkExpressionValueIsNotNull(verifiedBtn, "holder.verifiedBtn");
                ViewUtils.hide(verifiedBtn);
            }
        }
    }

    @Override
    public int getItemCount() {
        // Reads the shared list's current size.
        return this.communityList.size();
    }

    /**
     * Looks up the child views once per inflated row. The layout must contain every id used here.
     * A view of a different type throws ClassCastException. The last three ids come from
     * ResourceIds instead of R.id.
     */
    public static final class CommunityViewHolder extends RecyclerView.ViewHolder {

        /**
         * One button serves as both the join button and the promote button. Which one it is
         * depends on isAdmin at bind time.
         */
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

            // Each checkExpressionValueIsNotNull call throws at inflation if the layout lacks that
            // id.
            View communityImage = itemView.findViewById(R.id.communityTemp);
            Intrinsics.checkExpressionValueIsNotNull(communityImage, "itemView.findViewById(R.id.communityTemp)");
            this.communityImage = (ImageView) communityImage;

            View nameText = itemView.findViewById(R.id.textCommunityname);
            Intrinsics.checkExpressionValueIsNotNull(nameText, "itemView.findViewById(R.id.textCommunityname)");
            this.nameText = (TextView) nameText;
            View membersText = itemView.findViewById(R.id.communityMembrsCount);
            Intrinsics.checkExpressionValueIsNotNull(membersText, "itemView.findViewById(R.id.communityMembrsCount)");
            this.membersText = (TextView) membersText;
            View descText = itemView.findViewById(R.id.communityDesc);
            Intrinsics.checkExpressionValueIsNotNull(descText, "itemView.findViewById(R.id.communityDesc)");
            this.descText = (TextView) descText;
            View privateIcon = itemView.findViewById(R.id.isPrvt);
            Intrinsics.checkExpressionValueIsNotNull(privateIcon, "itemView.findViewById(R.id.isPrvt)");
            this.privateIcon = (ImageView) privateIcon;
            View postCountText = itemView.findViewById(R.id.communityPostCount);
            Intrinsics.checkExpressionValueIsNotNull(postCountText, "itemView.findViewById(R.id.communityPostCount)");
            this.postCountText = (TextView) postCountText;
            View parentCard = itemView.findViewById(R.id.parentCard);
            Intrinsics.checkExpressionValueIsNotNull(parentCard, "itemView.findViewById(R.id.parentCard)");
            this.parentCard = (CardView) parentCard;
            // The last three lookups are not checked here. A missing id leaves the field null, and
            // the checks in onBindViewHolder then throw at bind time instead.
            View actionButton = itemView.findViewById(ResourceIds.actionBtn);
            this.actionButton = (Button) actionButton;
            View moreButton = itemView.findViewById(ResourceIds.moreBtn);
            this.moreButton = (ImageView) moreButton;
            View verifiedIcon = itemView.findViewById(ResourceIds.isVerified);
            this.verifiedIcon = (ImageView) verifiedIcon;
        }

    }

}
