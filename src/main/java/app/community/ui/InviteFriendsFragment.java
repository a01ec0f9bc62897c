/*
 * Bottom sheet that lists the user's friends and sends a community invite for the one picked.
 * onCreateView creates prefs, which every request reads, so it must run before onViewCreated;
 * onViewCreated then builds friendsUrl and calls loadFriends, which fills friendList and sets a
 * MemberListAdapter that receives this fragment as its IndexSelectionListener. Typing three or
 * more characters in the search view calls searchFriends, while shorter or empty text reloads the
 * full list. onIndexSelected posts the invite either at once with a fixed permission code or, when
 * isAdmin is "true", after a three-checkbox permission dialog. On success it clears the entry's
 * isSubscribed flag, redraws the list, sends the reload broadcast and calls dInterface.refresh().
 */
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
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;
import com.androidnetworking.common.ANRequest;
import com.androidnetworking.common.ResponseType;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONArrayRequestListener;
import com.androidnetworking.interfaces.StringRequestListener;
import com.androidnetworking.internal.ANRequestQueue;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import kotlin.jvm.internal.Intrinsics;
import util.view.ViewUtils;

public final class InviteFriendsFragment extends BottomSheetDialogFragment implements IndexSelectionListener {
   /**
    * Null until the first loadFriends reply arrives; each reply replaces it with a new list, and
    * onIndexSelected indexes into it with the tapped row's position.
    */
   public ArrayList<CommunityEntry> friendList;
   /**
    * Set in onCreateView; every read below throws UninitializedPropertyAccessException if it
    * happens earlier.
    */
   public PrefsStore prefs;
   /**
    * Maps view ids to views found under getView(); created on first lookup and cleared in
    * onDestroyView.
    */
   public HashMap viewCache;
   public final String communityId;
   /**
    * Must be non-null; its refresh() runs after each successful invite.
    */
   public final Refreshable dInterface;
   /**
    * Compared against the exact string "true": any other value, null included, takes the
    * direct-invite path in onIndexSelected.
    */
   public final String isAdmin;
   /**
    * Empty until onViewCreated sets it to the full-list endpoint with the token appended;
    * loadFriends requests whatever it holds at that moment.
    */
   public String friendsUrl;

   /**
    * Only dInterface is checked, and a null one fails at once; communityId and isAdmin are stored
    * as given.
    */
   public InviteFriendsFragment(String communityId, Refreshable dInterface, String isAdmin) {
      if (dInterface == null) {
         Intrinsics.checkNotNullParameter(dInterface, "dInterface");
         throw null;
      } else {
         this.communityId = communityId;
         this.dInterface = dInterface;
         this.isAdmin = isAdmin;
         this.friendsUrl = "";
      }
   }

