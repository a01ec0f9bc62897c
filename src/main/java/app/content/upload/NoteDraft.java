/*
 * Immutable holder for a note's title, body and public flag, each set once in the constructor.
 */
package app.content.upload;

public final class NoteDraft {

    public final String body;
    public final boolean isPublic;

    public final String title;

    public NoteDraft(String str, String str2, boolean z) {
        this.title = str;
        this.body = str2;
        this.isPublic = z;
    }
}
