package com.galmerix.vukasocial.ui.communities;

import android.content.DialogInterface;

import app.community.ui.ContentHost;
import app.community.ui.DeleteCommunityCallback;
import app.community.ui.LeaveCommunityCallback;
import app.image.ReactionTypes;
import b.d.a.b_2;
import b.d.a.g;
import b.d.a.h;

/**
 * Runs one of three requests for a CommunityOpenActivity, chosen by type: 0 posts to
 * modifyFriend.py, 1 leaves the community, 2 deletes it.
 */
public final class CommunityActionListener implements DialogInterface.OnClickListener {
    public final int type;
    /**
     * Cast to CommunityOpenActivity in every branch, so any other object fails with
     * ClassCastException on click.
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
                b_2.g req1 = new b_2.g<>(url1);
                // The field name comes from entry 5 of ReactionTypes.actionNames, so reordering
                // that list changes this request.
                req1.a(ReactionTypes.actionNames.get(5), activity1.profileUserId);
                req1.a("token", activity1.pref.getToken());
                // Only this branch sets HIGH priority; the leave and delete requests keep the
                // default.
                req1.a = g.HIGH;
                b_2 jsonArrayReq = new b_2<>(req1);
                ContentHost contentHost = new ContentHost(activity1);
                // Response type and array listener, then queue the request
                jsonArrayReq.g_3 = h.JSON_ARRAY;
                // An array response needs its listener in z; the object-response branches below
                // use A instead.
                jsonArrayReq.z = contentHost;
                b.d.f.a.b().a(jsonArrayReq);
                break;
            case 1:
                CommunityOpenActivity activity2 = (CommunityOpenActivity) target;
                b_2.g leaveCommunity;
                leaveCommunity = new b_2.g<>(activity2.pref.getBaseUrl() + "leaveCommunity.py");
                leaveCommunity.a("communityId", activity2.communityId);
                leaveCommunity.a("token", activity2.pref.getToken());
                b_2 jsonObjectReq = new b_2<>(leaveCommunity);
                LeaveCommunityCallback leaveCallback = new LeaveCommunityCallback(activity2);
                jsonObjectReq.g_3 = h.JSON_OBJECT;
                jsonObjectReq.A = leaveCallback;
                b.d.f.a.b().a(jsonObjectReq);
                break;
            case 2:
                CommunityOpenActivity activity3 = (CommunityOpenActivity) target;
                b_2.g deleteCommunity;
                deleteCommunity = new b_2.g<>(activity3.pref.getBaseUrl() + "deleteCommunity.py");
                deleteCommunity.a("communityId", activity3.communityId);
                deleteCommunity.a("token", activity3.pref.getToken());
                b_2 delCommReq = new b_2<>(deleteCommunity);
                DeleteCommunityCallback deleteCallback = new DeleteCommunityCallback(activity3);
                delCommReq.g_3 = h.JSON_OBJECT;
                delCommReq.A = deleteCallback;
                b.d.f.a.b().a(delCommReq);
                break;
            // A type outside 0–2 is accepted by the constructor and only throws here, when the
            // dialog button is clicked.
            default:
                throw new NullPointerException();
        }
    }
}
