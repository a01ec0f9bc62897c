/*
 * Runs one community action once a confirm dialog button is clicked, chosen by type: 0 sends a
 * friend-modify call for the shown profile, 1 leaves the community and 2 deletes it. Each branch
 * casts target to CommunityOpenActivity, reads the base url and token from its pref, builds a GET
 * request, attaches a callback holding the activity and puts the request on the shared
 * ANRequestQueue. The dialog's button index is never read, and the reply is handled later by the
 * callback.
 */
package com.galmerix.vukasocial.ui.communities;

import android.content.DialogInterface;

import app.community.ui.FollowStatusCallback;
import app.community.ui.DeleteCommunityCallback;
import app.community.ui.LeaveCommunityCallback;
import app.image.ReactionTypes;
import com.androidnetworking.common.ANRequest;
import com.androidnetworking.common.Priority;
import com.androidnetworking.common.ResponseType;
import com.androidnetworking.internal.ANRequestQueue;

public final class CommunityActionListener implements DialogInterface.OnClickListener {
    public final int type;
    /**
     * Must be a CommunityOpenActivity for types 0 to 2, or the cast in onClick throws
     * ClassCastException.
     */
    public final Object target;

    public CommunityActionListener(int type, Object target) {
        this.type = type;
        this.target = target;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (type) {
            case 0:
                CommunityOpenActivity activity1 = (CommunityOpenActivity) target;
                String url1;
                url1 = activity1.pref.getBaseUrl() + "modifyFriend.py";
                ANRequest.GetRequestBuilder req1 = new ANRequest.GetRequestBuilder<>(url1);
                // The query key is the sixth entry of ReactionTypes.actionNames, paired with the
                // profile user id.
                req1.addQueryParameter(ReactionTypes.actionNames.get(5), activity1.profileUserId);
                req1.addQueryParameter("token", activity1.pref.getToken());
                req1.setPriority(Priority.HIGH);
                ANRequest jsonArrayReq = new ANRequest<>(req1);
                FollowStatusCallback contentHost = new FollowStatusCallback(activity1);
                // Response type and array listener, then queue the request
                jsonArrayReq.mResponseType = ResponseType.JSON_ARRAY;
                jsonArrayReq.mJSONArrayRequestListener = contentHost;
                ANRequestQueue.getInstance().addRequest(jsonArrayReq);
                break;
            case 1:
                CommunityOpenActivity activity2 = (CommunityOpenActivity) target;
                ANRequest.GetRequestBuilder leaveCommunity;
                leaveCommunity = new ANRequest.GetRequestBuilder<>(activity2.pref.getBaseUrl() + "leaveCommunity.py");
                leaveCommunity.addQueryParameter("communityId", activity2.communityId);
                leaveCommunity.addQueryParameter("token", activity2.pref.getToken());
                ANRequest jsonObjectReq = new ANRequest<>(leaveCommunity);
                LeaveCommunityCallback leaveCallback = new LeaveCommunityCallback(activity2);
                // Leave and delete replies are parsed as JSON objects, unlike the friend call's
                // array, so the object listener field is the one set here.
                jsonObjectReq.mResponseType = ResponseType.JSON_OBJECT;
                jsonObjectReq.mJSONObjectRequestListener = leaveCallback;
                ANRequestQueue.getInstance().addRequest(jsonObjectReq);
                break;
            case 2:
                CommunityOpenActivity activity3 = (CommunityOpenActivity) target;
                ANRequest.GetRequestBuilder deleteCommunity;
                deleteCommunity = new ANRequest.GetRequestBuilder<>(activity3.pref.getBaseUrl() + "deleteCommunity.py");
                deleteCommunity.addQueryParameter("communityId", activity3.communityId);
                deleteCommunity.addQueryParameter("token", activity3.pref.getToken());
                ANRequest delCommReq = new ANRequest<>(deleteCommunity);
                DeleteCommunityCallback deleteCallback = new DeleteCommunityCallback(activity3);
                delCommReq.mResponseType = ResponseType.JSON_OBJECT;
                delCommReq.mJSONObjectRequestListener = deleteCallback;
                ANRequestQueue.getInstance().addRequest(delCommReq);
                break;
            default:
                // Any type outside 0 to 2 throws NullPointerException without sending a request.
                throw new NullPointerException();
        }
    }
}
