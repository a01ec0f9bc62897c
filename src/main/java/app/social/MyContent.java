/*
 * Holds one content item as six required strings: url, title, type, thumbnail, creation time and
 * community id. The constructor rejects any null argument and copies the community id into two
 * fields. equals, hashCode and toString use the six constructor values and ignore communityId.
 * Both community fields are public and mutable, so after construction they can hold different
 * values.
 */
package app.social;

import java.util.Objects;

import common.text.UrlBuilder;

public class MyContent {
    public final String url;
    public final String title;
    public final String type;
    public final String thumbnail;
    public final String createdTime;
    public String communityID;
    /** The same value under the name ContentClickListener reads (the COMMUNITY extra). */
    public String communityId;

    public MyContent(String url, String title, String type, String thumbnail, String createdTime, String communityID) {
        // Each null argument raises a NullPointerException before any field is assigned.
        if (url == null) {
            throw null;
        }
        if (title == null) {
            throw null;
        }
        if (type == null) {
            throw null;
        }
        if (thumbnail == null) {
            throw null;
        }
        if (createdTime == null) {
            throw null;
        }
        if (communityID == null) {
            throw null;
        }
        this.url = url;
        this.title = title;
        this.type = type;
        this.thumbnail = thumbnail;
        this.createdTime = createdTime;
        this.communityID = communityID;
        this.communityId = communityID;
    }

    @Override
    public boolean equals(Object o) {
        // The same reference is equal at once; otherwise the other object must be a MyContent
        // matching all six fields, communityId excluded.
        if (this != o) {
            if (o instanceof MyContent) {
                MyContent other = (MyContent) o;
                if (Objects.equals(url, other.url) && Objects.equals(title, other.title)
                        && Objects.equals(type, other.type) && Objects.equals(thumbnail, other.thumbnail)
                        && Objects.equals(createdTime, other.createdTime)
                        && Objects.equals(communityID, other.communityID)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Fields are folded in declaration order with multiplier 31, and a null maps to 0 because
        // communityID can be set to null later; if every field hashed to 1 the result would be
        // 29583456.
        int result = (url != null ? url.hashCode() : 0) * 31;
        result = (result + (title != null ? title.hashCode() : 0)) * 31;
        result = (result + (type != null ? type.hashCode() : 0)) * 31;
        result = (result + (thumbnail != null ? thumbnail.hashCode() : 0)) * 31;
        result = (result + (createdTime != null ? createdTime.hashCode() : 0)) * 31;
        return result + (communityID != null ? communityID.hashCode() : 0);
    }

    @Override
    public String toString() {
        // Yields the form MyContent(url=…, communityID=…), with the last value and closing
        // parenthesis joined by UrlBuilder.concat.
        return UrlBuilder.concat(UrlBuilder.newBuilder("MyContent(url=").append(url).append(", title=").append(title)
                .append(", type=").append(type).append(", thumbnail=").append(thumbnail)
                .append(", createdTime=").append(createdTime).append(", communityID="), communityID, ")");
    }
}
