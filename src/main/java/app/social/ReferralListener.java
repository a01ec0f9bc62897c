/*
 * Fills ShareRefferActivity's invitees list from a JSON array of users and shows a count of five
 * per invitee in the accptdnumbers view. Each element becomes an InterestedUser built from userID,
 * name and an avatar URL made by prefixing the stored base URL, with empty strings as the third
 * and fifth arguments. New users are appended to the existing list without clearing it, so a
 * second reply adds to the first and raises the shown count.
 */
package app.social;

import android.widget.TextView;

import app.event.create.InterestedUser;
import app.ids.ResourceIds;
import app.prefs.PrefsStore;

import com.galmerix.vukasocial.ui.ShareRefferActivity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import kotlin.jvm.internal.Intrinsics;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONArrayRequestListener;

public final class ReferralListener implements JSONArrayRequestListener{
public final ShareRefferActivity activity;
public ReferralListener(ShareRefferActivity activity1){
    this.activity=activity1;
}
    @Override
    public void onResponse(JSONArray response) {
        // A null response, invitees list or prefs ends in throwNpe. The JSONException catch does
        // not handle it, so it reaches the caller.
        if (response != null) {
            try {
            int i=0;
            int length = response.length();
            // Every element needs userID, name and avatar, or getString throws JSONException. That
            // stops the loop and the response is ignored. Users added before the failing element
            // stay in the list.
            while (i < length) {
                JSONObject item = response.getJSONObject(i);
                ArrayList<InterestedUser> arrayList = this.activity.invitees;
                if (arrayList != null) {
                    String string = item.getString("userID");
                    Intrinsics.checkExpressionValueIsNotNull(string, "item.getString(\"userID\")");
                    String string2 = item.getString("name");
                    Intrinsics.checkExpressionValueIsNotNull(string2, "item.getString(\"name\")");
                    PrefsStore prefsStore = this.activity.prefs;
                    if (prefsStore != null) {
                        String avatarUrl = Intrinsics.stringPlus(prefsStore.getBaseUrl(), item.getString("avatar"));
                        arrayList.add(new InterestedUser(string, string2, "", avatarUrl, ""));
                        i++;
                    } else {
                        Intrinsics.throwNpe();
                        throw null;
                    }
                } else {
                    Intrinsics.throwNpe();
                    throw null;
                }
            }
            TextView textView = (TextView) this.activity.findCachedView(ResourceIds.accptdnumbers);
            Intrinsics.checkExpressionValueIsNotNull(textView, "accptdnumbers");
            ArrayList<InterestedUser> arrayList2 = this.activity.invitees;
            if (arrayList2 != null) {
                // The count uses the list's whole size, users from earlier replies included, times
                // five: 3 invitees show "15".
                textView.setText(String.valueOf(arrayList2.size() * 5));
            } else {
                Intrinsics.throwNpe();
                throw null;
            }
            } catch (JSONException exception) {
                return;
            }
        } else {
            Intrinsics.throwNpe();
            throw null;
        }
    }

    /**
     * Request failures leave both the list and the shown count unchanged.
     */
    @Override
    public void onError(ANError error) {

    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
