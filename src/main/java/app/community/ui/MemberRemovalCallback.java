/*
 * Handles the server reply after a member is removed from a community. On success it shows a short
 * "Person removed" Snackbar on the update button and sends the reload broadcast. It then rebuilds
 * the static CommunityDetailedOpen.members list from the reply's members array and tells the
 * activity's member adapter to redraw. Errors are ignored apart from the null-parameter check.
 */
package app.community.ui;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import app.ids.ResourceIds;
import app.community.CommunityEntry;

import com.galmerix.vukasocial.ui.communities.CommunityDetailedOpen;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.snackbar.Snackbar;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import kotlin.jvm.internal.Intrinsics;

public final class MemberRemovalCallback implements JSONObjectRequestListener {
    @Override
    public void onError(ANError apiError) {
      if (apiError == null) {
        Intrinsics.checkNotNullParameter(apiError, "anError");
        throw null;
      }
    }

    @Override
    public void onResponse(JSONObject jSONObject) {
      if (jSONObject == null) {
        Intrinsics.checkNotNullParameter(jSONObject, "response");
        throw null;
      }
      try {
        MaterialButton findCachedView = (MaterialButton) this.community.findCachedView(ResourceIds.updateCommunityBtn);
        // -1 is Snackbar.LENGTH_SHORT, and the message text is fixed in code.
        Snackbar.make(findCachedView, "Person removed", -1).show();
        // The broadcast goes out before the reply is parsed, so it is sent even when the members
        // array later fails to parse.
        Intent intent = new Intent("com.galmerix.broadcast.reload");
        this.community.sendBroadcast(intent);
        JSONArray jb = jSONObject.getJSONArray("members");
        // The static list is cleared and refilled in place, so anything holding the same list
        // object sees the new contents. A key missing partway through leaves the list partly
        // rebuilt, and the adapter is not notified.
        ArrayList<CommunityEntry> arrayList = CommunityDetailedOpen.members;
        // If members or the adapter is null, throwNpe raises a NullPointerException. The
        // JSONException catch does not cover it, so it escapes to the caller.
        if (arrayList != null) {
          arrayList.clear();
          int len = jb.length();
          for (int i = 0; i < len; i++) {
            JSONObject object = jb.getJSONObject(i);
            String string = object.getString("name");
            Intrinsics.checkExpressionValueIsNotNull(string, "jb.getString(\"name\")");
            String string2 = object.getString("permissionCode");
            Intrinsics.checkExpressionValueIsNotNull(string2, "jb.getString(\"permissionCode\")");
            String string3 = object.getString("avatar");
            Intrinsics.checkExpressionValueIsNotNull(string3, "jb.getString(\"avatar\")");
            String string4 = object.getString("userId");
            Intrinsics.checkExpressionValueIsNotNull(string4, "jb.getString(\"userId\")");
            // Every rebuilt entry gets 0, true (an accepted member) and an empty last field. Only isOwner is read as
            // an int.
            CommunityEntry item = new CommunityEntry(0, string, string2, string3, string4, Integer.valueOf(object.getInt("isOwner")), true, "");
            ArrayList<CommunityEntry> arrayList2 = CommunityDetailedOpen.members;
            if (arrayList2 != null) {
              arrayList2.add(item);
            } else {
              Intrinsics.throwNpe();
              throw null;
            }
          }
          // The adapter is notified once, after the whole list is rebuilt, and this redraws every
          // row.
          RecyclerView.Adapter memberListAdapter = this.community.memberAdapter;
          if (memberListAdapter != null) {
            memberListAdapter.notifyDataSetChanged();
          } else {
            Intrinsics.throwNpe();
            throw null;
          }
        } else {
          Intrinsics.throwNpe();
          throw null;
        }
      } catch (JSONException e) {
        e.printStackTrace();
      }
    }

    public MemberRemovalCallback(CommunityDetailedOpen community) {
      this.community = community;
    }

    public final CommunityDetailedOpen community;
  }
