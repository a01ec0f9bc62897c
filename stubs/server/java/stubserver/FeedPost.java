/*
 * Backend stand-in (stubs/server) for this project's tests and start command: a small local
 * replacement for the app's "<name>.py" server. It is not the real backend.
 */
package stubserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** A post in an ecosystem's feed, with its reactions, comments and views. */
public final class FeedPost {
    public final int id;
    /**
     * The post's path on the server, such as "./content/video/7" (an album's, "./images/image/1/",
     * ends in "/"): how the app names it.
     */
    public final String url;
    /** image, video, audio, note, page, pdf, link, or a market item (event, marketoffers, service). */
    public final String type;
    public final User author;
    public final String ecosystem;
    public String description = "";
    public String thumbnail = "";
    /** Image paths of an album, each followed by ";". */
    public String images = "";
    /** "#news#sport", with ":#en" for a language and ";#Gaborone" for a place. */
    public String tags = "";
    public String lang = "";
    public String loc = "";
    public String link = "";
    public String communityId = "";
    public String communityName = "";
    public boolean isAd;
    public boolean promoted;
    /** -1 until the owner sets its visibility in the community (an index of the app's list). */
    public int visibility = -1;
    /** Order of posting; later posts have larger ones. */
    public final long timestamp;
    public int views;
    /** userID -> reaction (0 like .. 5). */
    public final Map<String, Integer> reactions = new LinkedHashMap<>();
    public final List<FeedComment> comments = new ArrayList<>();

    // ----- area content: what the upload forms send besides the feed's fields -----
    public String title = "";
    /** A blog's blocks or a page's entities (JSON text). */
    public String content = "";
    public String lat = "";
    public String lng = "";

    FeedPost(int id, String url, String type, User author, String ecosystem, long timestamp) {
        this.id = id;
        this.url = url;
        this.type = type;
        this.author = author;
        this.ecosystem = ecosystem;
        this.timestamp = timestamp;
    }

    /** Comments and replies together. */
    public int commentCount() {
        int count = 0;
        for (FeedComment comment : comments) {
            count += 1 + comment.replies.size();
        }
        return count;
    }

    /** The comment or reply with this id, or null. */
    public FeedComment comment(String commentId) {
        for (FeedComment comment : comments) {
            if (String.valueOf(comment.id).equals(commentId)) {
                return comment;
            }
            for (FeedComment reply : comment.replies) {
                if (String.valueOf(reply.id).equals(commentId)) {
                    return reply;
                }
            }
        }
        return null;
    }

    /** Takes the comment or reply with this id away; false if there is none. */
    public boolean removeComment(FeedComment gone) {
        if (comments.remove(gone)) {
            return true;
        }
        for (FeedComment comment : comments) {
            if (comment.replies.remove(gone)) {
                return true;
            }
        }
        return false;
    }
}