   /**
    * Static helper that takes the fragment explicitly. prefs must be set and the stored token
    * non-null, or it throws before any request is queued. The reply is read as a plain string and
    * handed to FriendsListListener.
    */
   public static final void searchFriends(InviteFriendsFragment fragment, String name) {
      PrefsStore prefs = fragment.prefs;
      if (prefs == null) {
         Intrinsics.throwUninitializedPropertyAccessException("prefs");
         throw null;
      } else {
         String token = prefs.getToken();
         if (token == null) {
            Intrinsics.throwNpe();
            throw null;
         } else {
            StringBuilder builder = new StringBuilder();
            PrefsStore basePrefs = fragment.prefs;
            if (basePrefs == null) {
               Intrinsics.throwUninitializedPropertyAccessException("prefs");
               throw null;
            } else {
               // The token is joined directly into the URL text, while the name goes through the
               // builder below.
               String url = builder.append(basePrefs.getBaseUrl()).append("searchFriend.py?token=").append(token).toString();
               ANRequest.GetRequestBuilder getBuilder = new ANRequest.GetRequestBuilder<>(url);
               // added as a query parameter so the typed name gets encoded
               getBuilder.addQueryParameter("name", name);
               ANRequest request = new ANRequest<>(getBuilder);
               FriendsListListener listener = new FriendsListListener(fragment);
               request.mResponseType = ResponseType.STRING;
               request.mStringRequestListener = listener;
               ANRequestQueue.getInstance().addRequest(request);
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
      // A cached null counts as a miss, so an id that was not found is looked up again on the next
      // call.
      if (view == null) {
         View root = this.getView();
         // Before the view exists, or after it is gone, this returns null and caches nothing.
         if (root == null) {
            return null;
         }
         view = root.findViewById(id);
         this.viewCache.put(id, view);
      }

      return view;
   }

   /** The same lookup, under the name FriendsListListener uses. */
   public View findCachedView(int id) {
      return findCachedViewById(id);
   }

   /**
    * Queues a GET for friendsUrl and parses the reply as a JSON array, so callers must set
    * friendsUrl first, as onViewCreated does.
    */
   public final void loadFriends() {
      ANRequest.GetRequestBuilder getBuilder = new ANRequest.GetRequestBuilder<>(this.friendsUrl);
      ANRequest request = new ANRequest<>(getBuilder);
      JSONArrayRequestListener listener = new JSONArrayRequestListener() {
         @Override
         public void onResponse(JSONArray array) {
            try {
               // The list is replaced before parsing, so every reply starts from empty, and a
               // failure partway leaves only the entries read so far.
               InviteFriendsFragment.this.friendList = new ArrayList<>();
               if (array == null) {
                  Intrinsics.throwNpe();
                  throw null;
               }

               int length = array.length();
               for (int index = 0; index < length; ++index) {
                  // A missing element or a missing name, avatar or userID key throws
                  // JSONException, which the catch below sends out of onResponse, ending the loop.
                  JSONObject friend = array.getJSONObject(index);
                  String name = friend.getString("name");
                  Intrinsics.checkExpressionValueIsNotNull(name, "friend.getString(\"name\")");
                  String avatar = friend.getString("avatar");
                  Intrinsics.checkExpressionValueIsNotNull(avatar, "friend.getString(\"avatar\")");
                  String userId = friend.getString("userID");
                  Intrinsics.checkExpressionValueIsNotNull(userId, "friend.getString(\"userID\")");
                  ReactionTypes reactionTypes = ReactionTypes.INSTANCE;
                  Integer type = 2;
                  Boolean canInvite = Boolean.TRUE;
                  // Only name, avatar and userId come from the reply; the other slots are fixed at
                  // 0, "", "", type 2, Boolean.TRUE and "".
                  CommunityEntry entry = new CommunityEntry(0, name, "", avatar, userId, type, canInvite, "");
                  // The member list is a static field on the community page; if it is null, a
                  // NullPointerException ends parsing.
                  Iterable members = CommunityDetailedOpen.members;
                  if (members == null) {
                     Intrinsics.throwNpe();
                     throw null;
                  }

                  // friends who are already members cannot be invited
                  for (CommunityEntry member : (Iterable<CommunityEntry>) members) {
                     // Each friend is compared against every member, so the work grows as friends
                     // times members.
                     if (Intrinsics.areEqual(member.userId, entry.userId)) {
                        entry.isSubscribed = Boolean.FALSE;
                     }
                  }

                  InviteFriendsFragment.this.getFriendList().add(entry);
               }

               // If the view is gone when the reply arrives, the list is kept but no adapter is
               // set.
               RecyclerView list = (RecyclerView)InviteFriendsFragment.this.findCachedViewById(ResourceIds.friendlist);
               if (list == null) {
                  return;
               }
               ArrayList<CommunityEntry> friends = InviteFriendsFragment.this.getFriendList();
               InviteFriendsFragment fragment = InviteFriendsFragment.this;
               // This fragment goes in as the adapter's second argument, typed by its
               // IndexSelectionListener role.
               list.setAdapter(new MemberListAdapter(friends, fragment));
            } catch (Throwable thrown) {
               throw rethrow(thrown);
            }
         }

         @Override
         public void onError(ANError error) {
         }

         // passes a checked exception on unchanged
         private <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
            throw (T) thrown;
         }
      };
      request.mResponseType = ResponseType.JSON_ARRAY;
      request.mJSONArrayRequestListener = listener;
      ANRequestQueue.getInstance().addRequest(request);
   }

   /**
    * A null inflater or a missing context throws. Otherwise prefs is created here, before
    * onViewCreated reads it, and friendsUrl stays empty until onViewCreated sets it again.
    */
   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      if (inflater == null) {
         Intrinsics.checkNotNullParameter(inflater, "inflater");
         throw null;
      } else {
         Context context = this.getContext();
         if (context == null) {
            Intrinsics.throwNpe();
            throw null;
         } else {
            Intrinsics.checkExpressionValueIsNotNull(context, "context!!");
            this.prefs = new PrefsStore(context);
            this.friendsUrl = "";
            return inflater.inflate(R.layout.fragment_select_friends_dialog, container, false);
         }
      }
   }

   @Override
   public void onDestroyView() {
      // Clearing the cache stops a recreated view from being handed views from the destroyed
      // hierarchy.
      super.onDestroyView();
      HashMap viewCache = this.viewCache;
      if (viewCache != null) {
         viewCache.clear();
      }
   }

   /**
    * position is an index into friendList; a null position, an unloaded list or an out-of-range
    * index throws before any request is queued.
    */
   @Override
   public void onIndexSelected(Integer position) {
      // Any isAdmin other than "true" sends the invite at once with a fixed code; "true" first
      // asks which permissions to grant.
      if (!Intrinsics.areEqual(this.isAdmin, "true")) {
         PrefsStore prefs = this.prefs;
         if (prefs == null) {
            Intrinsics.throwUninitializedPropertyAccessException("prefs");
            throw null;
         }

         String url = Intrinsics.stringPlus(prefs.getBaseUrl(), "communityInviteHandler.py");
         ANRequest.PostRequestBuilder postBuilder = new ANRequest.PostRequestBuilder<>(url);
         String communityId = this.communityId;
         postBuilder.addBodyParameter("communityId", communityId);
         PrefsStore tokenPrefs = this.prefs;
         if (tokenPrefs == null) {
            Intrinsics.throwUninitializedPropertyAccessException("prefs");
            throw null;
         }

         String token = tokenPrefs.getToken();
         postBuilder.addBodyParameter("token", token);
         ArrayList<CommunityEntry> friends = this.friendList;
         if (friends == null) {
            Intrinsics.throwUninitializedPropertyAccessException("friendList");
            throw null;
         }

         if (position == null) {
            Intrinsics.throwNpe();
            throw null;
         }

         String invitedId = friends.get(position).userId;
         postBuilder.addBodyParameter("invitedId", invitedId);
         // In the one-digit-per-permission order the dialog below builds, "110" sets the first two
         // digits and clears the third.
         postBuilder.addBodyParameter("permissionCode", "110");
         postBuilder.addBodyParameter("request", "ci");
         ANRequest request = new ANRequest<>(postBuilder);
         Intrinsics.checkExpressionValueIsNotNull(request, "ANRequest.PostRequestBui\u2026                 .build()");
         StringRequestListener listener = new StringRequestListener() {
            @Override
            public void onError(ANError error) {
               if (error == null) {
                  Intrinsics.checkNotNullParameter(error, "anError");
                  throw null;
               }
            }

            // The reply text is not inspected, so any response delivered here counts as success.
            @Override
            public void onResponse(String response) {
               if (response == null) {
                  Intrinsics.checkNotNullParameter(response, "response");
                  throw null;
               }

               try {
                  // keeps the JSONException handler valid for the compiler
                  if (false) {
                     throw (JSONException) null;
                  }

                  // friendList is read afresh here, so if loadFriends has replaced it since the
                  // tap, the same index is used in the new list.
                  InviteFriendsFragment.this.getFriendList().get(position).isSubscribed = Boolean.FALSE;
                  RecyclerView list = (RecyclerView)InviteFriendsFragment.this.findCachedViewById(ResourceIds.friendlist);
                  // With the view gone, the entry stays changed but the redraw, broadcast, refresh
                  // and message are skipped.
                  if (list == null) {
                     return;
                  }
                  Intrinsics.checkExpressionValueIsNotNull(list, "friendlist");
                  RecyclerView.Adapter adapter = list.getAdapter();
                  if (adapter == null) {
                     Intrinsics.throwNpe();
                     throw null;
                  }

                  adapter.notifyDataSetChanged();
                  // A null context or activity throws here, after the list has already been
                  // redrawn.
                  Intent intent = new Intent("com.galmerix.broadcast.reload");
                  Context context = InviteFriendsFragment.this.getContext();
                  if (context == null) {
                     Intrinsics.throwNpe();
                     throw null;
                  }

                  context.sendBroadcast(intent);
                  InviteFriendsFragment.this.dInterface.refresh();
                  FragmentActivity activity = InviteFriendsFragment.this.getActivity();
                  if (activity == null) {
                     Intrinsics.throwNpe();
                     throw null;
                  }

                  Intrinsics.checkExpressionValueIsNotNull(activity, "activity!!");
                  ViewUtils.showMessage(activity, "Join request send to " + InviteFriendsFragment.this.getFriendList().get(position).title);
               } catch (JSONException exception) {
                  exception.printStackTrace();
               }
            }
         };
         request.mResponseType = ResponseType.STRING;
         request.mStringRequestListener = listener;
         ANRequestQueue.getInstance().addRequest(request);
      } else {
         // Labels and checked share indexes 0 to 2: comment, post, admin.
         String[] permissions = new String[3];
         for (int index = 0; index < 3; ++index) {
            permissions[index] = null;
         }

         permissions[0] = this.getString(R.string.comment);
         permissions[1] = this.getString(R.string.post);
         permissions[2] = this.getString(R.string.admin);
         boolean[] checked = new boolean[3];
         for (int index = 0; index < 3; ++index) {
            checked[index] = false;
         }

         Context context = this.getContext();
         if (context == null) {
            Intrinsics.throwNpe();
            throw null;
         }

         AlertDialog.Builder dialog = new AlertDialog.Builder(context);
         String title = this.getString(R.string.set_permission);
         dialog.setTitle(title);
         // The choice listener writes each toggle into checked, the same array the positive button
         // reads; the dialog also takes it for the starting ticks, all clear.
         PermissionChoiceListener choiceListener = new PermissionChoiceListener(checked);
         dialog.setMultiChoiceItems(permissions, checked, choiceListener);
         dialog.setPositiveButton(this.getString(R.string.request_), new DialogInterface.OnClickListener() {
            @Override
            public final void onClick(DialogInterface di, int which) {
               // one digit per permission: comment, post, admin
               StringBuilder permissionCode = new StringBuilder();
               // For example, with comment and admin ticked, checked is {true, false, true} and
               // the code is "101".
               for (boolean isChecked : checked) {
                  permissionCode.append(isChecked ? "1" : "0");
               }

               di.dismiss();
               PrefsStore prefs = InviteFriendsFragment.this.prefs;
               if (prefs == null) {
                  Intrinsics.throwUninitializedPropertyAccessException("prefs");
                  throw null;
               }

               String url = Intrinsics.stringPlus(prefs.getBaseUrl(), "communityInviteHandler.py");
               ANRequest.PostRequestBuilder postBuilder = new ANRequest.PostRequestBuilder<>(url);
               String communityId = InviteFriendsFragment.this.communityId;
               postBuilder.addBodyParameter("communityId", communityId);
               PrefsStore tokenPrefs = InviteFriendsFragment.this.prefs;
               if (tokenPrefs == null) {
                  Intrinsics.throwUninitializedPropertyAccessException("prefs");
                  throw null;
               }

               String token = tokenPrefs.getToken();
               postBuilder.addBodyParameter("token", token);
               ArrayList<CommunityEntry> friends = InviteFriendsFragment.this.getFriendList();
               if (position == null) {
                  Intrinsics.throwNpe();
                  throw null;
               }

               // As on the direct path, friendList must be loaded and position must be in range.
               String invitedId = friends.get(position).userId;
               postBuilder.addBodyParameter("invitedId", invitedId);
               String code = permissionCode.toString();
               postBuilder.addBodyParameter("permissionCode", code);
               postBuilder.addBodyParameter("request", "ci");
               ANRequest request = new ANRequest<>(postBuilder);
               Intrinsics.checkExpressionValueIsNotNull(request, "ANRequest.PostRequestBui\u2026                 .build()");
               StringRequestListener listener = new StringRequestListener() {
                  @Override
                  public void onError(ANError error) {
                     if (error == null) {
                        Intrinsics.checkNotNullParameter(error, "anError");
                        throw null;
                     }
                  }

                  @Override
                  public void onResponse(String response) {
                     if (response == null) {
                        Intrinsics.checkNotNullParameter(response, "response");
                        throw null;
                     }

                     try {
                        // keeps the JSONException handler valid for the compiler
                        if (false) {
                           throw (JSONException) null;
                        }

                        // Same success handling as the direct path, except that the message uses
                        // the reqst_sended string and refresh() runs last.
                        InviteFriendsFragment.this.getFriendList().get(position).isSubscribed = Boolean.FALSE;
                        RecyclerView list = (RecyclerView)InviteFriendsFragment.this.findCachedViewById(ResourceIds.friendlist);
                        if (list == null) {
                           return;
                        }
                        Intrinsics.checkExpressionValueIsNotNull(list, "friendlist");
                        RecyclerView.Adapter adapter = list.getAdapter();
                        if (adapter == null) {
                           Intrinsics.throwNpe();
                           throw null;
                        }

                        adapter.notifyDataSetChanged();
                        Intent intent = new Intent("com.galmerix.broadcast.reload");
                        Context context = InviteFriendsFragment.this.getContext();
                        if (context == null) {
                           Intrinsics.throwNpe();
                           throw null;
                        }

                        context.sendBroadcast(intent);
                        FragmentActivity activity = InviteFriendsFragment.this.getActivity();
                        if (activity == null) {
                           Intrinsics.throwNpe();
                           throw null;
                        }

                        Intrinsics.checkExpressionValueIsNotNull(activity, "activity!!");
                        ViewUtils.showMessage(activity, InviteFriendsFragment.this.getString(R.string.reqst_sended)
                                + InviteFriendsFragment.this.getFriendList().get(position).title);
                        InviteFriendsFragment.this.dInterface.refresh();
                     } catch (JSONException exception) {
                        exception.printStackTrace();
                     }
                  }
               };
               request.mResponseType = ResponseType.STRING;
               request.mStringRequestListener = listener;
               ANRequestQueue.getInstance().addRequest(request);
            }
         });
         // No negative button is set, so closing the dialog any other way sends nothing.
         dialog.show();
      }
   }

   @Override
   public void onViewCreated(View view, Bundle savedInstanceState) {
      if (view == null) {
         Intrinsics.checkNotNullParameter(view, "view");
         throw null;
      }

      // prefs must already exist from onCreateView.
      PrefsStore prefs = this.prefs;
      if (prefs == null) {
         Intrinsics.throwUninitializedPropertyAccessException("prefs");
         throw null;
      }

      String token = prefs.getToken();
      PrefsStore basePrefs = this.prefs;
      if (basePrefs == null) {
         Intrinsics.throwUninitializedPropertyAccessException("prefs");
         throw null;
      }

      // With token t the URL becomes base + "listFriends2.py?token=" + t, and the first load
      // starts at once. The SearchView and Button casts below assume those ids exist in the
      // layout; a missing view throws when its listener is set.
      this.friendsUrl = basePrefs.getBaseUrl() + "listFriends2.py?token=" + token;
      this.loadFriends();
      ((SearchView)this.findCachedViewById(ResourceIds.searchView)).setOnQueryTextListener(new SearchView.OnQueryTextListener() {
         @Override
         public boolean onQueryTextChange(String query) {
            // For example, "ab" reloads the full list and "abc" searches; empty text also reloads.
            // Returning false leaves the default handling to the SearchView.
            if (!Intrinsics.areEqual(query, "")) {
               if (query == null) {
                  Intrinsics.throwNpe();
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

         // Submit searches whatever was typed, even under three characters, and returns true to
         // mark the submit as handled.
         @Override
         public boolean onQueryTextSubmit(String query) {
            InviteFriendsFragment.searchFriends(InviteFriendsFragment.this, query);
            return true;
         }
      });
      ((Button)this.findCachedViewById(ResourceIds.button2)).setOnClickListener(new View.OnClickListener() {
         @Override
         public final void onClick(View clicked) {
            // The second button only closes the sheet; nothing is sent.
            InviteFriendsFragment.this.dismiss();
         }
      });
   }

   /**
    * Throws UninitializedPropertyAccessException until the first loadFriends reply has set
    * friendList.
    */
   public final ArrayList<CommunityEntry> getFriendList() {
      ArrayList<CommunityEntry> friendList = this.friendList;
      if (friendList == null) {
         Intrinsics.throwUninitializedPropertyAccessException("friendList");
         throw null;
      }
      return friendList;
   }
}
