/*
 * Lists the user's friends, lets the user pick members, then posts a new community together with
 * those picks. onCreateView must run first, because it creates prefs and the empty
 * friendListSelected that onViewCreated and the list callbacks require. onViewCreated then builds
 * the friends URL, loads the list, and wires the search box and the create button. loadFriends and
 * searchFriends each replace friendList and its adapter. The fragment is passed to each
 * MemberListAdapter and, as an IndexSelectionListener, receives picks in onIndexSelected. The
 * create button reads the image path, name, description and location from the fragment arguments
 * and sends them with the picks as one multipart request.
 */
package app.community.ui;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SearchView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.ids.ResourceIds;
import app.prefs.PrefsStore;
import app.listeners.IndexSelectionListener;
import app.comments.model.MemberListAdapter;
import app.comments.model.SelectedMemberListAdapter;
import app.community.CommunityEntry;

import com.galmerix.vukasocial.R;
import com.google.android.material.button.MaterialButton;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;
import com.androidnetworking.common.ANRequest;
import com.androidnetworking.common.ResponseType;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONArrayRequestListener;
import com.androidnetworking.internal.ANRequestQueue;
import com.androidnetworking.model.MultipartStringBody;
import kotlin.jvm.internal.Intrinsics;

public final class SelectFriendsFragment extends Fragment implements IndexSelectionListener {


    /**
     * Sends a GET to searchFriend.py with the token and the URI-encoded query; for example, "Ana
     * Li" becomes name=Ana%20Li. FriendSearchCallback handles the string reply. If prefs is unset,
     * it throws UninitializedPropertyAccessException. A null token throws a NullPointerException.
     * In both cases nothing is sent.
     */
    public static final void searchFriends(SelectFriendsFragment fragment, String str) {
      PrefsStore prefsStore = fragment.prefs;
      if (prefsStore != null) {
        String token = prefsStore.getToken();
        if (token != null) {
          StringBuilder sb = new StringBuilder();
          PrefsStore prefsStore2 = fragment.prefs;
          if (prefsStore2 != null) {
            String url = sb.append(prefsStore2.getBaseUrl()).append("searchFriend.py?token=").append(token).append("&name=").append(Uri.encode(str)).toString();
            ANRequest.GetRequestBuilder getBuilder = new ANRequest.GetRequestBuilder<>(url);
            ANRequest request = new ANRequest<>(getBuilder);
            FriendSearchCallback callback = new FriendSearchCallback(fragment);
            // The response type and its matching listener field are set directly on the request
            // before it is queued.
            request.mResponseType = ResponseType.STRING;
            request.mStringRequestListener = callback;
            ANRequestQueue.getInstance().addRequest(request);
            return;
          }
          Intrinsics.throwUninitializedPropertyAccessException("prefs");
          throw null;
        }
        Intrinsics.throwNpe();
        throw null;
      }
      Intrinsics.throwUninitializedPropertyAccessException("prefs");
      throw null;
    }

    /**
     * Map from view id to the view found for it. It is created on first lookup and cleared in
     * onDestroyView.
     */
    public HashMap viewCache;
    /**
     * Empty until onViewCreated sets the listFriends2.py URL; loadFriends fetches whatever URL it
     * holds at call time.
     */
    public String friendsUrl = "";
    /**
     * Rows currently shown. Each load or search response swaps in a new list. It stays null until
     * the first response, so getFriendList throws before then.
     */
    public ArrayList<CommunityEntry> friendList;
    /**
     * Entries the user has picked, in pick order; onCreateView starts it empty. Nothing checks for
     * repeats, so picking the same row twice adds it twice.
     */
    public ArrayList<CommunityEntry> friendListSelected;
    public PrefsStore prefs;

    /**
     * Returns null, without caching, while no view hierarchy exists. A null lookup result is
     * stored too, but get then returns null again, so a missing id is looked up afresh on every
     * call.
     */
    public View findCachedView(int i) {
      if (this.viewCache == null) {
        this.viewCache = new HashMap();
      }
      View findViewById = (View) this.viewCache.get(i);
      if (findViewById == null) {
        View view = this.getView();
        if (view == null) {
          return null;
        }
        findViewById = view.findViewById(i);
        this.viewCache.put(i, findViewById);
      }
      return findViewById;
    }

