/*
 * One click-listener class whose kind, fixed at construction, selects the action. Kinds 0 and 3
 * open CommunityOpenActivity for the item, and kinds 1, 2 and 4 pass the item's fields to the
 * owning CommunityAdapter's listener as a delete, report or edit. owner must be a CommunityAdapter
 * and item a MenuItem2; each case casts them, so a wrong type throws ClassCastException on click.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import app.social.communities.CommunityAdapter;
import app.model.MenuItem2;

import com.galmerix.vukasocial.ui.communities.CommunityOpenActivity;

public final class CommunityClickListener implements View.OnClickListener {

    public final int kind;
    public final Object owner;
    public final Object item;

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0:
                // Extras are the item's iconUrl under userID, its subtitle under title, and the
                // string 0 under subcount.
                Intent intent = new Intent(((CommunityAdapter) owner).
                        context, CommunityOpenActivity.class);
                intent.putExtra("userID", ((MenuItem2) item).iconUrl);
                intent.putExtra("title", ((MenuItem2) item).subtitle);
                intent.putExtra("subcount", "0");
                ((CommunityAdapter) owner).
                        context.startActivity(intent);
                return;

            case 1:
                ((CommunityAdapter) owner).listener.onDelete(((MenuItem2) item).badge);
                return;

            case 2:
                ((CommunityAdapter) owner).listener.onReport(((MenuItem2) item).title, ((MenuItem2) item).badge);
                return;

            case 3:
                // Builds the same intent as kind 0.
                Intent intentv = new Intent(((CommunityAdapter) owner).
                        context, CommunityOpenActivity.class);
                intentv.putExtra("userID", ((MenuItem2) item).iconUrl);
                intentv.putExtra("title", ((MenuItem2) item).subtitle);
                intentv.putExtra("subcount", "0");
                ((CommunityAdapter) owner).
                        context.startActivity(intentv);
                return;

            case 4:
                ((CommunityAdapter) owner).listener.onEdit(((MenuItem2) item).badge, ((MenuItem2) item).subtitle);
                return;

            default:
                // Any other kind throws NullPointerException, as throw null does; this happens at
                // click time, not when the listener is created.
                throw null;
        }
    }

    /**
     * The constructor does not check kind or the argument types.
     */
    public CommunityClickListener(final int kind, final Object owner, final Object item) {
        this.kind = kind;
        this.owner = owner;
        this.item = item;
    }

}
