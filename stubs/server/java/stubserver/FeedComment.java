/*
 * Backend stand-in (stubs/server) for this project's tests and start command: a small local
 * replacement for the app's "<name>.py" server. It is not the real backend.
 */
package stubserver;

import java.util.ArrayList;
import java.util.List;

/** A comment on a post, or a reply to one (replies have no replies of their own). */
public final class FeedComment {
    public final int id;
    public final User author;
    public String text;
    public final String time;
    public final List<FeedComment> replies = new ArrayList<>();

    FeedComment(int id, User author, String text, String time) {
        this.id = id;
        this.author = author;
        this.text = text;
        this.time = time;
    }
}
