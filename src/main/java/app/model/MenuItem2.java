package app.model;

import java.util.ArrayList;

/**
 * Menu entry that may hold nested entries in children, which can be null. badge is set by the
 * constructor though declared after it.
 */
public final class MenuItem2 {
    public String action_url;
    public ArrayList<MenuItem2> children;
    public String icon_url;
    public String subtitle;
    public String title;
    public String type;

    public MenuItem2(String title, String subtitle, String icon_url, String action_url, ArrayList<MenuItem2> children, String type,String badge) {
        this.title = title;
        this.subtitle = subtitle;
        this.icon_url = icon_url;
        this.action_url = action_url;
        this.children = children;
        this.type = type;
        this.badge = badge;
        // The same comment under the names the comment list and its buttons read.
        this.comment = title;
        this.name = subtitle;
        this.userId = icon_url;
        this.iconUrl = icon_url;
        this.profilePath = action_url;
        this.innerComments = children;
        this.time = type;
        
    }
    
     public String badge;

    /** A comment: its text, author's name, author's id (twice), avatar path, replies and time. */
    public String comment;
    public String name;
    public String userId;
    public String iconUrl;
    public String profilePath;
    public ArrayList<MenuItem2> innerComments;
    public String time;
}
