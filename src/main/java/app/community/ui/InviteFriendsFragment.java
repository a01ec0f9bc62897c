package app.community.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.SearchView;

import androidx.appcompat.app.AlertController;
import androidx.recyclerview.widget.RecyclerView;

import app.community.CommunityEntry;
import app.comments.model.MemberListAdapter;
import app.ids.ResourceIds;
import app.image.ReactionTypes;
import app.listeners.IndexSelectionListener;
import app.listeners.Refreshable;
import app.prefs.PrefsStore;

import com.galmerix.vukasocial.R;
import com.galmerix.vukasocial.ui.communities.CommunityDetailedOpen;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Dialog that lists the user's friends for one community and sends invites. The list it shows is
 * friendList, which is rebuilt on every load.
 */
public final class InviteFriendsFragment extends b.k.a.d.s.c implements IndexSelectionListener {
   public ArrayList<CommunityEntry> friendList;
   public PrefsStore prefs;
   public HashMap viewCache;
   public final String communityId;
   public final Refreshable dInterface;
   public final String isAdmin;
   public String friendsUrl;

   /**
    * dInterface must be non-null or construction ends in a throw. communityId and isAdmin are
    * stored as given and read only when a friend is picked.
    */
   public InviteFriendsFragment(String communityId, Refreshable dInterface, String isAdmin) {
      if (dInterface == null) {
         z.o.c.h.h("dInterface");
         throw null;
      } else {
         this.communityId = communityId;
         this.dInterface = dInterface;
         this.isAdmin = isAdmin;
         this.friendsUrl = "";
      }
   }

   /**
    * Static so the search listener can call it with the fragment. Both prefs and a stored token
    * are required; if either is missing the call ends in a throw before any request is built.
    */
   public static final void searchFriends(InviteFriendsFragment fragment, String name) {
      PrefsStore prefs = fragment.prefs;
      if (prefs == null) {
         z.o.c.h.i("prefs");
         throw null;
      } else {
         String token = prefs.getToken();
         if (token == null) {
            z.o.c.h.g();
            throw null;
         } else {
            StringBuilder builder = new StringBuilder();
            PrefsStore basePrefs = fragment.prefs;
            if (basePrefs == null) {
               z.o.c.h.i("prefs");
               throw null;
            } else {
               // The base URL is joined directly to "searchFriend.py", so it must already end with
               // the path separator.
               String url = builder.append(basePrefs.getBaseUrl()).append("searchFriend.py?token=").append(token).toString();
               b.d.a.b_2.g getBuilder = new b.d.a.b_2.g<>(url);
               // added as a query parameter so the typed name gets encoded
               getBuilder.a("name", name);
               b.d.a.b_2 request = new b.d.a.b_2<>(getBuilder);
               FriendsListListener listener = new FriendsListListener(fragment);
               request.g_3 = b.d.a.h.STRING;
               request.B = listener;
               b.d.f.a.b().a(request);
            }
         }
      }
   }

   // looks views up once and keeps them by id
   public View findCachedViewById(int id) {
      if (this.viewCache == null) {
         this.viewCache = new HashMap();
      }

      View view = (View)this.viewCache.get(id);
      if (view == null) {
         View root = this.K;
         if (root == null) {
            return null;
         }
         // A miss is stored as null, so the same id is searched again on the next call. Nothing is
         // cached while the fragment has no root view.
         view = root.findViewById(id);
         this.viewCache.put(id, view);
      }

      return view;
   }

