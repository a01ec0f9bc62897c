/*
 * Loads the user's pages for the web-ad screen and turns a text view into a single-choice picker.
 * The reply's "data" array replaces the activity's promotionItems, with a "None" entry at the
 * head. A choice in the picker writes the selected index to timeIndex and the page URL to adUrl. A
 * 401 error sends the user to the SMS login screen and closes the activity; other errors are only
 * logged.
 */
package app.ads.promotion;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatTextView;

import app.ids.ResourceIds;

import com.galmerix.vukasocial.R;
import com.galmerix.vukasocial.ui.LoginSMSactivity;
import com.galmerix.vukasocial.ui.ads_and_promotion.CreateWebAdActivity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.androidnetworking.error.ANError;
import androidx.appcompat.app.AlertDialog;

public final class PageListCallback implements JSONObjectRequestListener {
  public final CreateWebAdActivity activity;

  public PageListCallback(CreateWebAdActivity activity) {
    this.activity = activity;
  }

  @Override public void onError(ANError e) {
    // On 401 the user is told about a login from another device, and the login screen starts. This
    // activity then finishes so that Back does not return to it.
    if (e.getErrorCode() == 401) {
      Toast.makeText(activity.getApplicationContext(), activity.getString(R.string.logged_from_other_device), Toast.LENGTH_LONG).show();
      Intent gotoLogin = new Intent(activity.getApplicationContext(), LoginSMSactivity.class);
      activity.startActivity(gotoLogin);
      activity.finish();
    } else if (e.getErrorCode() == 500) Log.d("thp", "Error 500" + e);
    else Log.d("thp", "Error no Internet " + e);
  }


  @Override public void onResponse(JSONObject response) {
    try {
      JSONArray responsee = response.getJSONArray("data");
      // Each reply replaces the list with a new one. The "None" entry at index 0 is the default
      // shown before any choice is made.
      activity.promotionItems = new ArrayList<>();
      activity.promotionItems.add(new PageInfo("None", "None"));
      ArrayList<String> pageTitles = new ArrayList<>();

      int length = responsee.length();
      for (int i = 0; i < length; i++) {
        JSONObject page = responsee.getJSONObject(i);
        // Descriptions of 80 characters or more are cut to their first 80 plus "...". For example,
        // a 100-character description shows as 83 characters, while a 79-character one is kept
        // whole.
        if (page.getString("description").length() < 80) {
          activity.promotionItems.add(new PageInfo(page.getString("url"), page.getString("description")));
        } else {
          activity.promotionItems.add(new PageInfo(page.getString("url"), page.getString("description").substring(0, 80) + "..."));
        }
      }

      TextView pageListView = (AppCompatTextView) activity.findCachedView(ResourceIds.spinner);
      pageListView.setText(activity.promotionItems.get(0).pageTitle);

      ((AppCompatTextView) activity.findCachedView(ResourceIds.spinner)).setOnClickListener(new View.OnClickListener() {
        @Override public final void onClick(View view) {
          // Titles are copied on each click, so the picker reflects the list as it is when opened.
          final String[] array = new String[activity.promotionItems.size()];
          int size = activity.promotionItems.size();
          for (int x = 0; x < size; x++) {
            array[x] = activity.promotionItems.get(x).pageTitle;
          }

          AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(activity);
          dialogBuilder.setTitle(activity.getString(R.string.coose_page_to_lik));
          // The preselected row comes from timeIndex, the same field the item listener sets, so
          // reopening the picker shows the last choice.
          int checkedItem = activity.timeIndex;
          DialogInterface.OnClickListener itemListener = new DialogInterface.OnClickListener() {
            @Override public final void onClick(DialogInterface dialog, int which) {
              ((AppCompatTextView) activity.findCachedView(ResourceIds.spinner)).setText(array[which]);
              dialog.dismiss();
              activity.timeIndex = which;
              // adUrl takes pageId, which holds the page's "url"; choosing "None" sets it to the
              // literal "None".
              activity.adUrl = activity.promotionItems.get(which).pageId;
            }
          };
          dialogBuilder.setSingleChoiceItems(array, checkedItem, itemListener);
          Dialog dialog = dialogBuilder.create();
          dialog.show();
        }
      });


    } catch (JSONException e) {
      // A parse failure can leave promotionItems partly filled and the picker text and click
      // handler unset.
      e.printStackTrace();
    }

  }
}
