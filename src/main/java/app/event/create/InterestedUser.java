package app.event.create;

/*
 * A person shown in the list of users interested in an event.
 */
public final class InterestedUser {
    public final String name;

    public final String avatar;


    public final String type;

    /**
     * userID and phone are accepted but dropped; only three fields are kept.
     */
    public InterestedUser(String userID, String name, String phone, String avatar, String type) {
        this.name = name;
        this.avatar = avatar;
        this.type = type;
    }
}
