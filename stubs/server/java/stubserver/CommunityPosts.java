/*
 * Backend stand-in (stubs/server) for this project's tests and start command: a small local
 * replacement for the app's "<name>.py" server. It is not the real backend.
 */
package stubserver;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The posts published into communities (a {@link FeedPost} whose communityId is set), shared by
 * the community page (v2_get_community_details.py) and the feeds of v5_listContents.py: who may
 * post into a community and see its posts, and a post as the community screens read it.
 */
public final class CommunityPosts {

    private CommunityPosts() {
    }

    /**
     * Publishes a post into a community for a member whose code has the post flag; anyone else
     * gets 403, as only a member may post.
     */
    public static FeedPost post(State state, User author, Communities.Community community, String type,
                                String description) {
        if (!community.mayPost(author.userID)) {
            throw new HttpError(403, "only a member with the post permission may post");
        }
        FeedPost post = state.addPost(author, community.ecosystem, type, description);
        post.communityId = community.id;
        post.communityName = community.name;
        return post;
    }

    /** The community of a post, or null for a post outside any (or in one deleted since). */
    static Communities.Community communityOf(State state, FeedPost post) {
        return post.communityId.isEmpty() ? null : state.communities.get(post.communityId);
    }

    /**
     * Whether a user sees a post in a feed: a post outside communities always; one of a deleted
     * community never; a private community's posts only its members.
     */
    static boolean visibleTo(State state, FeedPost post, User viewer) {
        if (post.communityId.isEmpty()) {
            return true;
        }
        Communities.Community community = communityOf(state, post);
        return community != null && (!community.isPrivate() || community.isMember(viewer.userID));
    }

    /**
     * The "community" parameter of v5_listContents.py: "subscribed" keeps the posts of the
     * communities the user is a member of, a community's id that community's posts.
     */
    static boolean inCommunity(State state, FeedPost post, User viewer, String community) {
        Communities.Community of = communityOf(state, post);
        if (of == null) {
            return false;
        }
        return community.equals("subscribed") ? of.isMember(viewer.userID) : of.id.equals(community);
    }

    /** The posts of one community a user may see, newest first, PAGE of them older than timestamp. */
    static List<FeedPost> page(State state, Communities.Community community, User viewer, String timestamp) {
        List<FeedPost> page = new ArrayList<>();
        if (community.isPrivate() && !community.isMember(viewer.userID)) {
            return page;
        }
        List<FeedPost> posts = state.posts();
        posts.sort((a, b) -> Long.compare(b.timestamp, a.timestamp));
        for (FeedPost post : posts) {
            if (post.communityId.equals(community.id) && page.size() < FeedEndpoints.PAGE
                    && (timestamp.isEmpty() || post.timestamp < Long.parseLong(timestamp))) {
                page.add(post);
            }
        }
        return page;
    }

    /**
     * A post as the community screens read it (CommunityOpenActivity, CommunityDetailsCallback,
     * FeedResponseListener): counts as strings, "postTimeRaw" the paging cursor, and the viewer's
     * permission code in the post's community ("000" outside it), whose first flag opens comments.
     */
    static JSONObject json(State state, FeedPost post, User viewer) throws JSONException {
        Communities.Community community = communityOf(state, post);
        Integer reaction = post.reactions.get(viewer.userID);
        String code = community == null ? "100" : community.members.getOrDefault(viewer.userID, "000");
        JSONObject json = new JSONObject();
        json.put("id", post.id);
        json.put("name", post.author.name);
        json.put("postTime", "1 min");
        json.put("avatar", post.author.avatarUrl);
        json.put("image", post.thumbnail);
        json.put("imagesGallery", post.images);
        json.put("description", post.description);
        json.put("url", post.url);
        json.put("userID", post.author.userID);
        json.put("type", post.type);
        json.put("liked", reaction == null ? "false" : String.valueOf(reaction));
        json.put("likes", String.valueOf(post.reactions.size()));
        json.put("views", String.valueOf(post.views));
        json.put("published", "1");
        json.put("friendStatus", state.communities.areFriends(viewer.userID, post.author.userID)
                || state.communities.follows(viewer.userID, post.author.userID));
        json.put("tags", post.tags);
        json.put("isBusiness", "0");
        json.put("commentCount", String.valueOf(post.commentCount()));
        json.put("phone", "");
        json.put("isAd", String.valueOf(post.isAd));
        json.put("subscribedCount", community == null ? "" : String.valueOf(community.members.size()));
        json.put("language", post.lang);
        json.put("location", post.loc);
        json.put("postType", community == null ? "friends" : "community");
        json.put("postTimeRaw", String.valueOf(post.timestamp));
        json.put("permissionCode", code);
        json.put("ispromoted", post.promoted);
        json.put("verified", 0);
        if (community != null) {
            json.put("communityName", community.name);
            json.put("communityId", community.id);
            json.put("communityThumb", community.avatar);
        }
        if (reaction != null) {
            json.put("reactionID", reaction);
        }
        return json;
    }

    /**
     * A user's page header as CommunityOpenActivity.loadContents reads it: {verified, avatar,
     * members: the followers [{userID, name, avatar}], subscribed: whether the viewer follows}.
     */
    static JSONObject profile(State state, String userId, User viewer) throws JSONException {
        User shown = null;
        for (User user : state.users()) {
            if (user.userID.equals(userId)) {
                shown = user;
            }
        }
        JSONArray members = new JSONArray();
        for (String followerId : state.communities.followersOf(userId)) {
            for (User user : state.users()) {
                if (user.userID.equals(followerId)) {
                    members.put(new JSONObject().put("userID", user.userID).put("name", user.name)
                            .put("avatar", user.avatarUrl));
                }
            }
        }
        JSONObject metadata = new JSONObject();
        metadata.put("verified", "0");
        metadata.put("avatar", shown == null ? "" : shown.avatarUrl);
        metadata.put("members", members);
        metadata.put("subscribed", String.valueOf(state.communities.follows(viewer.userID, userId)));
        return metadata;
    }
}
