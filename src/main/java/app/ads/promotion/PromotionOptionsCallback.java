/*
 * Loads promotion choices into a PromoteContentActivity from a reply holding two arrays, location
 * and time, whose objects each carry id and value strings. Each location becomes a CommonModel in
 * the activity's place items and gets a false slot in a fresh checkedItems array of the same
 * length. Each time entry becomes a CommonModel in the time items. Network errors change nothing.
 */
package app.ads.promotion;

import com.galmerix.vukasocial.ui.ads_and_promotion.PromoteContentActivity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import kotlin.jvm.internal.Intrinsics;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.androidnetworking.error.ANError;

public final class PromotionOptionsCallback implements JSONObjectRequestListener {


    @Override
    public void onResponse(JSONObject response) {
        try {
            if (response == null) {
                Intrinsics.throwNpe();
            }
            // Both arrays are fetched before anything on the activity changes, so if either key is
            // missing the activity is untouched. A bad entry later stops the loop partway and
            // keeps the items already added.
            JSONArray locationArray = response.getJSONArray("location");
            JSONArray timeArray = response.getJSONArray("time");
            int i = 0;
            // checkedItems is replaced rather than grown, so its length equals this reply's
            // location count, e.g. 4 locations give 4 false slots.
            activity.checkedItems = new boolean[locationArray.length()];
            int j = locationArray.length();
            // The count is checked before the do-while, so an empty location array adds no items
            // and leaves a zero-length checkedItems.
            if (0 < j) {
                do {
                    boolean[] checkedItems = activity.checkedItems;
                    if (checkedItems == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("selecctionArry");
                    }

                    checkedItems[i] = false;
                    JSONObject data = locationArray.getJSONObject(i);
                    ArrayList<CommonModel> placeItems = activity.getPlaceItems();
                    String id = data.getString("id");
                    Intrinsics.checkExpressionValueIsNotNull(id, "data.getString(\"id\")");
                    String value = data.getString("value");
                    Intrinsics.checkExpressionValueIsNotNull(value, "data.getString(\"value\")");
                    placeItems.add(new CommonModel(id, value));
                } while (++i < j);
            }

            int timeCount = timeArray.length();
            int k = 0;
            // Same guard as the location loop: an empty time array adds no time items.
            if (k < timeCount) {
                do {
                    JSONObject data = timeArray.getJSONObject(k);
                    ArrayList<CommonModel> timeItems = activity.getTimeItems();
                    String id = data.getString("id");
                    Intrinsics.checkExpressionValueIsNotNull(id, "data.getString(\"id\")");
                    String value = data.getString("value");
                    Intrinsics.checkExpressionValueIsNotNull(value, "data.getString(\"value\")");
                    timeItems.add(new CommonModel(id, value));
                } while (++k < timeCount);
            }
        } catch (Exception e) {
            // A malformed response leaves the options as they are.
        }

    }

    @Override
    public void onError(ANError code) {
    }

    public PromotionOptionsCallback(PromoteContentActivity activity) {
        super();
        this.activity = activity;
    }

    public final PromoteContentActivity activity;
}
