/*
 * Backend stand-in (stubs/server) for this project's tests and start command: a small local
 * replacement for the app's "<name>.py" server. It is not the real backend.
 */
package stubserver;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Notifications and invitations: the endpoints of NotificationsFragment with NotificationAdapter,
 * and of ShareRefferActivity.
 */
final class NotificationEndpoints {

    private final State state;

    NotificationEndpoints(State state) {
        this.state = state;
    }

    /**
     * get_notifications.py (GET {token}) answers {data:[...]}, oldest first (the app shows them
     * newest first). Each has type, name (who from) and inviteTime, and by type: like and
     * comment inviterID, title, url, id; communityInvite communityId, communityName;
     * friendInvite inviterID; any other inviterID, title, id.
     */
    Reply getNotifications(Request request) throws JSONException {
        User user = request.user();
        JSONArray data = new JSONArray();
        for (PromotionRecords.Notification n : state.notifications(user)) {
            JSONObject item = new JSONObject().put("type", n.type).put("name", n.fromName).put("inviteTime", n.time);
            switch (n.type) {
                case "communityInvite":
                    item.put("communityId", n.communityId).put("communityName", n.subject);
                    break;
                case "friendInvite":
                    item.put("inviterID", n.fromID);
                    break;
                default:
                    item.put("inviterID", n.fromID).put("title", n.subject).put("url", n.url).put("id", n.id);
                    break;
            }
            data.put(item);
        }
        return Reply.json(new JSONObject().put("data", data));
    }

    /**
     * dismissNotifications.py (GET {token, id}) removes the notification the app knows by id (its
     * own id, or for an invitation the community's or inviter's id; 404 if none), or all of the
     * user's with id "all", and answers {status}.
     */
    Reply dismissNotifications(Request request) throws JSONException {
        User user = request.user();
        String id = request.require("id");
        if (id.equals("all")) {
            state.dismissAllNotifications(user);
        } else if (!state.dismissNotification(user, id)) {
            throw new HttpError(404, "no such notification: " + id);
        }
        return Reply.json(new JSONObject().put("status", "success"));
    }

    /**
     * communityInviteHandler.py (GET {request: "ai" accept | "ri" reject, communityId, token})
     * answers the user's invitation to the community (404 without one) with "success".
     */
    Reply communityInviteHandler(Request request) {
        User user = request.user();
        String answer = request.require("request");
        if (!answer.equals("ai") && !answer.equals("ri")) {
            throw new HttpError(500, "unknown request: " + answer);
        }
        if (!state.answerCommunityInvite(user, request.require("communityId"), answer.equals("ai"))) {
            throw new HttpError(404, "no invitation to community " + request.param("communityId"));
        }
        return Reply.text("success");
    }

    /**
     * modifyFriend.py (GET {token, accept | reject: the requester's userID}) answers the friend
     * request the user got from that user (404 without one) with [{status}].
     */
    Reply modifyFriend(Request request) throws JSONException {
        User user = request.user();
        String accept = request.param("accept");
        String reject = request.param("reject");
        if ((accept == null) == (reject == null)) {
            throw new HttpError(500, "send one of accept or reject");
        }
        String from = accept != null ? accept : reject;
        if (!state.answerFriendRequest(user, from, accept != null)) {
            throw new HttpError(404, "no friend request from " + from);
        }
        return Reply.json(new JSONArray().put(new JSONObject().put("status", "success")));
    }

    /** invite.py (GET {token}) answers [{code}]: the user's invite code. */
    Reply invite(Request request) throws JSONException {
        User user = request.user();
        return Reply.json(new JSONArray().put(new JSONObject().put("code", state.inviteCode(user))));
    }

    /**
     * getAcceptedInvitations.py (GET {token}) answers [{userID, name, avatar}] for the users who
     * joined with the user's invite code, avatar being a path under the base URL or "".
     */
    Reply getAcceptedInvitations(Request request) throws JSONException {
        User user = request.user();
        String base = SocialEndpoints.PUBLIC_HOST + request.basePath();
        JSONArray reply = new JSONArray();
        for (User invitee : state.acceptedInvitations(user)) {
            String avatar = invitee.avatarUrl.startsWith(base) ? invitee.avatarUrl.substring(base.length()) : "";
            reply.put(new JSONObject().put("userID", invitee.userID).put("name", invitee.name).put("avatar", avatar));
        }
        return Reply.json(reply);
    }
}
