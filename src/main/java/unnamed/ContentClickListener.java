/*
 * Click listener whose kind selects one of two actions for a MyContent item shown by a
 * ContentHost. Kind 0 chooses a viewer activity from the item's type string and opens it with the
 * item's url. Kind 1 opens the promotion screen with the item's url, type, title, community id and
 * thumbnail. owner and item are cast on every click, so they must be a ContentHost and a
 * MyContent.
 */
package unnamed;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import app.social.MyContent;

public final class ContentClickListener implements View.OnClickListener {

    public final int kind;
    public final Object owner;
    public final Object item;

    @Override
    public final void onClick(View view) {
        Intent intent;
        Bundle bundle;

        // Any kind other than 0 or 1 throws NullPointerException through throw null at click time.
        switch (kind) {
            case 0:
                // A switch on a String throws NullPointerException when type is null; an unknown
                // type falls to the inner default and does nothing.
                switch (((app.social.MyContent) item).type) {
                    case "event":
                        bundle = new Bundle();
                        intent = new Intent(((app.social.ContentHost) owner).
                                getContext(), com.galmerix.vukasocial.ui.market.events.EventOpenActivity.class);
                        // Most viewers receive the item's url under the key URL.
                        bundle.putString("URL", ((app.social.MyContent) item).url);
                        intent.putExtras(bundle);
                        ((app.social.ContentHost) owner).
                        getContext().startActivity(intent, bundle);
                        return;

                    case "image":
                        bundle = new Bundle();
                        intent = new Intent(((app.social.ContentHost) owner).
                                getContext(), com.galmerix.vukasocial.ui.AlbumOpenActivity.class);
                        bundle.putString("URL", ((app.social.MyContent) item).url);
                        intent.putExtras(bundle);
                        ((app.social.ContentHost) owner).
                        getContext().startActivity(intent, bundle);
                        return;

                    // Audio and video both open VideoAudioOpenActivity, with identical extras.
                    case "audio":
                        bundle = new Bundle();
                        intent = new Intent(((app.social.ContentHost) owner).
                                getContext(), com.galmerix.vukasocial.ui.VideoAudioOpenActivity.class);
                        bundle.putString("URL", ((app.social.MyContent) item).url);
                        intent.putExtras(bundle);
                        ((app.social.ContentHost) owner).
                        getContext().startActivity(intent, bundle);
                        return;

                    case "marketoffers":
                        bundle = new Bundle();
                        intent = new Intent(((app.social.ContentHost) owner).
                                getContext(), com.galmerix.vukasocial.ui.market.offer.MarketOpenActivity.class);
                        bundle.putString("URL", ((app.social.MyContent) item).url);
                        intent.putExtras(bundle);
                        ((app.social.ContentHost) owner).
                        getContext().startActivity(intent, bundle);
                        return;

                    // The pdf branch alone uses no bundle; it passes its address as the intent's
                    // data URI instead.
                    case "pdf":
                        intent = new Intent(((app.social.ContentHost) owner).
                                getContext(), com.galmerix.vukasocial.ui.PublicWebOpenActivity.class);
                        intent.setData(android.net.Uri.parse(
                                "http://drive.google.com/viewerng/viewer?embedded=true&url=" + ((app.social.ContentHost) owner).
                                pref.getBaseUrl() + ((app.social.MyContent) item).url));
                        ((app.social.ContentHost) owner).
                        getContext().startActivity(intent);
                        return;

                    case "service":
                        bundle = new Bundle();
                        intent = new Intent(((app.social.ContentHost) owner).
                                getContext(), com.galmerix.vukasocial.ui.market.service.ServiceOpenActivity.class);
                        bundle.putString("URL", ((app.social.MyContent) item).url);
                        intent.putExtras(bundle);
                        ((app.social.ContentHost) owner).
                        getContext().startActivity(intent, bundle);
                        return;

                    case "page":
                        bundle = new Bundle();
                        intent = new Intent(((app.social.ContentHost) owner).
                                getContext(), com.galmerix.vukasocial.ui.WebPageViewActivity.class);
                        bundle.putString("URL", ((app.social.MyContent) item).url);
                        intent.putExtras(bundle);
                        ((app.social.ContentHost) owner).
                        getContext().startActivity(intent, bundle);
                        return;

                    case "video":
                        bundle = new Bundle();
                        intent = new Intent(((app.social.ContentHost) owner).
                                getContext(), com.galmerix.vukasocial.ui.VideoAudioOpenActivity.class);
                        bundle.putString("URL", ((app.social.MyContent) item).url);
                        intent.putExtras(bundle);
                        ((app.social.ContentHost) owner).
                        getContext().startActivity(intent, bundle);
                        return;

                    // Every branch of the inner switch returns, so control never falls through
                    // into case 1.
                    default:
                        return;
                }
            case 1:
                // The promotion screen gets its data only through the extras below, under the keys
                // PAGE_URL, PAGE_TYPE, PAGE_TITLE, COMMUNITY and THUMB.
                Intent intentb = new Intent(((app.social.ContentHost) owner).getContext(), com.galmerix.vukasocial.ui.ads_and_promotion.PromoteContentActivity.class);
                Bundle extras = new Bundle();
                extras.putString("PAGE_URL", ((MyContent) item).url);
                extras.putString("PAGE_TYPE", ((MyContent) item).type);
                extras.putString("PAGE_TITLE", ((MyContent) item).title);
                extras.putString("COMMUNITY", ((MyContent) item).communityId);
                extras.putString("THUMB", ((MyContent) item).thumbnail);
                intentb.putExtras(extras);
                ((app.social.ContentHost) owner).getContext().
                startActivity(intentb);

                return;

            default:
                throw null;
        }
    }

    public ContentClickListener(final int kind, final Object owner, final Object item) {
        this.kind = kind;
        this.owner = owner;
        this.item = item;
    }

}
