/*
 * Turns one page of marketplace results into MarketPlaceDataModel items for MarketFragment,
 * sharing its items list, isLoading flag, adapter and tab view. Each object in the array is built
 * with defaults for missing keys and appended unless an equal item is already present. After the
 * loop the listener clears isLoading, redraws and filters the adapter, then reselects the saved
 * tab. Every failure path also clears isLoading but leaves the adapter unrefreshed.
 */
package app.marketplace;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import app.ids.ResourceIds;

import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;

import kotlin.jvm.internal.Intrinsics;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import util.view.ViewUtils;

/**
 * Parses the "marketplace" response, appends items not yet in the fragment's list,
 * refreshes the adapter for the selected tab and restores the tab passed in the arguments.
 */
public final class MarketDataResponseListener implements JSONObjectRequestListener {
    /**
     * The fragment whose items, isLoading flag, adapter and tab view this listener reads and
     * writes.
     */
    public final MarketFragment fragment;

    public MarketDataResponseListener(MarketFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * A detached fragment has no activity, so an error arriving then is ignored
     * instead of showing the message.
     */
    @Override
    public void onError(ANError anError) {
        // A failed page is no longer awaited, so scrolling can ask for it again.
        fragment.isLoading = false;
        if (anError != null) {

            FragmentActivity activity = fragment.getActivity();
            if (activity != null) {
                Intrinsics.checkExpressionValueIsNotNull(activity, "activity!!");
                ViewUtils.showMessage(activity, "Exception in parsing the response");

            } else {
                // Detached: nothing to show.
            }
        } else {
            // A null error fails the Kotlin null check and throws; isLoading has already been
            // reset above.
            Intrinsics.checkNotNullParameter(anError, "anError");
            throw null;
        }
    }

    @Override
    public void onResponse(JSONObject response) {
        if (response != null) {
            try {
                // A response without this array throws JSONException, which is handled below, and
                // nothing is appended.
                JSONArray results = response.getJSONArray("marketplace");
                for (int i = 0; i < results.length(); i++) {
                    JSONObject dataObject = results.getJSONObject(i);
                    // Keys absent from an object fall back to defaults. Most become empty strings,
                    // while category, datetime, averageRating, hostedBy, language and ispromoted
                    // get their own placeholders, so the constructor's checked fields are never
                    // null here.
                    String venue = "";
                    String timestamp = dataObject.has("timestamp") ? dataObject.getString("timestamp") : "";
                    Intrinsics.checkExpressionValueIsNotNull(timestamp, "if (dataObject.has(\"time…ring(\"timestamp\") else \"\"");
                    String url = dataObject.has("url") ? dataObject.getString("url") : "";
                    Intrinsics.checkExpressionValueIsNotNull(url, "if (dataObject.has(\"url\"….getString(\"url\") else \"\"");
                    String type = dataObject.has("type") ? dataObject.getString("type") : "";
                    Intrinsics.checkExpressionValueIsNotNull(type, "if (dataObject.has(\"type…getString(\"type\") else \"\"");
                    String title = dataObject.has("title") ? dataObject.getString("title") : "";
                    Intrinsics.checkExpressionValueIsNotNull(title, "if (dataObject.has(\"titl…etString(\"title\") else \"\"");
                    String desc = dataObject.has("description") ? dataObject.getString("description") : "";
                    Intrinsics.checkExpressionValueIsNotNull(desc, "if (dataObject.has(\"desc…ng(\"description\") else \"\"");
                    String price = dataObject.has("price") ? dataObject.getString("price") : "";
                    String userID = dataObject.has("userID") ? dataObject.getString("userID") : "";
                    Intrinsics.checkExpressionValueIsNotNull(userID, "if (dataObject.has(\"user…tString(\"userID\") else \"\"");
                    String postTime = dataObject.has("creationTimeBeautify") ? dataObject.getString("creationTimeBeautify") : "";
                    Intrinsics.checkExpressionValueIsNotNull(postTime, "if (dataObject.has(\"crea…ionTimeBeautify\") else \"\"");
                    String lat = dataObject.has("lat") ? dataObject.getString("lat") : "";
                    Intrinsics.checkExpressionValueIsNotNull(lat, "if (dataObject.has(\"lat\"….getString(\"lat\") else \"\"");
                    String lng = dataObject.has("lng") ? dataObject.getString("lng") : "";

                    Intrinsics.checkExpressionValueIsNotNull(lng, "if (dataObject.has(\"lng\"….getString(\"lng\") else \"\"");
                    String imagepath = dataObject.has("path") ? dataObject.getString("path") : "";


                    Intrinsics.checkExpressionValueIsNotNull(imagepath, "if (dataObject.has(\"path…getString(\"path\") else \"\"");
                    String mobile = dataObject.has("number") ? dataObject.getString("number") : "";


                    Intrinsics.checkExpressionValueIsNotNull(mobile, "if (dataObject.has(\"numb…tString(\"number\") else \"\"");
                    String category = dataObject.has("category") ? dataObject.getString("category") : "other";


                    if (dataObject.has("venue")) {
                        venue = dataObject.getString("venue");
                    }
                    // The fallback datetime and hostedBy values are fixed display text and are not
                    // derived from the object.
                    String dateTime = dataObject.has("datetime") ? dataObject.getString("datetime") : "3 jan,3 am";
                    String rating;
                    if (dataObject.has("averageRating")) {
                        String averageRating = dataObject.getString("averageRating");
                        Intrinsics.checkExpressionValueIsNotNull(averageRating, "dataObject.getString(\"averageRating\")");
                        // The rating is normalised through float, so "4" becomes "4.0" and "4.50"
                        // becomes "4.5". A non-numeric value throws NumberFormatException, which
                        // is caught by the generic handler and abandons the remaining objects.
                        rating = String.valueOf(Float.parseFloat(averageRating));
                    } else {
                        rating = "1.0";
                    }
                    String hostedBy = dataObject.has("hostedBy") ? dataObject.getString("hostedBy") : "-";
                    String language = dataObject.has("language") ? dataObject.getString("language") : "dev";


                    Intrinsics.checkExpressionValueIsNotNull(language, "if (dataObject.has(\"lang…ng(\"language\") else \"dev\"");
                    MarketPlaceDataModel item = new MarketPlaceDataModel(timestamp, url, type, title, desc, price, userID, postTime, lat, lng, imagepath, mobile, category, venue, dateTime, rating, hostedBy, language, dataObject.has("ispromoted") ? dataObject.getBoolean("ispromoted") : false);
                    ArrayList arrayList = fragment.items;
                    if (arrayList != null) {
                        // contains() uses MarketPlaceDataModel.equals across all nineteen fields.
                        // Reloading a page therefore skips items already shown, but an item whose
                        // rating, postTime or any other field changed is appended as a second
                        // entry.
                        if (!arrayList.contains(item)) {
                            ArrayList arrayList2 = fragment.items;
                            if (arrayList2 != null) {
                                arrayList2.add(item);
                            } else {
                                Intrinsics.throwNpe();
                                throw null;
                            }
                        } else {
                            continue;
                        }
                    } else {
                        Intrinsics.throwNpe();
                        throw null;
                    }
                }

                // Cleared once every object has been appended; each catch below clears it as well,
                // so a failed page does not leave the flag set.
                fragment.isLoading = false;
                fragment.getAdapter().notifyDataSetChanged();

                TabLayout tabLayout = (TabLayout) fragment._$_findCachedViewById(ResourceIds.tabMarket);
                Intrinsics.checkExpressionValueIsNotNull(tabLayout, "tabMarket");
                // Positions map to filters as 0 offers, 1 services and 2 events. Any other
                // position, such as -1 when no tab is selected, applies no filter.
                switch (tabLayout.getSelectedTabPosition()) {
                    case 0:
                        FeedAdapter adapter = fragment.getAdapter();
                        ArrayList<MarketPlaceDataModel> arrayList3 = fragment.items;
                        if (arrayList3 != null) {
                            adapter.filterMarketOffers(arrayList3);
                            break;
                        } else {
                            Intrinsics.throwNpe();
                            throw null;
                        }
                    case 1:
                        FeedAdapter adapter2 = fragment.getAdapter();
                        ArrayList<MarketPlaceDataModel> arrayList4 = fragment.items;
                        if (arrayList4 != null) {
                            adapter2.filterServices(arrayList4);
                            break;
                        } else {
                            Intrinsics.throwNpe();
                            throw null;
                        }
                    case 2:
                        FeedAdapter adapter3 = fragment.getAdapter();
                        ArrayList<MarketPlaceDataModel> arrayList5 = fragment.items;
                        if (arrayList5 != null) {
                            adapter3.filterEvents(arrayList5);
                            break;
                        } else {
                            Intrinsics.throwNpe();
                            throw null;
                        }
                }
                // When the fragment was opened with arguments, the tab at the "position" argument
                // is selected after every page. getInt returns 0 if that key is absent, which
                // picks the first tab.
                if (fragment.getArguments() != null) {
                    Bundle arguments = fragment.getArguments();
                    if (arguments != null) {
                        int position = arguments.getInt("position");
                        ((TabLayout) fragment._$_findCachedViewById(ResourceIds.tabMarket)).selectTab(((TabLayout) fragment._$_findCachedViewById(ResourceIds.tabMarket)).getTabAt(position), true);
                        return;
                    }
                    Intrinsics.throwNpe();
                    throw null;
                }
            } catch (JSONException e) {
                // An "ispromoted" value that is not a boolean, or an array entry that is not an
                // object, ends the loop here. Objects appended before the failure stay in
                // fragment.items, but the adapter is not notified of them.
                e.printStackTrace();
                fragment.isLoading = false;
            } catch (Exception ignored) {
                // Any other exception, such as the rating parse failure, is swallowed the same way
                // but without a stack trace.
                fragment.isLoading = false;
            }
        } else {
            Intrinsics.checkNotNullParameter(response, "response");
            throw null;
        }
    }
}
