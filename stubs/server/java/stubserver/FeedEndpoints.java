/*
 * Backend stand-in (stubs/server) for this project's tests and start command: a small local
 * replacement for the app's "<name>.py" server. It is not the real backend.
 */
package stubserver;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The home feed, posts, reactions, comments and reports: the endpoints of app.social.CommunityFragment,
 * ContentAdapter and its menus, and the post viewers. Posts, reactions and comments live in
 * {@link State}; tests put posts there with {@link State#addPost}.
 */
final class FeedEndpoints {

    /** Posts in one page of a feed. */
    static final int PAGE = 10;

    private final State state;

    FeedEndpoints(State state) {
        this.state = state;
    }

    /**
     * v5_listContents.py and listDistanceContents.py (GET): {cm-token, fidelity, ecosystem,
     * req, langs?, tag?, search?, timestamp?}. req is two digits and the token: "1x" the
     * ecosystem's posts, "2x" the user's own ("25" their ads only), "3x" followed by a userID
     * that user's posts. Newest first, PAGE at a time, older than timestamp when it is given;
     * the nearby feed holds the posts that name a place. Answers {tags:[{tag}], data:[post]};
     * an unknown token answers 401.
     * With {community} ("subscribed" or a community's id) only the posts of the user's
     * communities or of that community, as {@link CommunityPosts#json} gives them; a private
     * community's posts reach only its members; "3x" adds {metadata} (see
     * {@link CommunityPosts#profile}).
     */
    Reply listContents(Request request) throws JSONException {
        String req = request.require("req");
        if (req.length() < 2) {
            throw new HttpError(400, "bad req");
        }
        User user = null;
        String rest = req.substring(2);
        String profileId = "";
        for (User candidate : state.users()) {
            if (candidate.token != null && rest.startsWith(candidate.token)) {
                user = candidate;
                profileId = rest.substring(candidate.token.length());
            }
        }
        if (user == null) {
            throw new HttpError(401, "unknown token");
        }
        char scope = req.charAt(0);
        char content = req.charAt(1);
        String ecosystem = request.param("ecosystem", "");
        String tag = request.param("tag");
        String search = request.param("search");
        String timestamp = request.param("timestamp", "");
        // Communities area: "community" keeps the posts of the user's communities ("subscribed") or
        // of one community, in the form the community screens read.
        String community = request.param("community");
        Set<String> langs = new LinkedHashSet<>(Arrays.asList(request.param("langs", "").split(",")));
        langs.remove("");
        boolean nearby = request.endpoint.equals("listDistanceContents.py");

        List<FeedPost> posts = state.posts();
        posts.sort((a, b) -> Long.compare(b.timestamp, a.timestamp));
        JSONArray data = new JSONArray();
        Set<String> tags = new LinkedHashSet<>();
        for (FeedPost post : posts) {
            if (!post.ecosystem.equals(ecosystem)
                    || (scope == '2' && post.author != user)
                    || (scope == '3' && !post.author.userID.equals(profileId))
                    || (content == '5' && !post.isAd)
                    || (nearby && post.loc.isEmpty())
                    || (!post.lang.isEmpty() && !langs.isEmpty() && !speaks(langs, post.lang))) {
                continue;
            }
            // Communities area: a private community's posts only reach its members.
            if (!CommunityPosts.visibleTo(state, post, user)
                    || (community != null && !CommunityPosts.inCommunity(state, post, user, community))) {
                continue;
            }
            for (String one : post.tags.split("#")) {
                if (!one.isEmpty() && !one.endsWith(":") && !one.endsWith(";")) {
                    tags.add(one);
                }
            }
            if ((tag != null && !Arrays.asList(post.tags.split("#")).contains(tag))
                    || (search != null && !matches(post, search))
                    || (!timestamp.isEmpty() && post.timestamp >= Long.parseLong(timestamp))
                    || data.length() >= PAGE) {
                continue;
            }
            if (community != null) {
                data.put(CommunityPosts.json(state, post, user));
                continue;
            }
            data.put(postJson(post, user));
        }
        JSONObject reply = new JSONObject();
        if (timestamp.isEmpty()) {
            JSONArray tagList = new JSONArray();
            for (String one : tags) {
                tagList.put(new JSONObject().put("tag", one));
            }
            reply.put("tags", tagList);
        }
        // Communities area: a user's page (req "3x") also names its header, followers and follow.
        if (scope == '3') {
            reply.put("metadata", CommunityPosts.profile(state, profileId, user));
        }
        reply.put("data", data);
        return Reply.json(reply);
    }

    /**
     * True when the post's language is one of the keys the user reads ("en"), its name or its
     * three-letter code: the upload forms send the name ("English", Locale(key).displayLanguage),
     * the note form "Eng".
     */
    private static boolean speaks(Set<String> langs, String lang) {
        for (String key : langs) {
            Locale locale = new Locale(key);
            if (key.equals(lang) || locale.getDisplayLanguage().equalsIgnoreCase(lang)
                    || locale.getISO3Language().equalsIgnoreCase(lang)) {
                return true;
            }
        }
        return false;
    }

    private static boolean matches(FeedPost post, String search) {
        String text = (post.description + " " + post.author.name).toLowerCase(Locale.ROOT);
        return text.contains(search.toLowerCase(Locale.ROOT));
    }

    /** A post as the feeds list it, seen by the given user. */
    private JSONObject postJson(FeedPost post, User viewer) throws JSONException {
        Integer reaction = post.reactions.get(viewer.userID);
        JSONObject json = new JSONObject();
        json.put("id", post.id);
        json.put("name", post.author.name);
        json.put("uploadTime", "1 min");
        json.put("avatar", post.author.avatarUrl);
        json.put("thumbnail", post.thumbnail);
        json.put("description", post.description);
        json.put("url", post.url);
        json.put("userID", post.author.userID);
        json.put("type", post.type);
        json.put("liked", reaction == null ? "false" : String.valueOf(reaction));
        json.put("likes", String.valueOf(post.reactions.size()));
        json.put("views", String.valueOf(post.views));
        json.put("published", "1");
        json.put("images", post.images);
        json.put("tags", post.tags);
        json.put("comments", post.commentCount());
        json.put("isAd", String.valueOf(post.isAd));
        json.put("subscribers", 0);
        json.put("lang", post.lang);
        json.put("loc", post.loc);
        json.put("link", post.link);
        json.put("timestamp", String.valueOf(post.timestamp));
        json.put("permissionCode", "100");
        json.put("ispromoted", post.promoted);
        json.put("verified", 0);
        json.put("communityName", post.communityName);
        json.put("communityId", post.communityId);
        return json;
    }

    private FeedPost post(Request request) {
        FeedPost post = state.postByUrl(request.require("url"));
        if (post == null) {
            throw new HttpError(404, "no such post");
        }
        return post;
    }

    /**
     * v2_like.py (GET): {url, token, reactionID}. 0..5 sets the user's reaction, -1 takes it back.
     * Answers "liked" or "unliked"; an unknown post answers 404.
     */
    Reply like(Request request) {
        User user = request.user();
        FeedPost post = post(request);
        int reaction = Integer.parseInt(request.require("reactionID"));
        if (reaction < 0) {
            post.reactions.remove(user.userID);
            return Reply.text("unliked");
        }
        post.reactions.put(user.userID, Math.min(reaction, 5));
        return Reply.text("liked");
    }

    /** retrieveComments.py (GET): {url}. Answers {} or {"0":[comment, with replies {} or {"1":[...]}]}. */
    Reply retrieveComments(Request request) throws JSONException {
        FeedPost post = post(request);
        JSONObject reply = new JSONObject();
        if (post.comments.isEmpty()) {
            return Reply.json(reply);
        }
        JSONArray list = new JSONArray();
        for (FeedComment comment : post.comments) {
            JSONObject json = commentJson(comment);
            JSONObject replies = new JSONObject();
            if (!comment.replies.isEmpty()) {
                JSONArray replyList = new JSONArray();
                for (FeedComment one : comment.replies) {
                    replyList.put(commentJson(one));
                }
                replies.put("1", replyList);
            }
            json.put("replies", replies);
            list.put(json);
        }
        reply.put("0", list);
        return Reply.json(reply);
    }

    private static JSONObject commentJson(FeedComment comment) throws JSONException {
        JSONObject json = new JSONObject();
        json.put("comment", comment.text);
        json.put("name", comment.author.name);
        json.put("userID", comment.author.userID);
        json.put("avatar", comment.author.avatarUrl);
        json.put("time", comment.time);
        json.put("commentID", String.valueOf(comment.id));
        return json;
    }

    /**
     * createComment.py (GET): {url, token} with {comment} (a new comment), {comment, parentID} (a
     * reply), {comment, edit} (a change to one's own comment) or {delete} (one's own). Answers
     * {success}; an empty comment, or someone else's comment, is not taken.
     */
    Reply createComment(Request request) throws JSONException {
        User user = request.user();
        FeedPost post = post(request);
        String text = request.param("comment", "").trim();
        String delete = request.param("delete");
        String edit = request.param("edit");
        String parentId = request.param("parentID");
        boolean success;
        if (delete != null) {
            FeedComment gone = post.comment(delete);
            success = gone != null && gone.author == user && post.removeComment(gone);
        } else if (text.isEmpty()) {
            success = false;
        } else if (edit != null) {
            FeedComment changed = post.comment(edit);
            success = changed != null && changed.author == user;
            if (success) {
                changed.text = text;
            }
        } else if (parentId != null) {
            FeedComment parent = post.comment(parentId);
            success = parent != null && post.comments.contains(parent);
            if (success) {
                parent.replies.add(state.newComment(user, text));
            }
        } else {
            post.comments.add(state.newComment(user, text));
            success = true;
        }
        return Reply.json(new JSONObject().put("success", success));
    }

    /**
     * deleteContent.py (GET): {token, <type>=<url>}. The owner's post goes: "Success"; anything
     * else answers "Failed".
     */
    Reply deleteContent(Request request) {
        User user = request.user();
        for (Map.Entry<String, String> param : request.params().entrySet()) {
            FeedPost post = state.postByUrl(param.getValue());
            if (post != null && post.type.equals(param.getKey()) && post.author == user) {
                state.removePost(post);
                return Reply.text("Success");
            }
        }
        return Reply.text("Failed");
    }

    /**
     * uploadCommunityPostVisibility.py (POST): {token, communityID, url, req}. req "getStatus"
     * answers {visibility} (-1 while unset); "new" or "update" with {status} sets it and answers
     * "updated". Only the post's owner may.
     */
    Reply postVisibility(Request request) throws JSONException {
        User user = request.user();
        FeedPost post = post(request);
        if (post.author != user) {
            throw new HttpError(403, "not the owner");
        }
        String req = request.require("req");
        if (req.equals("getStatus")) {
            return Reply.json(new JSONObject().put("visibility", post.visibility));
        }
        post.visibility = Integer.parseInt(request.require("status"));
        return Reply.text("updated");
    }

    /**
     * v2_getSharedContent.py (GET): {token, url}. The post's author, community and counts, and the
     * user's reaction: {name, userID, avatar, uploadTime, verified, isCommunity, communityName,
     * communityId, liked, likes, comments, views, reactionID, reactionCount:[{reactionID, count}]},
     * and {thumbnail}: a note's text (where NotesOpenActivity reads it), else the post's picture.
     * Each call counts as a view.
     */
    Reply sharedContent(Request request) throws JSONException {
        User user = request.user();
        FeedPost post = post(request);
        post.views++;
        Integer reaction = post.reactions.get(user.userID);
        JSONObject json = new JSONObject();
        json.put("name", post.author.name);
        json.put("userID", post.author.userID);
        json.put("avatar", post.author.avatarUrl);
        json.put("uploadTime", "1 min");
        json.put("verified", 0);
        json.put("thumbnail", post.type.equals("note") ? post.description : post.thumbnail);
        json.put("isCommunity", !post.communityId.isEmpty());
        json.put("communityName", post.communityName);
        json.put("communityId", post.communityId);
        json.put("liked", reaction == null ? "false" : "true");
        json.put("likes", post.reactions.size());
        json.put("comments", post.commentCount());
        json.put("views", post.views);
        json.put("reactionID", reaction == null ? -1 : reaction);
        JSONArray counts = new JSONArray();
        for (int id = 0; id < 6; id++) {
            int count = 0;
            for (int one : post.reactions.values()) {
                count += one == id ? 1 : 0;
            }
            counts.put(new JSONObject().put("reactionID", id).put("count", count));
        }
        json.put("reactionCount", counts);
        return Reply.json(json);
    }

    /**
     * getAlbum.py (GET): {albumID, fidelity}. Answers [{images "a;b;", name, description,
     * uploadTime, avatar}] for an image post. The app asks for each image at the album's path
     * followed by its name ("./images/image/1/" + "upload-1.png"), so the names are the file names
     * of the album's images, which {@link PostFiles} serves there.
     */
    Reply getAlbum(Request request) throws JSONException {
        FeedPost post = state.postByUrl(request.require("albumID"));
        if (post == null) {
            throw new HttpError(404, "no such album");
        }
        StringBuilder names = new StringBuilder();
        for (String image : post.images.split(";")) {
            names.append(image.isEmpty() ? "" : image.substring(image.lastIndexOf('/') + 1) + ";");
        }
        JSONObject json = new JSONObject();
        json.put("images", names.toString());
        json.put("name", post.author.name);
        json.put("description", post.description);
        json.put("uploadTime", "1 min");
        json.put("avatar", post.author.avatarUrl);
        return Reply.json(new JSONArray().put(json));
    }

    /** reportContent.py (POST): {token, id, type, tp, reason}. Keeps the report; answers "reported". */
    Reply report(Request request) {
        request.user();
        String reason = request.require("reason").trim();
        if (reason.isEmpty()) {
            throw new HttpError(400, "no reason");
        }
        state.addReport(request.param("tp", "") + " " + request.require("id") + ": " + reason);
        return Reply.text("reported");
    }
}
