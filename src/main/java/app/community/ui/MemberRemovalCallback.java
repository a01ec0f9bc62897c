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

/**
 * Handles the server reply to a member removal. The reply carries the full current member list,
 * which replaces the shared CommunityDetailedOpen.members list.
 */
public final class MemberRemovalCallback implements b.d.e.f {
    @Override
    public void a(b.d.c.a apiError) {
      if (apiError == null) {
        z.o.c.h.h("anError");
        throw null;
      }
    }

    @Override
    public void b(JSONObject jSONObject) {
      if (jSONObject == null) {
        z.o.c.h.h("response");
        throw null;
      }
      // The snackbar and the reload broadcast go out before any parsing. A malformed reply
      // therefore still shows "Person removed", and the JSON error is only printed.
      try {
        MaterialButton findCachedView = (MaterialButton) this.community.findCachedView(ResourceIds.updateCommunityBtn);
        Snackbar.h(findCachedView, "Person removed", -1).i();
        Intent intent = new Intent("com.galmerix.broadcast.reload");
        this.community.sendBroadcast(intent);
        JSONArray jb = jSONObject.getJSONArray("members");
        ArrayList<CommunityEntry> arrayList = CommunityDetailedOpen.members;
        if (arrayList != null) {
          // The list is cleared before refilling so it mirrors the reply exactly. An empty
          // "members" array leaves it empty. A parse failure partway through leaves it partly
          // filled.
          arrayList.clear();
          int len = jb.length();
          for (int i = 0; i < len; i++) {
            JSONObject object = jb.getJSONObject(i);
            String string = object.getString("name");
            z.o.c.h.b(string, "jb.getString(\"name\")");
            String string2 = object.getString("permissionCode");
            z.o.c.h.b(string2, "jb.getString(\"permissionCode\")");
            String string3 = object.getString("avatar");
            z.o.c.h.b(string3, "jb.getString(\"avatar\")");
            String string4 = object.getString("userId");
            z.o.c.h.b(string4, "jb.getString(\"userId\")");
            // Every rebuilt entry gets 0, false and an empty last field. Only isOwner is read as
            // an int.
            CommunityEntry item = new CommunityEntry(0, string, string2, string3, string4, Integer.valueOf(object.getInt("isOwner")), false, "");
            ArrayList<CommunityEntry> arrayList2 = CommunityDetailedOpen.members;
            if (arrayList2 != null) {
              arrayList2.add(item);
            } else {
              z.o.c.h.g();
              throw null;
            }
          }
          // The adapter is notified once, after the whole list is rebuilt, rather than once per
          // entry.
          RecyclerView.g memberListAdapter = this.community.memberAdapter;
          if (memberListAdapter != null) {
            memberListAdapter.e_3.b();
          } else {
            z.o.c.h.g();
            throw null;
          }
        } else {
          z.o.c.h.g();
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
