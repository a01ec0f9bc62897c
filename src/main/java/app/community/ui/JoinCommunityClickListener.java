/*
 * Button handler that asks the server to join one community. A click queues a GET to
 * joinCommunity.py on the adapter's base URL, with the community's id and the stored token as
 * query parameters. The reply is read as a JSON object and handed to JoinCommunityListener
 * together with the adapter and community.
 */
package app.community.ui;

import android.view.View;

import app.data.post.Community;
import com.androidnetworking.common.ANRequest;
import com.androidnetworking.common.ResponseType;
import com.androidnetworking.internal.ANRequestQueue;
import kotlin.jvm.internal.Intrinsics;

public final class JoinCommunityClickListener implements View.OnClickListener {
   public final CommunityAdapter adapter;
   public final Community community;
   public final int position;

   @Override
   public final void onClick(View view) {
      // Every click queues a new request; repeated taps are not merged here.
      CommunityAdapter adapter = this.adapter;
      Community community = this.community;
      ANRequest.GetRequestBuilder getBuilder = new ANRequest.GetRequestBuilder<>(Intrinsics.stringPlus(adapter.pref.getBaseUrl(), "joinCommunity.py"));
      getBuilder.addQueryParameter("communityId", community.id);
      getBuilder.addQueryParameter("token", adapter.pref.getToken());
      ANRequest request = new ANRequest<>(getBuilder);
      JoinCommunityListener listener = new JoinCommunityListener(adapter, community);
      request.mResponseType = ResponseType.JSON_OBJECT;
      request.mJSONObjectRequestListener = listener;
      ANRequestQueue.getInstance().addRequest(request);
   }

   public JoinCommunityClickListener(CommunityAdapter adapter, Community community, int position) {
      this.adapter = adapter;
      this.community = community;
      this.position = position;
   }
}
