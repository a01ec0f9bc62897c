/*
 * A plain holder filled through its constructor. Only id is final; the other fields can be changed
 * in place on an existing row.
 */
package app.data.post;

/**
 * One community as its list row shows it. Counts are kept as the server's number text, and
 * privacy as "0" (public) or "1" (private).
 */
public final class Community {
    public final String id;
    public String name;
    public String description;
    /** The picture's path under the base URL. */
    public String imageUrl;
    /** The same path, under the name the details screen is given it by. */
    public String avatar;
    public String memberCount;
    public String postCount;
    public String privacy;
    /**
     * Boxed, so it can be null, as isVerified can.
     */
    public Boolean isAdmin;
    /** "true" for a member. */
    public String isMember;
    public Boolean isVerified;

    public Community(String id, String name, String description, String imageUrl, String memberCount,
                     String postCount, String privacy, Boolean isAdmin, String isMember, Boolean isVerified) {
        this.id = id;
        this.name = name;
        this.description = description;
        this.imageUrl = imageUrl;
        // avatar starts as the same string as imageUrl, but assigning one later does not change
        // the other.
        this.avatar = imageUrl;
        this.memberCount = memberCount;
        this.postCount = postCount;
        this.privacy = privacy;
        this.isAdmin = isAdmin;
        this.isMember = isMember;
        this.isVerified = isVerified;
    }
}
