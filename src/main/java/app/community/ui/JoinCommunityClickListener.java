package app.community.ui;

import android.view.View;

import app.data.post.Community;

/**
 * Sends communityId and token as query parameters to joinCommunity.py. The reply is read as a JSON
 * object by JoinCommunityListener. The stored position is not sent.
 */
public final class JoinCommunityClickListener implements View.OnClickListener {
   public final CommunityAdapter adapter;
   public final Community community;
   public final int position;

   @Override
   public final void onClick(View view) {
      CommunityAdapter adapter = this.adapter;
      Community community = this.community;
      b.d.a.b_2.g getBuilder = new b.d.a.b_2.g<>(z.o.c.h.f(adapter.pref.getBaseUrl(), "joinCommunity.py"));
      getBuilder.a("communityId", community.id);
      getBuilder.a("token", adapter.pref.getToken());
      b.d.a.b_2 request = new b.d.a.b_2<>(getBuilder);
      JoinCommunityListener listener = new JoinCommunityListener(adapter, community);
      request.g_3 = b.d.a.h.JSON_OBJECT;
      request.A = listener;
      b.d.f.a.b().a(request);
   }

   public JoinCommunityClickListener(CommunityAdapter adapter, Community community, int position) {
      this.adapter = adapter;
      this.community = community;
      this.position = position;
   }
}
