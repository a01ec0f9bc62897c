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
import app.comments.model.MemberListAdapter2;
import app.community.CommunityEntry;

import com.galmerix.vukasocial.R;
import com.google.android.material.button.MaterialButton;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Picks friends for a new community. It shows the full friend list, switches to a server search
 * for queries of three or more characters, and collects picks in friendListSelected. The create
 * request uses those picks plus the image, name, description and location passed in the arguments.
 */
public final class SelectFriendsFragment extends Fragment implements IndexSelectionListener {


    /**
     * Throws if prefs has not been created yet or the stored token is null. The name is
     * URL-encoded, so "ann lee" is sent as "ann%20lee"; the token is appended as is.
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
            b.d.a.b_2.g getBuilder = new b.d.a.b_2.g<>(url);
            b.d.a.b_2 request = new b.d.a.b_2<>(getBuilder);
            FriendSearchCallback callback = new FriendSearchCallback(fragment);
            request.g_3 = b.d.a.h.STRING;
            request.B = callback;
            b.d.f.a.b().a(request);
            return;
          }
          z.o.c.h.i("prefs");
          throw null;
        }
        z.o.c.h.g();
        throw null;
      }
      z.o.c.h.i("prefs");
      throw null;
    }

    /**
     * Views are cached by id on first lookup. The cache is cleared in e0 so views from a discarded
     * layout are not returned.
     */
    public HashMap viewCache;
    /**
     * Stays empty until w0 builds it; loadFriends must not run before that.
     */
    public String friendsUrl = "";
    public ArrayList<CommunityEntry> friendList;
    /**
     * Holds picks in the order they were chosen. Its order sets the order of permissionPayload.
     */
    public ArrayList<CommunityEntry> friendListSelected;
    public PrefsStore prefs;

    /**
     * Returns null and caches nothing while this.K is null. A null lookup result is stored, but it
     * is looked up again on the next call.
     */
    public View findCachedView(int i) {
      if (this.viewCache == null) {
        this.viewCache = new HashMap();
      }
      View findViewById = (View) this.viewCache.get(i);
      if (findViewById == null) {
        View view = this.K;
        if (view == null) {
          return null;
        }
        findViewById = view.findViewById(i);
        this.viewCache.put(i, findViewById);
      }
      return findViewById;
    }

    /**
     * Each call refetches the whole list and replaces both friendList and the list adapter. A null
     * reply ends in an exception that is only printed, leaving the view unchanged.
     */
    public final void loadFriends() {
      b.d.a.b_2.g getBuilder = new b.d.a.b_2.g<>(this.friendsUrl);
      b.d.a.b_2 request = new b.d.a.b_2<>(getBuilder);
      b.d.e.e listener = new b.d.e.e() {
        @Override
        public void b(JSONArray jSONArray) {
          try {
            SelectFriendsFragment.this.friendList = new ArrayList<>();
            if (jSONArray != null) {
              int length = jSONArray.length();
              for (int i = 0; i < length; i++) {
                JSONObject jSONObject = jSONArray.getJSONObject(i);
                String string = jSONObject.getString("name");
                z.o.c.h.b(string, "friend.getString(\"name\")");
                String string2 = jSONObject.getString("avatar");
                z.o.c.h.b(string2, "friend.getString(\"avatar\")");
                String string3 = jSONObject.getString("userID");
                z.o.c.h.b(string3, "friend.getString(\"userID\")");
                CommunityEntry communityEntry = new CommunityEntry(0, string, "000", string2, string3, 100, true, "");
                ArrayList<CommunityEntry> selected = SelectFriendsFragment.this.friendListSelected;
                if (selected == null) {
                  z.o.c.h.i("friendListSelected");
                  throw null;
                }
                Iterator<CommunityEntry> it = selected.iterator();
                while (it.hasNext()) {
                  if (z.o.c.h.a(it.next().userId, communityEntry.userId)) {
                    communityEntry.isSubscribed = false;
                  }
                }
                SelectFriendsFragment.this.getFriendList().add(communityEntry);
              }
              RecyclerView recyclerView = (RecyclerView) SelectFriendsFragment.this.findCachedView(ResourceIds.friendlist);
              z.o.c.h.b(recyclerView, "friendlist");
              recyclerView.setAdapter(new MemberListAdapter(SelectFriendsFragment.this.getFriendList(), SelectFriendsFragment.this));
              return;
            }
            z.o.c.h.g();
            throw null;
          } catch (Exception e) {
            e.printStackTrace();
          }
        }

        @Override
        public void a(b.d.c.a apiError) {
        }
      };
      request.g_3 = b.d.a.h.JSON_ARRAY;
      request.z = listener;
      b.d.f.a.b().a(request);
    }

