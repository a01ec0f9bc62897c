/*
 * Routes clicks on marketplace feed cards to a popup menu or a detail screen, using one listener
 * class for nine behaviours selected by an integer code. FeedAdapter creates each instance while
 * binding a card, passing itself as owner and the card's MarketPlaceDataModel as payload. onClick
 * casts both back, so any other owner or payload type fails with a ClassCastException. Codes 0, 3
 * and 6 open the adapter's content menu, 1, 4 and 7 its report menu, and 2, 5 and 8 start the
 * event, service or market activity with the post's url and an ownership flag.
 */
package app.marketplace;

import android.content.Intent;
import android.view.View;

import com.galmerix.vukasocial.ui.market.events.EventOpenActivity;
import com.galmerix.vukasocial.ui.market.offer.MarketOpenActivity;
import com.galmerix.vukasocial.ui.market.service.ServiceOpenActivity;

import kotlin.jvm.internal.Intrinsics;

public final class ActionClickListener implements View.OnClickListener {
    /**
     * Selects the branch in onClick. FeedAdapter passes 0 to 8, giving each card kind its own
     * trio: event 0, 1 and 2, service 3, 4 and 5, market 6, 7 and 8, in the order owner menu,
     * report menu, card tap.
     */
    public final int action;
    public final Object owner;
    public final Object payload;

    public ActionClickListener(int i, Object obj, Object obj2) {
        this.action = i;
        this.owner = obj;
        this.payload = obj2;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.action) {

            // Codes 0, 3 and 6 run the same steps for event, service and market cards. The clicked
            // view becomes the popup's anchor, and checkExpressionValueIsNotNull throws
            // IllegalStateException if it is null.
            case 0: {
                FeedAdapter feedAdapter = (FeedAdapter) this.owner;
                MarketPlaceDataModel marketPlaceDataModel = (MarketPlaceDataModel) this.payload;
                Intrinsics.checkExpressionValueIsNotNull(view, "it");
                FeedAdapter.showContentMenu(feedAdapter, marketPlaceDataModel, view);
                return;
            }

            // Codes 1, 4 and 7 open the report menu. FeedAdapter picks them when the card's userId
            // differs from the user id in its preferences.
            case 1: {
                FeedAdapter feedAdapter = (FeedAdapter) this.owner;
                MarketPlaceDataModel marketPlaceDataModel2 = (MarketPlaceDataModel) this.payload;
                Intrinsics.checkExpressionValueIsNotNull(view, "it");
                FeedAdapter.showReportMenu(feedAdapter, marketPlaceDataModel2, view);
                return;
            }

            case 2: {
                Intent intent = new Intent(((FeedAdapter) this.owner).getContext(), EventOpenActivity.class);
                // ISMINE is true when the post's userId equals the id from the adapter's
                // PrefsStore; areEqual also counts two nulls as equal. The same two extras, ISMINE
                // and URL, are put for all three activities, only in a different order for code 8.
                intent.putExtra("ISMINE", Intrinsics.areEqual(((MarketPlaceDataModel) this.payload).userId, ((FeedAdapter) this.owner).getPref().getUserId()));
                intent.putExtra("URL", ((MarketPlaceDataModel) this.payload).url);
                ((FeedAdapter) this.owner).getContext().startActivity(intent);
                return;

            }

            case 3: {
                FeedAdapter feedAdapter = (FeedAdapter) this.owner;
                MarketPlaceDataModel marketPlaceDataModel2 = (MarketPlaceDataModel) this.payload;
                Intrinsics.checkExpressionValueIsNotNull(view, "it");
                FeedAdapter.showContentMenu(feedAdapter, marketPlaceDataModel2, view);
                return;
            }

            case 4: {
                FeedAdapter feedAdapter = (FeedAdapter) this.owner;
                MarketPlaceDataModel marketPlaceDataModel2 = (MarketPlaceDataModel) this.payload;
                Intrinsics.checkExpressionValueIsNotNull(view, "it");
                FeedAdapter.showReportMenu(feedAdapter, marketPlaceDataModel2, view);
                return;

            }

            case 5: {
                Intent intent2 = new Intent(((FeedAdapter) this.owner).getContext(), ServiceOpenActivity.class);
                intent2.putExtra("ISMINE", Intrinsics.areEqual(((MarketPlaceDataModel) this.payload).userId, ((FeedAdapter) this.owner).getPref().getUserId()));
                intent2.putExtra("URL", ((MarketPlaceDataModel) this.payload).url);
                ((FeedAdapter) this.owner).getContext().startActivity(intent2);
                return;

            }

            case 6: {
                FeedAdapter feedAdapter = (FeedAdapter) this.owner;
                MarketPlaceDataModel marketPlaceDataModel2 = (MarketPlaceDataModel) this.payload;
                Intrinsics.checkExpressionValueIsNotNull(view, "it");
                FeedAdapter.showContentMenu(feedAdapter, marketPlaceDataModel2, view);
                return;
            }

            case 7: {
                FeedAdapter feedAdapter = (FeedAdapter) this.owner;
                MarketPlaceDataModel marketPlaceDataModel2 = (MarketPlaceDataModel) this.payload;
                Intrinsics.checkExpressionValueIsNotNull(view, "it");
                FeedAdapter.showReportMenu(feedAdapter, marketPlaceDataModel2, view);
                return;

            }

            case 8: {
                Intent intent2 = new Intent(((FeedAdapter) this.owner).getContext(), MarketOpenActivity.class);
                intent2.putExtra("URL", ((MarketPlaceDataModel) this.payload).url);
                intent2.putExtra("ISMINE", Intrinsics.areEqual(((MarketPlaceDataModel) this.payload).userId, ((FeedAdapter) this.owner).getPref().getUserId()));
                ((FeedAdapter) this.owner).getContext().startActivity(intent2);
                return;

            }

            default:
                // Any code outside 0 to 8 ends here, and throw null raises a NullPointerException.
                throw null;
        }
    }
}
