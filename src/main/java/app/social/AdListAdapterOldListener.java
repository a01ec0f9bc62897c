/*
 * Routes a tap on a content row to a screen chosen by the item's kind and by a type flag fixed
 * when the listener is made. Each click builds one Intent carrying the item's pageID, starts it
 * through the adapter's context and returns, so at most one screen opens per tap. The kind is
 * tested as event, marketoffers, service and page in turn, and all other kinds go to the feed post
 * screen. Only the page branch sends more than the id: it copies the item's thumbnail, url, title
 * and category into extras and asks for a result.
 */
package app.social;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.galmerix.vukasocial.ui.EventView;
import com.galmerix.vukasocial.ui.FeedPostActivity;
import com.galmerix.vukasocial.ui.MarketOfferView;
import com.galmerix.vukasocial.ui.MarketServiceView;
import com.galmerix.vukasocial.ui.PostActivity;
import com.galmerix.vukasocial.ui.UpdatePageACtivity;

/**
 * AdListAdapter's former row listener, kept out of the build (see the README): it opens screens
 * that exist nowhere in the app (PostActivity, EventView, MarketOfferView, MarketServiceView,
 * FeedPostActivity, UpdatePageACtivity) and reads PageContent fields it never had (pageID,
 * category). AdListAdapter now uses unnamed.ContentClickListener, which does the same job with
 * the app's real screens.
 */
final class AdListAdapterOldListener {

    // type 0 opens the item, type 1 opens the promote screen
    private static final class ContentClickListener implements android.view.View.OnClickListener {
        /**
         * Only 1 selects the promote path; 0 and every other value fall through to the tests of
         * the item's kind.
         */
        private final int type;
        /**
         * The adapter is kept instead of a context, and the context is read from it on each click.
         */
        private final AdListAdapter adapter;
        private final PageContent item;

        ContentClickListener(int type, AdListAdapter adapter, PageContent item){
            this.type = type;
            this.adapter = adapter;
            this.item = item;
        }

        @Override
        public void onClick(View v) {
            // conext is always set here, because listeners are attached only during bind.
            Context context = adapter.getConext();
            // The promote path ignores item.type and always opens PostActivity with the
            // promotePost tag.
            if (this.type == 1) {
                Intent intent = new Intent(context, PostActivity.class);
                intent.putExtra("id", item.pageID);
                intent.putExtra("posttag", "promotePost");
                context.startActivity(intent);
                return;
            }
            // A null item.type throws NullPointerException in equals.
            if (item.type.equals("event")) {
                // The event, offer and service screens all get the item's pageID under the key id.
                Intent intent=new Intent(context,EventView.class);
                intent.putExtra("id",item.pageID);
                context.startActivity(intent);
                return;
            }
            // The kinds are matched exactly and in this order, so Event or Service, which differ
            // only in case, go to FeedPostActivity.
            if (item.type.equals("marketoffers")) {
                Intent intent=new Intent(context,MarketOfferView.class);
                intent.putExtra("id",item.pageID);
                context.startActivity(intent);
                return;
            }
            if (item.type.equals("service")) {
                Intent intent=new Intent(context,MarketServiceView.class);
                intent.putExtra("id",item.pageID);
                context.startActivity(intent);
                return;
            }
            // Every type other than event, marketoffers, service and page opens FeedPostActivity,
            // under the extra key event_id rather than id. A page opens UpdatePageACtivity for a
            // result with request code 4. That path casts context to Activity and throws
            // ClassCastException for any other context.
            if (!item.type.equals("page")) {
                Intent intent2 = new Intent(context, FeedPostActivity.class);
                intent2.putExtra("event_id", item.pageID);
                context.startActivity(intent2);
                return;
            }
            ((Activity) context).startActivityForResult(new Intent(context, UpdatePageACtivity.class).putExtra("request", "get single page").putExtra("avatar", item.thumbnail).putExtra("cover_photo", item.url).putExtra("id", item.pageID).putExtra("name", item.title).putExtra("category", item.category), 4);
        }
    }
}
