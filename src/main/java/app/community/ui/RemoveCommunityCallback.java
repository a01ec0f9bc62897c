package app.community.ui;

import app.data.post.CommunityPost;

/**
 * Removes the community from the list and refreshes only when the reply passes the "Success"
 * check. Errors and other replies leave the list as it is.
 */
public final class RemoveCommunityCallback implements b.d.e.j {
    public final ContentAdapter fragment;
    public final CommunityPost community;

    @Override
    public void a(b.d.c.a anError) {
    }

    @Override
    public void b(String response) {
        if (response == null) {
            z.o.c.h.g();
            throw null;
        }

        if (z.t.g.a(response, "Success", false, 2)) {
            this.fragment.contentList.remove(this.community);
            this.fragment.refresher.refresh();
        }

    }

    public RemoveCommunityCallback(ContentAdapter fragment, CommunityPost community) {
        this.fragment = fragment;
        this.community = community;
    }
}
