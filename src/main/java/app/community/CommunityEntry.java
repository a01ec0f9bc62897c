/*
 * Holds one community row for the list. Title, avatar and userId are fixed at construction;
 * status, count, subscription flag and subscriber count stay writable.
 */
package app.community;

import kotlin.jvm.internal.Intrinsics;

public final class CommunityEntry {
    public final String title;
    public final String avatar;
    public  String status;
    public final String userId;
    public  Integer count;
    public  Boolean isSubscribed;
    public  String subCount;

    public CommunityEntry(int id, String title, String status, String avatar, String userId, Integer count, Boolean isSubscribed, String subscribers) {
        // A null subscriber count throws before any field is set, so subCount is never null after
        // construction.
        if (subscribers == null) {
            Intrinsics.checkNotNullParameter(subscribers, "subCount");
            throw null;
        }
        this.title = title;
        this.status = status;
        this.avatar = avatar;
        this.userId = userId;
        this.count = count;
        this.isSubscribed = isSubscribed;
        this.subCount = subscribers;
    }
}