    /**
     * prefs, friendsUrl and friendListSelected are set here, before the view exists. w0 and every
     * listener depend on them and throw if this has not run. Throws when the fragment has no
     * context.
     */
    @Override
    public View c0(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
      if (layoutInflater != null) {
        Context x = x();
        if (x != null) {
          z.o.c.h.b(x, "context!!");
          this.prefs = new PrefsStore(x);
          this.friendsUrl = "";
          this.friendListSelected = new ArrayList<>();
          return layoutInflater.inflate(R.layout.fragment_select_friends, viewGroup, false);
        }
        z.o.c.h.g();
        throw null;
      }
      z.o.c.h.h("inflater");
      throw null;
    }

    @Override
    public void e0() {
      I = true;
      // Clears cached views together with the view teardown so later lookups start fresh.
      HashMap hashMap = this.viewCache;
      if (hashMap != null) {
        hashMap.clear();
      }
    }

    /**
     * num is a row index into friendList. Throws if num is null or friendList was never loaded; an
     * out-of-range index throws from ArrayList.get. The row is added without a duplicate check, so
     * choosing it twice adds it twice.
     */
    @Override
    public void onIndexSelected(Integer num) {
      ArrayList<CommunityEntry> arrayList = this.friendListSelected;
      if (arrayList == null) {
        z.o.c.h.i("friendListSelected");
        throw null;
      }
      ArrayList<CommunityEntry> friends = this.friendList;
      if (friends != null) {
        if (num != null) {
          arrayList.add(friends.get(num.intValue()));
          RecyclerView recyclerView = (RecyclerView) findCachedView(ResourceIds.selecetdList);
          z.o.c.h.b(recyclerView, "selecetdList");
          ArrayList<CommunityEntry> selected = this.friendListSelected;
          if (selected == null) {
            z.o.c.h.i("friendListSelected");
            throw null;
          }
          // The selected list gets a fresh adapter on every pick, rather than an update to the
          // existing one.
          recyclerView.setAdapter(new MemberListAdapter2(selected));
          ArrayList<CommunityEntry> currentFriends = this.friendList;
          if (currentFriends != null) {
            currentFriends.get(num).isSubscribed = false;
            RecyclerView recyclerView2 = (RecyclerView) findCachedView(ResourceIds.friendlist);
            z.o.c.h.b(recyclerView2, "friendlist");
            RecyclerView.g adapter = recyclerView2.getAdapter();
            if (adapter != null) {
              adapter.g(num.intValue());
            } else {
              z.o.c.h.g();
              throw null;
            }
          } else {
            z.o.c.h.i("friendList");
            throw null;
          }
        } else {
          z.o.c.h.g();
          throw null;
        }
      } else {
        z.o.c.h.i("friendList");
        throw null;
      }
    }

