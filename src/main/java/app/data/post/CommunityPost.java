/*
 * Value class for one post in a community feed, carrying its content, author, counters, community
 * details and flags. Most fields are final and set once by the constructor, while the like, count,
 * view and flag fields stay writable and are changed in place. equals and hashCode follow Kotlin
 * data-class rules over the same field set, so changing any writable field after a post is used as
 * a hash set entry or map key changes its hash. timestamp and permissionCode mirror timeStamp and
 * permission.
 */
package app.data.post;

import java.io.Serializable;

import kotlin.jvm.internal.Intrinsics;

/**
 * Java serialization covers the whole post because every field is a String, int or boolean.
 */
public final class CommunityPost implements Serializable {
    public final String avatar;
    /**
     * Writable through setCommentCount, so the count can change after construction without
     * rebuilding the post.
     */
    public int commentCount;
    public final String communityName;
    public final String communityUrl;
    public final String description;
    public final String imagesGallery;
    public final String imageThumbnail;
    public final String language;
    public final String location;
    public final String name;
    /**
     * liked, likes and published are writable strings with no setters; likes is text, so
     * incrementing it means parsing it first.
     */
    public String liked;
    public String likes;
    public String published;
    public final String permission;
    public final String postTime;
    public final String postType;
    /**
     * reaction is a writable int read by getReaction; it takes part in equals and hashCode.
     */
    public int reaction;
    public final String tags;
    public final String type;
    public final String url;
    /**
     * userId is writable, unlike most identity fields; the constructor takes it as userID.
     */
    public String userId;


    public String views;
    public String phone;
    /**
     * id seeds the hash and is the first field equals compares, so posts with different ids are
     * never equal.
     */
    public final int id;
    /**
     * friendStatus, isPromoted, isVideoPlaying, verified and pinned stay writable; isVideoPlaying
     * counts in equals and hashCode like the rest, so flipping it makes a post unequal to an
     * earlier copy.
     */
    public boolean friendStatus;
    public final String isAd;
    public final String isBusiness;
    public boolean isPromoted;
    public int subscribedCount;
    public boolean isVideoPlaying;
    public boolean verified;
    public boolean pinned;
    public final String communityId;
    public final String communityThumb;

    /**
     * Holds the constructor's timeStamp argument; toString prints it under the label timeStamb.
     */
    public final String timeStamp;
    /** timeStamp and permission again, under the names the community page reads. */
    public final String timestamp;
    public final String permissionCode;

    public final String getAvatar() {
        return this.avatar;
    }

    public final int getCommentCount() {
        return this.commentCount;
    }

    public final void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    public final String getCommunityName() {
        return this.communityName;
    }

    public final String getCommunityUrl() {
        return this.communityUrl;
    }

    public final String getDescription() {
        return this.description;
    }

    public final String getImagesGallery() {
        return this.imagesGallery;
    }

    /** The post's image paths joined by ";" (the upload screen's name for imagesGallery). */
    public final String getImagePaths() {
        return this.imagesGallery;
    }

    public final String getImageThumbnail() {
        return this.imageThumbnail;
    }

    public final String getLanguage() {
        return this.language;
    }

    public final String getLiked() {
        return this.liked;
    }

    public final String getLikes() {
        return this.likes;
    }

    public final String getLocation() {
        return this.location;
    }


    public final String getName() {
        return this.name;
    }

    public final String getPermission() {
        return this.permission;
    }

    public final String getPostTime() {
        return this.postTime;
    }

    public final String getPostType() {
        return this.postType;
    }

    public final int getReaction() {
        return this.reaction;
    }

    public final String getTags() {
        return this.tags;
    }

    public final String getType() {
        return this.type;
    }

    public final String getUrl() {
        return this.url;
    }

    public final String getUserId() {
        return this.userId;
    }

    public final boolean isVerified() {
        return this.verified;
    }

    public final String getViews() {
        return this.views;
    }

    public final boolean isPromoted() {
        return this.isPromoted;
    }

    public final boolean isPinned() {
        return this.pinned;
    }

    /**
     * Prints under the label CommunitiesSubscribedData every field except the mirrors timestamp
     * and permissionCode, in constructor order; a null field prints as null.
     */
    public String toString() {
        return "CommunitiesSubscribedData(id=" + this.id + ", name=" + this.name + ", postTime=" + this.postTime + ", avatar=" + this.avatar + ", imagethumbnail=" + this.imageThumbnail + ", description=" + this.description + ", url=" + this.url + ", userID=" + this.userId + ", type=" + this.type + ", liked=" + this.liked + ", likes=" + this.likes + ", views=" + this.views + ", published=" + this.published + ", friendStatus=" + this.friendStatus + ", imagesGallery=" + this.imagesGallery + ", tags=" + this.tags + ", isBusiness=" + this.isBusiness + ", commentCount=" + this.commentCount + ", phone=" + this.phone + ", isAd=" + this.isAd + ", subscribedCount=" + this.subscribedCount + ", isVideoPlaying=" + this.isVideoPlaying + ", language=" + this.language + ", location=" + this.location + ", communityName=" + this.communityName + ", communityUrl=" + this.communityUrl + ", postType=" + this.postType + ", communityId=" + this.communityId + ", communityThumb=" + this.communityThumb + ", timeStamb=" + this.timeStamp + ", permission=" + this.permission + ", isPromoted=" + this.isPromoted + ", reaction=" + this.reaction + ", verified=" + this.verified + ", pinned=" + this.pinned + ")";
    }

