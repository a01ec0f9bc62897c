/*
 * Mutable holder pairing a page id with its title.
 */
package app.ads.promotion;

public final class PageInfo {

    public String pageId;

    public String pageTitle;

    public PageInfo(String pageId, String pageTitle) {
        super();
        this.pageId = pageId;
        this.pageTitle = pageTitle;
    }
}
