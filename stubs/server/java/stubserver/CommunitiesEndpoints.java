/*
 * Backend stand-in (stubs/server) for this project's tests and start command: a small local
 * replacement for the app's "<name>.py" server. It is not the real backend.
 */
package stubserver;

import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Communities and friends: the endpoints of the Communities tab (CommunityFragment2,
 * CommunityListAdapter's listeners), CreateCommunityFragment and SelectFriendsFragment,
 * CommunityOpenActivity, CommunityDetailedOpen, InviteFriendsFragment and the Friends tab.
 */
final class CommunitiesEndpoints {

    private final State state;
    private final Communities communities;

    CommunitiesEndpoints(State state) {
        this.state = state;
        this.communities = state.communities;
    }

    private User userById(String userId) {
        for (User user : state.users()) {
            if (user.userID.equals(userId)) {
                return user;
            }
        }
        return null;
    }

    private Communities.Community community(Request request, String param) {
        Communities.Community community = communities.get(request.param(param));
        if (community == null) {
            throw new HttpError(500, "no such community");
        }
        return community;
    }

    private static JSONObject success(boolean success) throws JSONException {
        return new JSONObject().put("success", success);
    }

    private static String avatarPath(User user) {
        return user.avatarUrl;
    }

    /** A person as the friend lists read one: {name, avatar, userID}. */
    private static JSONObject person(User user) throws JSONException {
        JSONObject item = new JSONObject();
        item.put("name", user.name);
        item.put("avatar", avatarPath(user));
        item.put("userID", user.userID);
        return item;
    }

    /** The posts published into a community. */
    private int postCount(Communities.Community community) {
        int count = 0;
        for (FeedPost post : state.posts()) {
            count += post.communityId.equals(community.id) ? 1 : 0;
        }
        return count;
    }

    private static boolean matches(String text, String query) {
        return text != null && text.toLowerCase(Locale.ROOT).contains(query.toLowerCase(Locale.ROOT));
    }

    // ----- community lists -----

    /** A community as CommunityFragment2 reads one into a Community row. */
    private JSONObject listItem(Communities.Community community, User user) throws JSONException {
        JSONObject item = new JSONObject();
        item.put("id", community.id);
        item.put("name", community.name);
        item.put("description", community.description);
        item.put("avatar", community.avatar);
        item.put("memberCount", String.valueOf(community.members.size()));
        item.put("postCount", String.valueOf(postCount(community)));
        item.put("privacy", community.privacy);
        item.put("isAdmin", community.isAdmin(user.userID));
        item.put("isMember", String.valueOf(community.isMember(user.userID)));
        item.put("verified", community.verified);
        item.put("tags", community.tags);
        return item;
    }

    /**
     * listCommunities.py (GET): {token, ecosystem, mine, search?} answers [{id, name, description,
     * avatar, memberCount, postCount, privacy, isAdmin, isMember, verified, tags}]: the
     * ecosystem's communities the user may see (mine="1": only those they are a member of),
     * filtered by a search text found in the name, description or tags.
     */
    Reply listCommunities(Request request) throws JSONException {
        User user = request.user();
        String ecosystem = request.param("ecosystem", "");
        boolean mine = "1".equals(request.param("mine"));
        String search = request.param("search", "");
        JSONArray reply = new JSONArray();
        for (Communities.Community community : communities.all()) {
            if (!community.ecosystem.equals(ecosystem) || !community.isVisibleTo(user.userID)
                    || (mine && !community.isMember(user.userID))) {
                continue;
            }
            if (!search.isEmpty() && !matches(community.name, search) && !matches(community.description, search)
                    && !matches(community.tags, search)) {
                continue;
            }
            reply.put(listItem(community, user));
        }
        return Reply.json(reply);
    }

    /**
     * joinCommunity.py (GET): {communityId, token} answers {success}: true when the user joined
     * (anyone may join a public community, only invitees a private one, with the code of their
     * invite).
     */
    Reply joinCommunity(Request request) throws JSONException {
        User user = request.user();
        Communities.Community community = community(request, "communityId");
        if (!community.mayJoin(user.userID)) {
            return Reply.json(success(false));
        }
        String code = community.invited.remove(user.userID);
        community.members.put(user.userID, code == null ? Communities.JOIN_CODE : code);
        return Reply.json(success(true));
    }

    /** leaveCommunity.py (GET): {communityId, token} answers {success}; the owner cannot leave. */
    Reply leaveCommunity(Request request) throws JSONException {
        User user = request.user();
        Communities.Community community = community(request, "communityId");
        if (community.ownerId.equals(user.userID) || community.members.remove(user.userID) == null) {
            return Reply.json(success(false));
        }
        return Reply.json(success(true));
    }

    /** deleteCommunity.py (GET): {communityId, token} answers {success}: only the owner deletes. */
    Reply deleteCommunity(Request request) throws JSONException {
        User user = request.user();
        Communities.Community community = community(request, "communityId");
        if (!community.mayDelete(user.userID)) {
            return Reply.json(success(false));
        }
        return Reply.json(success(communities.delete(community.id)));
    }

    // ----- a community's page -----

    /**
     * v2_get_community_details.py (POST): {communityId, token, timestamp?}, with ecosystem and
     * fidelity in the query. Answers {data:[post], metadata:{communityName, description, avatar,
     * memberCount, isPrivate "1"/"0", isMember "1"/"0", isAdmin "true" for the owner,
     * permissionCode ("000" for a non-member), verified}}: the community's posts newest first, a
     * page at a time, older than timestamp when it is given; a private community shows its posts
     * to its members only. A community the user may not see answers 404.
     */
    Reply communityDetails(Request request) throws JSONException {
        User user = request.user();
        Communities.Community community = community(request, "communityId");
        if (!community.isVisibleTo(user.userID)) {
            throw new HttpError(404, "no such community");
        }
        JSONArray data = new JSONArray();
        for (FeedPost post : CommunityPosts.page(state, community, user, request.param("timestamp", ""))) {
            data.put(CommunityPosts.json(state, post, user));
        }
        JSONObject metadata = new JSONObject();
        metadata.put("communityName", community.name);
        metadata.put("description", community.description);
        metadata.put("avatar", community.avatar);
        metadata.put("memberCount", String.valueOf(community.members.size()));
        metadata.put("isPrivate", community.isPrivate() ? "1" : "0");
        metadata.put("isMember", community.isMember(user.userID) ? "1" : "0");
        metadata.put("isAdmin", String.valueOf(community.ownerId.equals(user.userID)));
        metadata.put("permissionCode", community.members.getOrDefault(user.userID, "000"));
        metadata.put("verified", community.verified ? "1" : "0");
        return Reply.json(new JSONObject().put("data", data).put("metadata", metadata));
    }

    // ----- creating and editing -----

    /** getCity.py (GET) answers [{city}]: the first city of the data file's "cities". */
    Reply getCity(Request request) throws JSONException {
        JSONArray reply = new JSONArray();
        for (JSONObject city : state.items("cities")) {
            reply.put(new JSONObject().put("city", city.getString("city")));
            break;
        }
        return Reply.json(reply);
    }

    /**
     * createCommunity.py (multipart POST): {token, communityName, description, location, tags,
     * ecosystem, privacy, file thumbnail, totalMemberCount?, permissionPayload?} creates the
     * community with the user as owner. A private one invites the friends of
     * permissionPayload ("userID=code+userID=code") with their codes. Answers the text
     * {"success":true,"communityId":...}; a missing name, description or picture answers 500.
     */
    Reply createCommunity(Request request) throws JSONException {
        User user = request.user();
        Request.Upload thumbnail = request.file("thumbnail");
        if (thumbnail == null) {
            throw new HttpError(500, "missing thumbnail");
        }
        Communities.Community community = communities.create(request.require("communityName"),
                request.require("description"), request.param("location", ""), request.param("tags", ""),
                request.param("ecosystem", ""), request.param("privacy", "0"), user.userID,
                request.filePath(thumbnail));
        String payload = request.param("permissionPayload", "");
        if (community.isPrivate() && !payload.isEmpty()) {
            for (String pair : payload.split("\\+")) {
                String[] parts = pair.split("=");
                if (parts.length == 2 && Communities.isPermissionCode(parts[1]) && userById(parts[0]) != null
                        && !parts[0].equals(user.userID)) {
                    community.invited.put(parts[0], parts[1]);
                }
            }
        }
        return Reply.text(success(true).put("communityId", community.id).toString());
    }

    /**
     * editCommunity.py (multipart POST): {communityID, token, name, description, file
     * community_avatar?} changes the community for an admin and answers {success}.
     */
    Reply editCommunity(Request request) throws JSONException {
        User user = request.user();
        Communities.Community community = community(request, "communityID");
        if (!community.mayEdit(user.userID)) {
            return Reply.json(success(false));
        }
        community.name = request.param("name", community.name);
        community.description = request.param("description", community.description);
        Request.Upload avatar = request.file("community_avatar");
        if (avatar != null) {
            community.avatar = request.filePath(avatar);
        }
        return Reply.json(success(true));
    }

    // ----- members, invites, permissions -----

    private JSONObject member(Communities.Community community, String userId, String code) throws JSONException {
        User member = userById(userId);
        JSONObject item = new JSONObject();
        item.put("name", member == null ? "" : member.name);
        item.put("permissionCode", code);
        item.put("avatar", member == null ? "" : avatarPath(member));
        item.put("userId", userId);
        item.put("isOwner", community.ownerId.equals(userId) ? 1 : 0);
        return item;
    }

    /**
     * modifyCommunityMembers.py (POST): {communityID, token} answers {members:[{name,
     * permissionCode, avatar, userId, isOwner}], invitedMembers:[...]}; with {memberID,
     * req="delete"} an admin first removes that member (never the owner) or invite.
     */
    Reply modifyCommunityMembers(Request request) throws JSONException {
        User user = request.user();
        Communities.Community community = community(request, "communityID");
        if ("delete".equals(request.param("req"))) {
            String memberId = request.require("memberID");
            if (!community.isAdmin(user.userID) || community.ownerId.equals(memberId)) {
                throw new HttpError(500, "not allowed");
            }
            community.members.remove(memberId);
            community.invited.remove(memberId);
        }
        JSONArray members = new JSONArray();
        for (Map.Entry<String, String> entry : community.members.entrySet()) {
            members.put(member(community, entry.getKey(), entry.getValue()));
        }
        JSONArray invited = new JSONArray();
        for (Map.Entry<String, String> entry : community.invited.entrySet()) {
            invited.put(member(community, entry.getKey(), entry.getValue()));
        }
        return Reply.json(new JSONObject().put("members", members).put("invitedMembers", invited));
    }

    /**
     * communityInviteHandler.py (GET or POST): {communityId, token, request}. request "ci" with
     * {invitedId, permissionCode}: an admin invites a user who is not a member yet. request "mp"
     * with {memberId, permissionCode}: an admin changes a member's code (not the owner's).
     * Answers {success}. request "ai" or "ri" (from the notifications): the invited user accepts
     * (joins with the invite's code) or rejects the invitation; 404 without one.
     */
    Reply communityInviteHandler(Request request) throws JSONException {
        User user = request.user();
        Communities.Community community = community(request, "communityId");
        if ("ai".equals(request.param("request")) || "ri".equals(request.param("request"))) {
            String invitedCode = community.invited.remove(user.userID);
            if (invitedCode == null) {
                throw new HttpError(404, "no invitation to community " + community.id);
            }
            if ("ai".equals(request.param("request"))) {
                community.members.put(user.userID, invitedCode);
            }
            return Reply.json(success(true));
        }
        String code = request.param("permissionCode");
        if (!community.isAdmin(user.userID) || !Communities.isPermissionCode(code)) {
            return Reply.json(success(false));
        }
        if ("ci".equals(request.param("request"))) {
            String invitedId = request.require("invitedId");
            if (userById(invitedId) == null || community.isMember(invitedId)) {
                return Reply.json(success(false));
            }
            community.invited.put(invitedId, code);
            return Reply.json(success(true));
        }
        if ("mp".equals(request.param("request"))) {
            String memberId = request.require("memberId");
            if (!community.isMember(memberId) || community.ownerId.equals(memberId)) {
                return Reply.json(success(false));
            }
            community.members.put(memberId, code);
            return Reply.json(success(true));
        }
        throw new HttpError(500, "unknown request");
    }

    // ----- friends -----

    /** listFriends2.py (GET): {token} answers the user's friends [{name, avatar, userID}]. */
    Reply listFriends(Request request) throws JSONException {
        User user = request.user();
        JSONArray reply = new JSONArray();
        for (String friendId : communities.friendsOf(user.userID)) {
            User friend = userById(friendId);
            if (friend != null) {
                reply.put(person(friend));
            }
        }
        return Reply.json(reply);
    }

    /**
     * listFriendRequests.py (GET): {token} answers [{name, avatar, userID, incoming}]: the
     * requests sent to the user (incoming true) and those the user sent (false).
     */
    Reply listFriendRequests(Request request) throws JSONException {
        User user = request.user();
        JSONArray reply = new JSONArray();
        for (String from : communities.requestsTo(user.userID)) {
            User sender = userById(from);
            if (sender != null) {
                reply.put(person(sender).put("incoming", true));
            }
        }
        for (String to : communities.requestsFrom(user.userID)) {
            User receiver = userById(to);
            if (receiver != null) {
                reply.put(person(receiver).put("incoming", false));
            }
        }
        return Reply.json(reply);
    }

    /** searchFriend.py (GET): {token, name} answers the friends whose name holds the text. */
    Reply searchFriend(Request request) throws JSONException {
        User user = request.user();
        String name = request.param("name", "");
        JSONArray reply = new JSONArray();
        for (String friendId : communities.friendsOf(user.userID)) {
            User friend = userById(friendId);
            if (friend != null && matches(friend.name, name)) {
                reply.put(person(friend));
            }
        }
        return Reply.text(reply.toString());
    }

    /**
     * searchPeople.py (GET): {token, name} answers [{id, name, avatar, userID, subscribers}]:
     * the other users whose name holds the text, with their follower counts.
     */
    Reply searchPeople(Request request) throws JSONException {
        User user = request.user();
        String name = request.require("name");
        JSONArray reply = new JSONArray();
        for (User other : state.users()) {
            if (!other.userID.equals(user.userID) && matches(other.name, name)) {
                JSONObject item = person(other);
                item.put("id", Integer.parseInt(other.userID));
                item.put("subscribers", String.valueOf(communities.followersOf(other.userID).size()));
                reply.put(item);
            }
        }
        return Reply.text(reply.toString());
    }

    /**
     * modifyFriend.py (GET): {token} and one of connect, withdraw, remove, accept, reject,
     * subscribe, unsubscribe = the other user's ID. Answers [{action, userID, status}], status
     * being the relation afterwards: "friends", "requested", "none", "following" or
     * "notfollowing"; an unknown user or action answers 500.
     */
    Reply modifyFriend(Request request) throws JSONException {
        User user = request.user();
        String me = user.userID;
        for (String action : List.of("connect", "withdraw", "remove", "accept", "reject", "subscribe", "unsubscribe")) {
            String other = request.param(action);
            if (other == null) {
                continue;
            }
            if (userById(other) == null || other.equals(me)) {
                throw new HttpError(500, "no such user");
            }
            String status;
            switch (action) {
                case "connect":
                    if (communities.hasRequested(other, me)) {
                        communities.befriend(me, other);
                    } else if (!communities.areFriends(me, other)) {
                        communities.request(me, other);
                    }
                    status = communities.areFriends(me, other) ? "friends" : "requested";
                    break;
                case "withdraw":
                    communities.dropRequest(me, other);
                    status = "none";
                    break;
                case "remove":
                    communities.unfriend(me, other);
                    status = "none";
                    break;
                case "accept":
                    if (!communities.hasRequested(other, me)) {
                        throw new HttpError(500, "no request to accept");
                    }
                    communities.befriend(me, other);
                    status = "friends";
                    break;
                case "reject":
                    communities.dropRequest(other, me);
                    status = "none";
                    break;
                case "subscribe":
                    communities.follow(me, other);
                    status = "following";
                    break;
                default:
                    communities.unfollow(me, other);
                    status = "notfollowing";
                    break;
            }
            JSONObject item = new JSONObject().put("action", action).put("userID", other).put("status", status);
            return Reply.json(new JSONArray().put(item));
        }
        throw new HttpError(500, "no action");
    }
}
