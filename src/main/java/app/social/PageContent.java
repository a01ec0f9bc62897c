/*
 * Adds no fields or behaviour: its six arguments go straight to MyContent, so a PageContent
 * differs from a MyContent only by its class.
 */
package app.social;

/**
 * One of the user's posts in ListAllPostForPromotion, as PromotionPostsCallback reads it from
 * listPromotedContents.py: a MyContent whose last field is the community's name ("" for posts
 * outside a community, such as market items).
 */
public final class PageContent extends MyContent {

    public PageContent(String url, String title, String type, String thumbnail, String createdTime, String communityName) {
        super(url, title, type, thumbnail, createdTime, communityName);
    }
}