    /**
     * Kotlin data-class hash: start from id, then for each field add its hash (0 for null, 1 or 0
     * for a boolean, the value itself for an int) and multiply by 31. For example, id 2 and name
     * "a" give 2*31=62, then (62+97)*31=4929 before postTime is added. Overflow wraps silently.
     * The mirror fields are left out, which changes nothing since they always equal their sources.
     */
    public int hashCode() {
        int result = this.id * 31;
        result = (result + (this.name != null ? this.name.hashCode() : 0)) * 31;
        result = (result + (this.postTime != null ? this.postTime.hashCode() : 0)) * 31;
        result = (result + (this.avatar != null ? this.avatar.hashCode() : 0)) * 31;
        result = (result + (this.imageThumbnail != null ? this.imageThumbnail.hashCode() : 0)) * 31;
        result = (result + (this.description != null ? this.description.hashCode() : 0)) * 31;
        result = (result + (this.url != null ? this.url.hashCode() : 0)) * 31;
        result = (result + (this.userId != null ? this.userId.hashCode() : 0)) * 31;
        result = (result + (this.type != null ? this.type.hashCode() : 0)) * 31;
        result = (result + (this.liked != null ? this.liked.hashCode() : 0)) * 31;
        result = (result + (this.likes != null ? this.likes.hashCode() : 0)) * 31;
        result = (result + (this.views != null ? this.views.hashCode() : 0)) * 31;
        result = (result + (this.published != null ? this.published.hashCode() : 0)) * 31;
        result = (result + (this.friendStatus ? 1 : 0)) * 31;
        result = (result + (this.imagesGallery != null ? this.imagesGallery.hashCode() : 0)) * 31;
        result = (result + (this.tags != null ? this.tags.hashCode() : 0)) * 31;
        // The isBusiness and commentCount steps share one line; commentCount is added as its raw
        // int value.
        result = ((result + (this.isBusiness != null ? this.isBusiness.hashCode() : 0)) * 31 + this.commentCount) * 31;
        result = (result + (this.phone != null ? this.phone.hashCode() : 0)) * 31;
        result = ((result + (this.isAd != null ? this.isAd.hashCode() : 0)) * 31 + this.subscribedCount) * 31;
        result = (result + (this.isVideoPlaying ? 1 : 0)) * 31;
        result = (result + (this.language != null ? this.language.hashCode() : 0)) * 31;
        result = (result + (this.location != null ? this.location.hashCode() : 0)) * 31;
        result = (result + (this.communityName != null ? this.communityName.hashCode() : 0)) * 31;
        result = (result + (this.communityUrl != null ? this.communityUrl.hashCode() : 0)) * 31;
        result = (result + (this.postType != null ? this.postType.hashCode() : 0)) * 31;
        result = (result + (this.communityId != null ? this.communityId.hashCode() : 0)) * 31;
        result = (result + (this.communityThumb != null ? this.communityThumb.hashCode() : 0)) * 31;
        result = (result + (this.timeStamp != null ? this.timeStamp.hashCode() : 0)) * 31;
        result = (result + (this.permission != null ? this.permission.hashCode() : 0)) * 31;
        // The isPromoted and reaction steps share one line in the same way, with reaction added as
        // its raw value.
        result = ((result + (this.isPromoted ? 1 : 0)) * 31 + this.reaction) * 31;
        result = (result + (this.verified ? 1 : 0)) * 31;
        // The last field, pinned, is added without a final multiply by 31.
        return result + (this.pinned ? 1 : 0);
    }