    /**
     * Fetches the full friend list as a JSON array and parses it the same way FriendSearchCallback
     * parses search results. It builds a new list with one CommunityEntry per object, flags
     * earlier picks, then sets a new MemberListAdapter.
     */
    public final void loadFriends() {
      ANRequest.GetRequestBuilder getBuilder = new ANRequest.GetRequestBuilder<>(this.friendsUrl);
      ANRequest request = new ANRequest<>(getBuilder);
      JSONArrayRequestListener listener = new JSONArrayRequestListener() {
        @Override
        public void onResponse(JSONArray jSONArray) {
          try {
            SelectFriendsFragment.this.friendList = new ArrayList<>();
            // A null array throws through throwNpe into the catch below. This leaves friendList
            // empty while the old adapter stays on screen.
            if (jSONArray != null) {
              int length = jSONArray.length();
              for (int i = 0; i < length; i++) {
                JSONObject jSONObject = jSONArray.getJSONObject(i);
                String string = jSONObject.getString("name");
                Intrinsics.checkExpressionValueIsNotNull(string, "friend.getString(\"name\")");
                String string2 = jSONObject.getString("avatar");
                Intrinsics.checkExpressionValueIsNotNull(string2, "friend.getString(\"avatar\")");
                String string3 = jSONObject.getString("userID");
                Intrinsics.checkExpressionValueIsNotNull(string3, "friend.getString(\"userID\")");
                // Every friend gets the fixed values "000" and 100 and an empty last field.
                CommunityEntry communityEntry = new CommunityEntry(0, string, "000", string2, string3, 100, true, "");
                ArrayList<CommunityEntry> selected = SelectFriendsFragment.this.friendListSelected;
                if (selected == null) {
                  Intrinsics.throwUninitializedPropertyAccessException("friendListSelected");
                  throw null;
                }
                // Friends already picked get isSubscribed false, the same flag onIndexSelected
                // clears, so a reload keeps earlier picks marked.
                Iterator<CommunityEntry> it = selected.iterator();
                while (it.hasNext()) {
                  if (Intrinsics.areEqual(it.next().userId, communityEntry.userId)) {
                    communityEntry.isSubscribed = false;
                  }
                }
                SelectFriendsFragment.this.getFriendList().add(communityEntry);
              }
              RecyclerView recyclerView = (RecyclerView) SelectFriendsFragment.this.findCachedView(ResourceIds.friendlist);
              Intrinsics.checkExpressionValueIsNotNull(recyclerView, "friendlist");
              recyclerView.setAdapter(new MemberListAdapter(SelectFriendsFragment.this.getFriendList(), SelectFriendsFragment.this));
              return;
            }
            Intrinsics.throwNpe();
            throw null;
          } catch (Exception e) {
            e.printStackTrace();
          }
        }

        @Override
        public void onError(ANError apiError) {
        }
      };
      request.mResponseType = ResponseType.JSON_ARRAY;
      request.mJSONArrayRequestListener = listener;
      ANRequestQueue.getInstance().addRequest(request);
    }

