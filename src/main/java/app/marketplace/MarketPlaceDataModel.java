/*
 * Value type for one marketplace listing, built from a response object and compared field by
 * field. Equality and hashCode cover all nineteen fields, so they decide the duplicate check when
 * pages are merged and which entry is removed after a delete. toString prints each field with a
 * label. The type is Serializable so that an item can travel as an Intent extra to the editor.
 */
package app.marketplace;

import java.io.Serializable;

import kotlin.jvm.internal.Intrinsics;

public final class MarketPlaceDataModel implements Serializable {
    public final String timestamp;
    /**
     * Identifies the item to the server; it is sent as the delete parameter and as PAGE_URL when
     * promoting.
     */
    public final String url;
    /**
     * "marketoffers", "service" and "event" each choose a delete parameter name. Other values are
     * kept, but then no id parameter is sent.
     */
    public final String type;
    public final String title;
    public final String description;
    /**
     * May be null: the constructor does not check it, unlike most string fields.
     */
    public final String price;
    public final String userId;
    /**
     * Holds the response's creationTimeBeautify text.
     */
    public final String postTime;
    public final String latitude;
    public final String longitude;
    /**
     * May list several paths separated by ";", the first of which is used as the promotion
     * thumbnail.
     */
    public final String imagePath;
    public final String mobile;
    /**
     * The response listener turns an absent category into "other", but the field itself may still
     * be null.
     */
    public final String category;
    public final String venue;
    public final String dateTime;
    /**
     * Kept as text; the response listener stores a float rendering such as "4.0", or "1.0" when
     * the rating is absent.
     */
    public final String rating;
    public final String hostedBy;
    /**
     * Checked non-null; the response listener defaults it to "dev".
     */
    public final String language;
    /**
     * The only non-final field, yet it still takes part in equals and hashCode. Changing it on an
     * item already in a list therefore changes how contains and remove match that item.
     */
    public boolean promoted;

    /**
     * Twelve string parameters are null-checked and throw on null, using the Kotlin parameter
     * names. price, category, venue, dateTime, rating and hostedBy may be null, and equals,
     * hashCode and toString handle null in those fields.
     */
    public MarketPlaceDataModel(String timestamp, String url, String type, String title, String description, String price, String userId, String postTime, String latitude, String longitude, String imagePath, String mobile, String category, String venue, String dateTime, String rating, String hostedBy, String language, boolean promoted) {
        if (timestamp == null) {
            Intrinsics.checkNotNullParameter(timestamp, "timestamp");
            throw null;
        }
        if (url == null) {
            Intrinsics.checkNotNullParameter(url, "url");
            throw null;
        }
        if (type == null) {
            Intrinsics.checkNotNullParameter(type, "type");
            throw null;
        }
        if (title == null) {
            Intrinsics.checkNotNullParameter(title, "title");
            throw null;
        }
        if (description == null) {
            Intrinsics.checkNotNullParameter(description, "desc");
            throw null;
        }
        if (userId == null) {
            Intrinsics.checkNotNullParameter(userId, "userID");
            throw null;
        }
        if (postTime == null) {
            Intrinsics.checkNotNullParameter(postTime, "postTime");
            throw null;
        }
        if (latitude == null) {
            Intrinsics.checkNotNullParameter(latitude, "lat");
            throw null;
        }
        if (longitude == null) {
            Intrinsics.checkNotNullParameter(longitude, "lng");
            throw null;
        }
        if (imagePath == null) {
            Intrinsics.checkNotNullParameter(imagePath, "imagepath");
            throw null;
        }
        if (mobile == null) {
            Intrinsics.checkNotNullParameter(mobile, "mobile");
            throw null;
        }
        if (language == null) {
            Intrinsics.checkNotNullParameter(language, "language");
            throw null;
        }
        this.timestamp = timestamp;
        this.url = url;
        this.type = type;
        this.title = title;
        this.description = description;
        this.price = price;
        this.userId = userId;
        this.postTime = postTime;
        this.latitude = latitude;
        this.longitude = longitude;
        this.imagePath = imagePath;
        this.mobile = mobile;
        this.category = category;
        this.venue = venue;
        this.dateTime = dateTime;
        this.rating = rating;
        this.hostedBy = hostedBy;
        this.language = language;
        this.promoted = promoted;
    }