    @Override
    public void w0(View view, Bundle bundle) {
      if (view != null) {
        PrefsStore prefsStore = this.prefs;
        if (prefsStore != null) {
          String token = prefsStore.getToken();
          PrefsStore prefsStore2 = this.prefs;
          if (prefsStore2 != null) {
            // Unlike searchFriends, a null token does not throw here. String concatenation turns
            // it into the text "null" in the URL.
            this.friendsUrl = prefsStore2.getBaseUrl() + "listFriends2.py?token=" + token;
            loadFriends();
            ((SearchView) findCachedView(ResourceIds.searchView)).setOnQueryTextListener(new SearchView.OnQueryTextListener() {
              @Override
              public boolean onQueryTextChange(String str) {
                // An empty or shorter query reloads the full list; three or more characters search
                // the server. "an" reloads, "ann" searches. Every text change sends a request.
                // Returning false leaves the SearchView's default handling in place.
                if (z.o.c.h.a(str, "")) {
                  SelectFriendsFragment.this.loadFriends();
                  return false;
                } else if (str != null && str.length() < 3) {
                  SelectFriendsFragment.this.loadFriends();
                  return false;
                } else if (str != null) {
                  SelectFriendsFragment.searchFriends(SelectFriendsFragment.this, str);
                  return false;
                } else {
                  z.o.c.h.g();
                  throw null;
                }
              }

              @Override
              public boolean onQueryTextSubmit(String str) {
                // Submit searches regardless of length, so a two-letter query is still sent to the
                // server. Returning true marks the submit as handled.
                SelectFriendsFragment.searchFriends(SelectFriendsFragment.this, str);
                return true;
              }
            });
            ((MaterialButton) findCachedView(ResourceIds.createButton)).setOnClickListener(new View.OnClickListener() {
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
                      z.o.c.h.b(communityEntry, "friendListSelected[i]");
                      sb.append(communityEntry.userId);
                      sb.append("=");
                      sb.append(communityEntry.status);
                      ArrayList<CommunityEntry> selectedForSeparator = fragment.friendListSelected;
                      if (selectedForSeparator == null) {
                        z.o.c.h.i("friendListSelected");
                        throw null;
                      } else if (i < selectedForSeparator.size() - 1) {
                        sb.append("+");
                      }
                    } else {
                      z.o.c.h.i("friendListSelected");
                      throw null;
                    }
                  }
                  Bundle arguments = fragment.j_2;
                  PrefsStore prefsStore = fragment.prefs;
                  if (prefsStore != null) {
                    String url = z.o.c.h.f(prefsStore.getBaseUrl(), "createCommunity.py");
                    b.d.a.b_2.h multipartBuilder = new b.d.a.b_2.h<>(url);
                    // The arguments must carry imagepath, name, desc and location. Any missing
                    // value throws, and no request is sent.
                    if (arguments != null) {
                      String string = arguments.getString("imagepath");
                      if (string != null) {
                        multipartBuilder.a("thumbnail", new File(string));
                        String string2 = arguments.getString("name");
                        if (string2 != null) {
                          multipartBuilder.g_3.put("communityName", new b.d.g.b_2(string2, null));
                          String string3 = arguments.getString("desc");
                          if (string3 != null) {
                            multipartBuilder.g_3.put("description", new b.d.g.b_2(string3, null));
                            String string4 = arguments.getString("location");
                            if (string4 != null) {
                              multipartBuilder.g_3.put("location", new b.d.g.b_2(string4, null));
                              // tags is always empty and privacy always "1". totalMemberCount
                              // equals the number of pairs in permissionPayload.
                              multipartBuilder.g_3.put("tags", new b.d.g.b_2("", null));
                              PrefsStore prefsStore2 = fragment.prefs;
                              if (prefsStore2 != null) {
                                multipartBuilder.b("ecosystem", prefsStore2.getEnv());
                                multipartBuilder.g_3.put("privacy", new b.d.g.b_2("1", null));
                                ArrayList<CommunityEntry> selectedCount = fragment.friendListSelected;
                                if (selectedCount != null) {
                                  multipartBuilder.g_3.put("totalMemberCount", new b.d.g.b_2(String.valueOf(selectedCount.size()), null));
                                  PrefsStore prefsStore3 = fragment.prefs;
                                  if (prefsStore3 != null) {
                                    multipartBuilder.g_3.put("token", new b.d.g.b_2(prefsStore3.getToken(), null));
                                    multipartBuilder.g_3.put("permissionPayload", new b.d.g.b_2(sb.toString(), null));
                                    b.d.a.b_2 request = new b.d.a.b_2<>(multipartBuilder);
                                    CreateCommunityListener listener = new CreateCommunityListener(fragment);
                                    request.g_3 = b.d.a.h.STRING;
                                    request.B = listener;
                                    b.d.f.a.b().a(request);
                                    return;
                                  }
                                  z.o.c.h.i("prefs");
                                  throw null;
                                }
                                z.o.c.h.i("friendListSelected");
                                throw null;
                              }
                              z.o.c.h.i("prefs");
                              throw null;
                            }
                            z.o.c.h.g();
                            throw null;
                          }
                          z.o.c.h.g();
                          throw null;
                        }
                        z.o.c.h.g();
                        throw null;
                      }
                      z.o.c.h.g();
                      throw null;
                    }
                    z.o.c.h.g();
                    throw null;
                  }
                  z.o.c.h.i("prefs");
                  throw null;
                }
                z.o.c.h.i("friendListSelected");
                throw null;
              }
            });
            return;
          }
          z.o.c.h.i("prefs");
          throw null;
        }
        z.o.c.h.i("prefs");
        throw null;
      }
      z.o.c.h.h("view");
      throw null;
    }

    /**
     * Throws until a load or search callback has assigned friendList.
     */
    public final ArrayList<CommunityEntry> getFriendList() {
      ArrayList<CommunityEntry> list = this.friendList;
      if (list == null) {
        z.o.c.h.i("friendList");
        throw null;
      }
      return list;
    }

  }
