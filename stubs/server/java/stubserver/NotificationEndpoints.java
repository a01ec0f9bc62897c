/*
 * Backend stand-in (stubs/server) for this project's tests and start command: a small local
 * replacement for the app's "<name>.py" server. It is not the real backend.
 */
package stubserver;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Notifications and invitations: the endpoints of NotificationsFragment with NotificationAdapter
 * (accepting or rejecting an invitation or a friend request goes to the communities area's
 * communityInviteHandler.py and modifyFriend.py), and of ShareRefferActivity.
 */
final class NotificationEndpoints {

    private final State state;

    private User userById(String userID) {
        for (User user : state.users()) {
            if (user.userID.equals(userID)) {
                return user;
            }
        }
        return null;
    }

    NotificationEndpoints(State state) {
        this.state = state;
    }

    /**
     * get_notifications.py (GET {token}) answers {data:[...]}, oldest first (the app shows them
     * newest first): the user's notifications, then the open invitations to private communities
     * and friend requests of the communities area that the user has not dismissed. Each has type,
     * name (who from) and inviteTime, and by type: communityInvite communityId, communityName;
     * friendInvite inviterID; like, comment and any other inviterID, title, url, id.
     */
    Reply getNotifications(Request request) throws JSONException {
        User user = request.user();
        JSONArray data = new JSONArray();
        for (PromotionRecords.Notification n : state.notifications(user)) {
            data.put(new JSONObject().put("type", n.type).put("name", n.fromName).put("inviteTime", n.time)
                    .put("inviterID", n.fromID).put("title", n.subject).put("url", n.url).put("id", n.id));
        }
        for (Communities.Community community : state.communities.all()) {
            if (community.invited.containsKey(user.userID)
                    && !state.isInvitationDismissed(user, "community:" + community.id)) {
                User owner = userById(community.ownerId);
                data.put(new JSONObject().put("type", "communityInvite").put("name", owner == null ? "" : owner.name)
                        .put("inviteTime", "").put("communityId", community.id).put("communityName", community.name));
            }
        }
        for (String fromId : state.communities.requestsTo(user.userID)) {
            User from = userById(fromId);
            if (from != null && !state.isInvitationDismissed(user, "friend:" + fromId)) {
                data.put(new JSONObject().put("type", "friendInvite").put("name", from.name).put("inviteTime", "")
                        .put("inviterID", fromId));
            }
        }
        return Reply.json(new JSONObject().put("data", data));
    }

    /**
     * dismissNotifications.py (GET {token, id}) removes the user's notification with this id, or
     * for an invitation (which the app knows by the community's or the inviter's id) hides it
     * while it stays open; with id "all", all of them. 404 for an unknown id; answers {status}.
     */
    Reply dismissNotifications(Request request) throws JSONException {
        User user = request.user();
        String id = request.require("id");
        boolean all = id.equals("all");
        boolean found = all;
        if (all) {
            state.dismissAllNotifications(user);
        } else {
            found = state.dismissNotification(user, id);
        }
        for (Communities.Community community : state.communities.all()) {
            if (community.invited.containsKey(user.userID) && (all || community.id.equals(id))) {
                state.dismissInvitation(user, "community:" + community.id);
                found = true;
            }
        }
        for (String fromId : state.communities.requestsTo(user.userID)) {
            if (all || fromId.equals(id)) {
                state.dismissInvitation(user, "friend:" + fromId);
                found = true;
            }
        }
        if (!found) {
            throw new HttpError(404, "no such notification: " + id);
        }
        return Reply.json(new JSONObject().put("status", "success"));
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