   /**
    * Fetches friendsUrl and, on success, replaces both friendList and the list adapter. friendsUrl
    * must be built first because c0 leaves it empty.
    */
   public final void loadFriends() {
      b.d.a.b_2.g getBuilder = new b.d.a.b_2.g<>(this.friendsUrl);
      b.d.a.b_2 request = new b.d.a.b_2<>(getBuilder);
      b.d.e.e listener = new b.d.e.e() {
         @Override
         public void b(JSONArray array) {
            try {
               // The old list is dropped before parsing. The adapter is replaced only after every
               // entry has parsed, so a failing entry leaves the previous adapter on screen.
               InviteFriendsFragment.this.friendList = new ArrayList<>();
               if (array == null) {
                  z.o.c.h.g();
                  throw null;
               }

               int length = array.length();
               for (int index = 0; index < length; ++index) {
                  // Each friend object must carry name, avatar and userID. A missing key raises
                  // JSONException, which escapes through the catch below.
                  JSONObject friend = array.getJSONObject(index);
                  String name = friend.getString("name");
                  z.o.c.h.b(name, "friend.getString(\"name\")");
                  String avatar = friend.getString("avatar");
                  z.o.c.h.b(avatar, "friend.getString(\"avatar\")");
                  String userId = friend.getString("userID");
                  z.o.c.h.b(userId, "friend.getString(\"userID\")");
                  ReactionTypes reactionTypes = ReactionTypes.INSTANCE;
                  Integer type = 2;
                  Boolean canInvite = Boolean.TRUE;
                  // Every friend starts with canInvite TRUE and type 2. The loop below sets
                  // isSubscribed to FALSE for friends who are already members.
                  CommunityEntry entry = new CommunityEntry(0, name, "", avatar, userId, type, canInvite, "");
                  // The static member list of CommunityDetailedOpen must be filled before a
                  // response arrives; if it is null, the whole load ends in a throw. Each friend
                  // is checked against every member, so the cost grows with friends times members.
                  Iterable members = CommunityDetailedOpen.members;
                  if (members == null) {
                     z.o.c.h.g();
                     throw null;
                  }

                  // friends who are already members cannot be invited
                  for (CommunityEntry member : (Iterable<CommunityEntry>) members) {
                     if (z.o.c.h.a(member.userId, entry.userId)) {
                        entry.isSubscribed = Boolean.FALSE;
                     }
                  }

                  InviteFriendsFragment.this.getFriendList().add(entry);
               }

               RecyclerView list = (RecyclerView)InviteFriendsFragment.this.findCachedViewById(ResourceIds.friendlist);
               z.o.c.h.b(list, "friendlist");
               ArrayList<CommunityEntry> friends = InviteFriendsFragment.this.getFriendList();
               InviteFriendsFragment fragment = InviteFriendsFragment.this;
               list.setAdapter(new MemberListAdapter(friends, fragment));
            } catch (Throwable thrown) {
               throw rethrow(thrown);
            }
         }

         // Failures are ignored, and friendList and the screen stay as they were. Before the first
         // success, that means friendList is still unset and getFriendList throws.
         @Override
         public void a(b.d.c.a error) {
         }

         // passes a checked exception on unchanged
         private <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
            throw (T) thrown;
         }
      };
      // The response kind must match the listener field. JSON_ARRAY goes with z here, and STRING
      // goes with B in the invite and search requests.
      request.g_3 = b.d.a.h.JSON_ARRAY;
      request.z = listener;
      b.d.f.a.b().a(request);
   }

   @Override
   public View c0(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      if (inflater == null) {
         z.o.c.h.h("inflater");
         throw null;
      } else {
         Context context = this.x();
         if (context == null) {
            z.o.c.h.g();
            throw null;
         } else {
            z.o.c.h.b(context, "context!!");
            // prefs is first set here. Every method that reads prefs ends in a throw if this has
            // not run.
            this.prefs = new PrefsStore(context);
            this.friendsUrl = "";
            return inflater.inflate(R.layout.fragment_select_friends_dialog, container, false);
         }
      }
   }

   @Override
   public void e0() {
      super.e0();
      // Drops cached views so that lookups after a new root is inflated search that root, not the
      // old one.
      HashMap viewCache = this.viewCache;
      if (viewCache != null) {
         viewCache.clear();
      }
   }

   /**
    * Handles a tap on a friend at position. Any isAdmin other than the string "true" sends the
    * invite at once with a fixed permission code. "true" first asks which permissions to grant.
    * position must not be null and must index friendList.
    */
   @Override
   public void onIndexSelected(Integer position) {
      if (!z.o.c.h.a(this.isAdmin, "true")) {
         PrefsStore prefs = this.prefs;
         if (prefs == null) {
            z.o.c.h.i("prefs");
            throw null;
         }

         String url = z.o.c.h.f(prefs.getBaseUrl(), "communityInviteHandler.py");
         b.d.a.b_2.i postBuilder = new b.d.a.b_2.i<>(url);
         String communityId = this.communityId;
         postBuilder.i.put("communityId", communityId);
         PrefsStore tokenPrefs = this.prefs;
         if (tokenPrefs == null) {
            z.o.c.h.i("prefs");
            throw null;
         }

         String token = tokenPrefs.getToken();
         postBuilder.i.put("token", token);
         // Reads the field directly, so an unset friendList (as before the first successful load)
         // ends in a throw.
         ArrayList<CommunityEntry> friends = this.friendList;
         if (friends == null) {
            z.o.c.h.i("friendList");
            throw null;
         }

         if (position == null) {
            z.o.c.h.g();
            throw null;
         }

         String invitedId = friends.get(position).userId;
         postBuilder.i.put("invitedId", invitedId);
         postBuilder.i.put("permissionCode", "110");
         postBuilder.i.put("request", "ci");
         b.d.a.b_2 request = new b.d.a.b_2<>(postBuilder);
         z.o.c.h.b(request, "ANRequest.PostRequestBui\u2026                 .build()");
         b.d.e.j listener = new b.d.e.j() {
            @Override
            public void a(b.d.c.a error) {
               if (error == null) {
                  z.o.c.h.h("anError");
                  throw null;
               }
            }

            @Override
            public void b(String response) {
               if (response == null) {
                  z.o.c.h.h("response");
                  throw null;
               }

               try {
                  // keeps the JSONException handler valid for the compiler
                  if (false) {
                     throw (JSONException) null;
                  }

                  // position is read again when the reply arrives, against whatever friendList
                  // holds at that moment. Setting isSubscribed to FALSE gives the friend the same
                  // state loadFriends gives existing members.
                  InviteFriendsFragment.this.getFriendList().get(position).isSubscribed = Boolean.FALSE;
                  RecyclerView list = (RecyclerView)InviteFriendsFragment.this.findCachedViewById(ResourceIds.friendlist);
                  z.o.c.h.b(list, "friendlist");
                  RecyclerView.g adapter = list.getAdapter();
                  if (adapter == null) {
                     z.o.c.h.g();
                     throw null;
                  }

                  adapter.e_3.b();
                  // Sent before dInterface.refresh(), so the fragment must still have a context;
                  // without one the handler ends in a throw here.
                  Intent intent = new Intent("com.galmerix.broadcast.reload");
                  Context context = InviteFriendsFragment.this.x();
                  if (context == null) {
                     z.o.c.h.g();
                     throw null;
                  }

                  context.sendBroadcast(intent);
                  InviteFriendsFragment.this.dInterface.refresh();
                  t.m.d.e activity = InviteFriendsFragment.this.p();
                  if (activity == null) {
                     z.o.c.h.g();
                     throw null;
                  }

                  z.o.c.h.b(activity, "activity!!");
                  t.w.u_2.c1(activity, "Join request send to " + InviteFriendsFragment.this.getFriendList().get(position).title);
               } catch (JSONException exception) {
                  exception.printStackTrace();
               }
            }
         };
         request.g_3 = b.d.a.h.STRING;
         request.B = listener;
         b.d.f.a.b().a(request);
      } else {
         // The three labels fix the order of digits in the permission code: comment, post, admin.
         // This array must keep the same length as checked.
         String[] permissions = new String[3];
         for (int index = 0; index < 3; ++index) {
            permissions[index] = null;
         }

         permissions[0] = this.L(R.string.comment);
         permissions[1] = this.L(R.string.post);
         permissions[2] = this.L(R.string.admin);
         // Starts with everything unchecked. PermissionChoiceListener writes to this same array
         // and the button handler reads it, so it must not be copied or replaced.
         boolean[] checked = new boolean[3];
         for (int index = 0; index < 3; ++index) {
            checked[index] = false;
         }

         Context context = this.x();
         if (context == null) {
            z.o.c.h.g();
            throw null;
         }

         t.b.k.k.a dialog = new t.b.k.k.a(context);
         String title = this.L(R.string.set_permission);
         dialog.a.f = title;
         PermissionChoiceListener choiceListener = new PermissionChoiceListener(checked);
         AlertController.b_2 params = dialog.a;
         params.q = permissions;
         params.A = choiceListener;
         params.w = checked;
         params.x = true;
         dialog.d(this.L(R.string.request_), new DialogInterface.OnClickListener() {
            @Override
            public final void onClick(DialogInterface di, int which) {
               // one digit per permission: comment, post, admin
               StringBuilder permissionCode = new StringBuilder();
               // Example: ticking comment and admin gives "101". Pressing the button with nothing
               // ticked sends "000".
               for (boolean isChecked : checked) {
                  permissionCode.append(isChecked ? "1" : "0");
               }

               // Closed before the request is sent. The reply only updates the list, broadcasts
               // and shows a message.
               di.dismiss();
               PrefsStore prefs = InviteFriendsFragment.this.prefs;
               if (prefs == null) {
                  z.o.c.h.i("prefs");
                  throw null;
               }

               String url = z.o.c.h.f(prefs.getBaseUrl(), "communityInviteHandler.py");
               b.d.a.b_2.i postBuilder = new b.d.a.b_2.i<>(url);
               String communityId = InviteFriendsFragment.this.communityId;
               postBuilder.i.put("communityId", communityId);
               PrefsStore tokenPrefs = InviteFriendsFragment.this.prefs;
               if (tokenPrefs == null) {
                  z.o.c.h.i("prefs");
                  throw null;
               }

               String token = tokenPrefs.getToken();
               postBuilder.i.put("token", token);
               ArrayList<CommunityEntry> friends = InviteFriendsFragment.this.getFriendList();
               if (position == null) {
                  z.o.c.h.g();
                  throw null;
               }

               String invitedId = friends.get(position).userId;
               postBuilder.i.put("invitedId", invitedId);
               String code = permissionCode.toString();
               postBuilder.i.put("permissionCode", code);
               postBuilder.i.put("request", "ci");
               b.d.a.b_2 request = new b.d.a.b_2<>(postBuilder);
               z.o.c.h.b(request, "ANRequest.PostRequestBui\u2026                 .build()");
               b.d.e.j listener = new b.d.e.j() {
                  @Override
                  public void a(b.d.c.a error) {
                     if (error == null) {
                        z.o.c.h.h("anError");
                        throw null;
                     }
                  }

                  @Override
                  public void b(String response) {
                     if (response == null) {
                        z.o.c.h.h("response");
                        throw null;
                     }

                     try {
                        // keeps the JSONException handler valid for the compiler
                        if (false) {
                           throw (JSONException) null;
                        }

                        InviteFriendsFragment.this.getFriendList().get(position).isSubscribed = Boolean.FALSE;
                        RecyclerView list = (RecyclerView)InviteFriendsFragment.this.findCachedViewById(ResourceIds.friendlist);
                        z.o.c.h.b(list, "friendlist");
                        RecyclerView.g adapter = list.getAdapter();
                        if (adapter == null) {
                           z.o.c.h.g();
                           throw null;
                        }

                        adapter.e_3.b();
                        Intent intent = new Intent("com.galmerix.broadcast.reload");
                        Context context = InviteFriendsFragment.this.x();
                        if (context == null) {
                           z.o.c.h.g();
                           throw null;
                        }

                        context.sendBroadcast(intent);
                        t.m.d.e activity = InviteFriendsFragment.this.p();
                        if (activity == null) {
                           z.o.c.h.g();
                           throw null;
                        }

                        z.o.c.h.b(activity, "activity!!");
                        t.w.u_2.c1(activity, InviteFriendsFragment.this.L(R.string.reqst_sended)
                                + InviteFriendsFragment.this.getFriendList().get(position).title);
                        // Here refresh runs after the message. The fixed-code path above refreshes
                        // before showing it.
                        InviteFriendsFragment.this.dInterface.refresh();
                     } catch (JSONException exception) {
                        exception.printStackTrace();
                     }
                  }
               };
               request.g_3 = b.d.a.h.STRING;
               request.B = listener;
               b.d.f.a.b().a(request);
            }
         });
         dialog.f();
      }
   }

   @Override
   public void w0(View view, Bundle savedInstanceState) {
      if (view == null) {
         z.o.c.h.h("view");
         throw null;
      }

      PrefsStore prefs = this.prefs;
      if (prefs == null) {
         z.o.c.h.i("prefs");
         throw null;
      }

      String token = prefs.getToken();
      PrefsStore basePrefs = this.prefs;
      if (basePrefs == null) {
         z.o.c.h.i("prefs");
         throw null;
      }

      // The result becomes the URL that loadFriends fetches, so it must be set before the load
      // below.
      this.friendsUrl = b.c.a.a.a.k(basePrefs.getBaseUrl(), "listFriends2.py?token=", token);
      this.loadFriends();
      ((SearchView)this.findCachedViewById(ResourceIds.searchView)).setOnQueryTextListener(new SearchView.OnQueryTextListener() {
         @Override
         public boolean onQueryTextChange(String query) {
            // Empty text or fewer than three characters reloads the full list; three or more runs
            // a search. Example: "ab" shows all friends, while "abc" searches by name.
            if (!z.o.c.h.a(query, "")) {
               if (query == null) {
                  z.o.c.h.g();
                  throw null;
               }

               if (query.length() >= 3) {
                  InviteFriendsFragment.searchFriends(InviteFriendsFragment.this, query);
                  return false;
               }
            }

            InviteFriendsFragment.this.loadFriends();
            return false;
         }

         @Override
         public boolean onQueryTextSubmit(String query) {
            // Submitting searches at any length, including the one or two characters the change
            // handler would not search with.
            InviteFriendsFragment.searchFriends(InviteFriendsFragment.this, query);
            return true;
         }
      });
      ((Button)this.findCachedViewById(ResourceIds.button2)).setOnClickListener(new View.OnClickListener() {
         @Override
         public final void onClick(View clicked) {
            InviteFriendsFragment.this.U0();
         }
      });
   }

   /**
    * Ends in a throw, rather than returning null, while no load has succeeded yet.
    */
   public final ArrayList<CommunityEntry> getFriendList() {
      ArrayList<CommunityEntry> friendList = this.friendList;
      if (friendList == null) {
         z.o.c.h.i("friendList");
         throw null;
      }
      return friendList;
   }
}
