/*
 * Holds one notification's fields, all final and set once in the constructor, so an item never
 * changes after it is read. Only id is transformed; the other arguments are stored as given, nulls
 * included.
 */
package app.notifications;

/**
 * One notification as NotificationsFragment reads it from get_notifications.py. The first
 * constructor argument is the id of who or what it is about: the inviter's userID, or the
 * community's id for a community invitation. The last one is the notification's own id, which
 * invitations don't have.
 */
public final class NotificationItem {
    /** The inviter's userID, or the community's id for a community invitation. */
    public final String firstId;
    public final String type;
    public final String userName;
    /** The post's title, or the community's name. */
    public final String subject;
    public final String time;
    /** The post the notification is about; "" for invitations. */
    public final String url;
    /**
     * What the server knows the notification by: its own id, or for an invitation (which has
     * none) firstId, which is also what accepting or rejecting it sends.
     */
    public final String id;

    public NotificationItem(String firstId, String type, String userName, String subject, String time, String url, String id) {
        this.firstId = firstId;
        this.type = type;
        this.userName = userName;
        this.subject = subject;
        this.time = time;
        this.url = url;
        // Example: an invitation from user u7 with a null or empty id gets the id u7, while any
        // other id is kept as given.
        this.id = id == null || id.isEmpty() ? firstId : id;
    }
}