    @Override
    public boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof MarketPlaceDataModel) {
                MarketPlaceDataModel marketPlaceDataModel = (MarketPlaceDataModel) obj;
                // areEqual tolerates null, so two nulls compare equal. Every field must match,
                // including the display text in postTime and rating, so items whose postTime text
                // differs are distinct.
                return Intrinsics.areEqual(this.timestamp, marketPlaceDataModel.timestamp) && Intrinsics.areEqual(this.url, marketPlaceDataModel.url) && Intrinsics.areEqual(this.type, marketPlaceDataModel.type) && Intrinsics.areEqual(this.title, marketPlaceDataModel.title) && Intrinsics.areEqual(this.description, marketPlaceDataModel.description) && Intrinsics.areEqual(this.price, marketPlaceDataModel.price) && Intrinsics.areEqual(this.userId, marketPlaceDataModel.userId) && Intrinsics.areEqual(this.postTime, marketPlaceDataModel.postTime) && Intrinsics.areEqual(this.latitude, marketPlaceDataModel.latitude) && Intrinsics.areEqual(this.longitude, marketPlaceDataModel.longitude) && Intrinsics.areEqual(this.imagePath, marketPlaceDataModel.imagePath) && Intrinsics.areEqual(this.mobile, marketPlaceDataModel.mobile) && Intrinsics.areEqual(this.category, marketPlaceDataModel.category) && Intrinsics.areEqual(this.venue, marketPlaceDataModel.venue) && Intrinsics.areEqual(this.dateTime, marketPlaceDataModel.dateTime) && Intrinsics.areEqual(this.rating, marketPlaceDataModel.rating) && Intrinsics.areEqual(this.hostedBy, marketPlaceDataModel.hostedBy) && Intrinsics.areEqual(this.language, marketPlaceDataModel.language) && this.promoted == marketPlaceDataModel.promoted;
            }
            // Any object that is not a MarketPlaceDataModel, including null, is unequal; identity
            // has already returned true below.
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        String str = this.timestamp;


        // Standard 31-multiplier polynomial: each field's hash, or 0 for null, is added, and the
        // running sum is multiplied by 31 before the next field, with int overflow wrapping
        // silently.
        int r0 = (str != null ? str.hashCode() : 0) * 31;
        String str2 = this.url;


        int r02 = (r0 + (str2 != null ? str2.hashCode() : 0)) * 31;
        String str3 = this.type;


        int r03 = (r02 + (str3 != null ? str3.hashCode() : 0)) * 31;
        String str4 = this.title;


        int r04 = (r03 + (str4 != null ? str4.hashCode() : 0)) * 31;
        String str5 = this.description;


        int r05 = (r04 + (str5 != null ? str5.hashCode() : 0)) * 31;
        String str6 = this.price;


        int r06 = (r05 + (str6 != null ? str6.hashCode() : 0)) * 31;
        String str7 = this.userId;


        int r07 = (r06 + (str7 != null ? str7.hashCode() : 0)) * 31;
        String str8 = this.postTime;


        int r08 = (r07 + (str8 != null ? str8.hashCode() : 0)) * 31;
        String str9 = this.latitude;


        int r09 = (r08 + (str9 != null ? str9.hashCode() : 0)) * 31;
        String str10 = this.longitude;


        int r010 = (r09 + (str10 != null ? str10.hashCode() : 0)) * 31;
        String str11 = this.imagePath;


        int r011 = (r010 + (str11 != null ? str11.hashCode() : 0)) * 31;
        String str12 = this.mobile;


        int r012 = (r011 + (str12 != null ? str12.hashCode() : 0)) * 31;
        String str13 = this.category;


        int r013 = (r012 + (str13 != null ? str13.hashCode() : 0)) * 31;
        String str14 = this.venue;


        int r014 = (r013 + (str14 != null ? str14.hashCode() : 0)) * 31;
        String str15 = this.dateTime;


        int r015 = (r014 + (str15 != null ? str15.hashCode() : 0)) * 31;
        String str16 = this.rating;


        int r016 = (r015 + (str16 != null ? str16.hashCode() : 0)) * 31;
        String str17 = this.hostedBy;


        int r017 = (r016 + (str17 != null ? str17.hashCode() : 0)) * 31;
        String str18 = this.language;


        int r018 = (r017 + (str18 != null ? str18.hashCode() : 0)) * 31;
        int i2 = this.promoted ? 1 : 0;
        // promoted adds 1 or 0 last, so two items differing only in that flag have hash codes one
        // apart, for example h and h + 1.
        return r018 + (i2 != 0 ? 1 : i2);
    }

    @Override
    public String toString() {
        // Some labels differ from the field names, for example desc, userID, lat, lng, imagepath
        // and ispromoted. StringBuilder prints null fields as "null".
        StringBuilder builder = new StringBuilder("MarketPlaceDataModel(timestamp=");
        builder.append(this.timestamp);
        builder.append(", url=");
        builder.append(this.url);
        builder.append(", type=");
        builder.append(this.type);
        builder.append(", title=");
        builder.append(this.title);
        builder.append(", desc=");
        builder.append(this.description);
        builder.append(", price=");
        builder.append(this.price);
        builder.append(", userID=");
        builder.append(this.userId);
        builder.append(", postTime=");
        builder.append(this.postTime);
        builder.append(", lat=");
        builder.append(this.latitude);
        builder.append(", lng=");
        builder.append(this.longitude);
        builder.append(", imagepath=");
        builder.append(this.imagePath);
        builder.append(", mobile=");
        builder.append(this.mobile);
        builder.append(", category=");
        builder.append(this.category);
        builder.append(", venue=");
        builder.append(this.venue);
        builder.append(", datetime=");
        builder.append(this.dateTime);
        builder.append(", rating=");
        builder.append(this.rating);
        builder.append(", hostedBy=");
        builder.append(this.hostedBy);
        builder.append(", language=");
        builder.append(this.language);
        builder.append(", ispromoted=");
        builder.append(this.promoted);
        builder.append(")");
        return builder.toString();
    }
}