    /**
     * Each new view starts with a fresh PrefsStore, an empty friends URL and an empty selection,
     * so picks made before the view was destroyed are dropped. A null inflater or context throws.
     */
    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
      if (layoutInflater != null) {
        Context x = getContext();
        if (x != null) {
          Intrinsics.checkExpressionValueIsNotNull(x, "context!!");
          this.prefs = new PrefsStore(x);
          this.friendsUrl = "";
          this.friendListSelected = new ArrayList<>();
          return layoutInflater.inflate(R.layout.fragment_select_friends, viewGroup, false);
        }
        Intrinsics.throwNpe();
        throw null;
      }
      Intrinsics.checkNotNullParameter(layoutInflater, "inflater");
      throw null;
    }

    /**
     * Clearing the cache drops views from the destroyed hierarchy, so findCachedView looks them up
     * again in the next one.
     */
    @Override
    public void onDestroyView() {
      super.onDestroyView();
      HashMap hashMap = this.viewCache;
      if (hashMap != null) {
        hashMap.clear();
      }
    }

    /**
     * Called with a position in friendList. That same entry object is appended to
     * friendListSelected, and the selected list gets a new SelectedMemberListAdapter. The entry's
     * isSubscribed is then cleared and its row refreshed, and because the object is shared, the
     * flag change is also seen through friendListSelected. Example: position 2 appends
     * friendList.get(2) and redraws row 2. A null position throws a NullPointerException, and an
     * out-of-range one throws an IndexOutOfBoundsException.
     */
    @Override
    public void onIndexSelected(Integer num) {
      ArrayList<CommunityEntry> arrayList = this.friendListSelected;
      if (arrayList == null) {
        Intrinsics.throwUninitializedPropertyAccessException("friendListSelected");
        throw null;
      }
      ArrayList<CommunityEntry> friends = this.friendList;
      if (friends != null) {
        if (num != null) {
          arrayList.add(friends.get(num.intValue()));
          RecyclerView recyclerView = (RecyclerView) findCachedView(ResourceIds.selecetdList);
          Intrinsics.checkExpressionValueIsNotNull(recyclerView, "selecetdList");
          ArrayList<CommunityEntry> selected = this.friendListSelected;
          if (selected == null) {
            Intrinsics.throwUninitializedPropertyAccessException("friendListSelected");
            throw null;
          }
          recyclerView.setAdapter(new SelectedMemberListAdapter(selected));
          ArrayList<CommunityEntry> currentFriends = this.friendList;
          if (currentFriends != null) {
            currentFriends.get(num).isSubscribed = false;
            RecyclerView recyclerView2 = (RecyclerView) findCachedView(ResourceIds.friendlist);
            Intrinsics.checkExpressionValueIsNotNull(recyclerView2, "friendlist");
            // Only the changed row is redrawn, and the friend adapter is not rebuilt. A missing
            // adapter throws.
            RecyclerView.Adapter adapter = recyclerView2.getAdapter();
            if (adapter != null) {
              adapter.notifyItemChanged(num.intValue());
            } else {
              Intrinsics.throwNpe();
              throw null;
            }
          } else {
            Intrinsics.throwUninitializedPropertyAccessException("friendList");
            throw null;
          }
        } else {
          Intrinsics.throwNpe();
          throw null;
        }
      } else {
        Intrinsics.throwUninitializedPropertyAccessException("friendList");
        throw null;
      }
    }

    /**
     * Requires onCreateView to have set prefs. A null token is joined into the URL as the text
     * "null" here, whereas searchFriends throws on a null token. The first load starts before the
     * listeners are attached.
     */
    @Override
    public void onViewCreated(View view, Bundle bundle) {
      if (view != null) {
        PrefsStore prefsStore = this.prefs;
        if (prefsStore != null) {
          String token = prefsStore.getToken();
          PrefsStore prefsStore2 = this.prefs;
          if (prefsStore2 != null) {
            this.friendsUrl = prefsStore2.getBaseUrl() + "listFriends2.py?token=" + token;
            loadFriends();
            ((SearchView) findCachedView(ResourceIds.searchView)).setOnQueryTextListener(new SearchView.OnQueryTextListener() {
              // Queries shorter than 3 characters, including the empty one, reload the full list;
              // longer ones search. Example: "ab" calls loadFriends and "abc" calls searchFriends.
              // Each keystroke sends its own request, and whichever response arrives last decides
              // what is shown. Returning false leaves the SearchView's default handling in place.
              @Override
              public boolean onQueryTextChange(String str) {
                if (Intrinsics.areEqual(str, "")) {
                  SelectFriendsFragment.this.loadFriends();
                  return false;
                } else if (str != null && str.length() < 3) {
                  SelectFriendsFragment.this.loadFriends();
                  return false;
                } else if (str != null) {
                  SelectFriendsFragment.searchFriends(SelectFriendsFragment.this, str);
                  return false;
                } else {
                  Intrinsics.throwNpe();
                  throw null;
                }
              }

              // Submitting searches at any length, even under 3 characters, and returns true to
              // mark the event handled.
              @Override
              public boolean onQueryTextSubmit(String str) {
                SelectFriendsFragment.searchFriends(SelectFriendsFragment.this, str);
                return true;
              }
            });
            ((MaterialButton) findCachedView(ResourceIds.createButton)).setOnClickListener(new View.OnClickListener() {
              // Builds permissionPayload as userId=status pairs joined by "+". For example,
              // userIds 12 and 34 with statuses 1 and 2 give "12=1+34=2". An empty selection gives
              // an empty payload and a member count of 0.
              @Override
              public final void onClick(View view) {
                SelectFriendsFragment fragment = SelectFriendsFragment.this;
                StringBuilder sb = new StringBuilder();
                ArrayList<CommunityEntry> selected = fragment.friendListSelected;
                if (selected != null) {
                  int size = selected.size();
                  for (int i = 0; i < size; i++) {
                    ArrayList<CommunityEntry> selectedList = fragment.friendListSelected;
                    if (selectedList != null) {
                      CommunityEntry communityEntry = (CommunityEntry) selectedList.get(i);
                      Intrinsics.checkExpressionValueIsNotNull(communityEntry, "friendListSelected[i]");
                      sb.append(communityEntry.userId);
                      sb.append("=");
                      sb.append(communityEntry.status);
                      // A "+" goes only between pairs, never after the last one.
                      ArrayList<CommunityEntry> selectedForSeparator = fragment.friendListSelected;
                      if (selectedForSeparator == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("friendListSelected");
                        throw null;
                      } else if (i < selectedForSeparator.size() - 1) {
                        sb.append("+");
                      }
                    } else {
                      Intrinsics.throwUninitializedPropertyAccessException("friendListSelected");
                      throw null;
                    }
                  }
                  // The arguments must hold imagepath, name, desc and location. If the arguments
                  // or any of these values are missing, the click throws a NullPointerException
                  // and no request is sent.
                  Bundle arguments = fragment.getArguments();
                  PrefsStore prefsStore = fragment.prefs;
                  if (prefsStore != null) {
                    String url = Intrinsics.stringPlus(prefsStore.getBaseUrl(), "createCommunity.py");
                    ANRequest.MultiPartBuilder multipartBuilder = new ANRequest.MultiPartBuilder<>(url);
                    if (arguments != null) {
                      String string = arguments.getString("imagepath");
                      if (string != null) {
                        // The image path becomes the thumbnail file part.
                        multipartBuilder.addMultipartFile("thumbnail", new File(string));
                        String string2 = arguments.getString("name");
                        if (string2 != null) {
                          multipartBuilder.mMultiPartParameterMap.put("communityName", new MultipartStringBody(string2, null));
                          String string3 = arguments.getString("desc");
                          if (string3 != null) {
                            multipartBuilder.mMultiPartParameterMap.put("description", new MultipartStringBody(string3, null));
                            String string4 = arguments.getString("location");
                            if (string4 != null) {
                              multipartBuilder.mMultiPartParameterMap.put("location", new MultipartStringBody(string4, null));
                              // tags is always empty and privacy is always "1"; ecosystem comes
                              // from PrefsStore.getEnv.
                              multipartBuilder.mMultiPartParameterMap.put("tags", new MultipartStringBody("", null));
                              PrefsStore prefsStore2 = fragment.prefs;
                              if (prefsStore2 != null) {
                                multipartBuilder.addMultipartParameter("ecosystem", prefsStore2.getEnv());
                                multipartBuilder.mMultiPartParameterMap.put("privacy", new MultipartStringBody("1", null));
                                ArrayList<CommunityEntry> selectedCount = fragment.friendListSelected;
                                if (selectedCount != null) {
                                  // The member count is the number of picks, which matches the
                                  // number of pairs in permissionPayload.
                                  multipartBuilder.mMultiPartParameterMap.put("totalMemberCount", new MultipartStringBody(String.valueOf(selectedCount.size()), null));
                                  PrefsStore prefsStore3 = fragment.prefs;
                                  if (prefsStore3 != null) {
                                    multipartBuilder.mMultiPartParameterMap.put("token", new MultipartStringBody(prefsStore3.getToken(), null));
                                    multipartBuilder.mMultiPartParameterMap.put("permissionPayload", new MultipartStringBody(sb.toString(), null));
                                    ANRequest request = new ANRequest<>(multipartBuilder);
                                    // CreateCommunityListener is given the fragment and receives
                                    // the string reply.
                                    CreateCommunityListener listener = new CreateCommunityListener(fragment);
                                    request.mResponseType = ResponseType.STRING;
                                    request.mStringRequestListener = listener;
                                    ANRequestQueue.getInstance().addRequest(request);
                                    return;
                                  }
                                  Intrinsics.throwUninitializedPropertyAccessException("prefs");
                                  throw null;
                                }
                                Intrinsics.throwUninitializedPropertyAccessException("friendListSelected");
                                throw null;
                              }
                              Intrinsics.throwUninitializedPropertyAccessException("prefs");
                              throw null;
                            }
                            Intrinsics.throwNpe();
                            throw null;
                          }
                          Intrinsics.throwNpe();
                          throw null;
                        }
                        Intrinsics.throwNpe();
                        throw null;
                      }
                      Intrinsics.throwNpe();
                      throw null;
                    }
                    Intrinsics.throwNpe();
                    throw null;
                  }
                  Intrinsics.throwUninitializedPropertyAccessException("prefs");
                  throw null;
                }
                Intrinsics.throwUninitializedPropertyAccessException("friendListSelected");
                throw null;
              }
            });
            return;
          }
          Intrinsics.throwUninitializedPropertyAccessException("prefs");
          throw null;
        }
        Intrinsics.throwUninitializedPropertyAccessException("prefs");
        throw null;
      }
      Intrinsics.checkNotNullParameter(view, "view");
      throw null;
    }

    /**
     * Non-null accessor: it throws UninitializedPropertyAccessException until a load or search
     * response has set friendList.
     */
    public final ArrayList<CommunityEntry> getFriendList() {
      ArrayList<CommunityEntry> list = this.friendList;
      if (list == null) {
        Intrinsics.throwUninitializedPropertyAccessException("friendList");
        throw null;
      }
      return list;
    }

  }