    /**
     * Checks reference identity first, then type, then every field in hashCode's order;
     * Intrinsics.areEqual treats two nulls as equal and otherwise calls equals. The nested ifs
     * only split one long condition: any mismatch falls through to return false.
     */
    public boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof CommunityPost) {
                CommunityPost other = (CommunityPost) obj;
                if (this.id == other.id && Intrinsics.areEqual(this.name, other.name) && Intrinsics.areEqual(this.postTime, other.postTime) && Intrinsics.areEqual(this.avatar, other.avatar) && Intrinsics.areEqual(this.imageThumbnail, other.imageThumbnail) && Intrinsics.areEqual(this.description, other.description) && Intrinsics.areEqual(this.url, other.url) && Intrinsics.areEqual(this.userId, other.userId) && Intrinsics.areEqual(this.type, other.type) && Intrinsics.areEqual(this.liked, other.liked) && Intrinsics.areEqual(this.likes, other.likes) && Intrinsics.areEqual(this.views, other.views) && Intrinsics.areEqual(this.published, other.published)) {
                    if (this.friendStatus == other.friendStatus && Intrinsics.areEqual(this.imagesGallery, other.imagesGallery) && Intrinsics.areEqual(this.tags, other.tags) && Intrinsics.areEqual(this.isBusiness, other.isBusiness) && this.commentCount == other.commentCount && Intrinsics.areEqual(this.phone, other.phone) && Intrinsics.areEqual(this.isAd, other.isAd) && this.subscribedCount == other.subscribedCount) {
                        if (this.isVideoPlaying == other.isVideoPlaying && Intrinsics.areEqual(this.language, other.language) && Intrinsics.areEqual(this.location, other.location) && Intrinsics.areEqual(this.communityName, other.communityName) && Intrinsics.areEqual(this.communityUrl, other.communityUrl) && Intrinsics.areEqual(this.postType, other.postType) && Intrinsics.areEqual(this.communityId, other.communityId) && Intrinsics.areEqual(this.communityThumb, other.communityThumb) && Intrinsics.areEqual(this.timeStamp, other.timeStamp) && Intrinsics.areEqual(this.permission, other.permission)) {
                            return this.isPromoted == other.isPromoted && this.reaction == other.reaction && this.verified == other.verified && this.pinned == other.pinned;
                        }
                    }
                }
                return false;
            }
            // Anything that is not a CommunityPost, null included, is unequal.
            return false;
        }
        return true;
    }

    /**
     * Takes all 35 fields in toString's order and stores them as given with no null checks, so any
     * String field may be null.
     */
    public CommunityPost(int id, String name, String postTime, String avatar, String imagethumbnail, String description, String url, String userID, String type, String liked, String likes, String views, String published, boolean friendStatus, String imagesGallery, String tags, String isBusiness, int commentCount, String phone, String isAd, int subscribedCount, boolean isVideoPlaying, String language, String location, String communityName, String communityUrl, String postType, String communityId, String communityThumb, String timeStamp, String permission, boolean isPromoted, int reaction, boolean verified, boolean pinned) {

        this.id = id;
        this.name = name;
        this.postTime = postTime;
        this.avatar = avatar;
        // Parameter imagethumbnail, with a lower-case t, is stored in imageThumbnail.
        this.imageThumbnail = imagethumbnail;
        this.description = description;
        this.url = url;
        this.userId = userID;
        this.type = type;
        this.liked = liked;
        this.likes = likes;
        this.views = views;
        this.published = published;
        this.friendStatus = friendStatus;
        this.imagesGallery = imagesGallery;
        this.tags = tags;
        this.isBusiness = isBusiness;
        this.commentCount = commentCount;
        this.phone = phone;
        this.isAd = isAd;

        this.subscribedCount = subscribedCount;
        this.isVideoPlaying = isVideoPlaying;
        this.language = language;
        this.location = location;

        this.communityName = communityName;
        this.communityUrl = communityUrl;
        this.postType = postType;
        this.communityId = communityId;
        this.communityThumb = communityThumb;
        // Each timestamp field and each permission field gets the same reference as its partner;
        // being final, each pair stays identical for the life of the post.
        this.timeStamp = timeStamp;
        this.timestamp = timeStamp;
        this.permission = permission;
        this.permissionCode = permission;
        this.isPromoted = isPromoted;
        this.reaction = reaction;
        this.verified = verified;
        this.pinned = pinned;
    }

    /**
     * The same post as the feed parsers build it, with two more numbers after pinned (0 and 4 or
     * 0 and 6) that nothing reads.
     */
    public CommunityPost(int id, String name, String postTime, String avatar, String imagethumbnail, String description, String url, String userID, String type, String liked, String likes, String views, String published, boolean friendStatus, String imagesGallery, String tags, String isBusiness, int commentCount, String phone, String isAd, int subscribedCount, boolean isVideoPlaying, String language, String location, String communityName, String communityUrl, String postType, String communityId, String communityThumb, String timeStamp, String permission, boolean isPromoted, int reaction, boolean verified, boolean pinned, int unusedFlags, int unusedMask) {
        // Delegates with the first 35 arguments; unusedFlags and unusedMask are not stored
        // anywhere.
        this(id, name, postTime, avatar, imagethumbnail, description, url, userID, type, liked, likes, views, published, friendStatus, imagesGallery, tags, isBusiness, commentCount, phone, isAd, subscribedCount, isVideoPlaying, language, location, communityName, communityUrl, postType, communityId, communityThumb, timeStamp, permission, isPromoted, reaction, verified, pinned);
    }

}
