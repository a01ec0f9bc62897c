/*
 * Handles a click according to an action number fixed at construction, and casts owner to
 * CommunityDetailedOpen. Action 0 opens the invite fragment with that page's community id and
 * privacy; action 1 starts the page's storage permission request.
 */
package com.galmerix.vukasocial.ui.communities;

import android.view.View;

import app.community.ui.InviteFriendsFragment;

public final class CommunityOpenClickListener implements View.OnClickListener {
    public final int action;
    /**
     * Must be a CommunityDetailedOpen for actions 0 and 1, since both cast it.
     */
    public final Object owner;

    public CommunityOpenClickListener(int action, Object owner) {
        this.action = action;
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        switch (action) {
            case  0: {
                CommunityDetailedOpen open = (CommunityDetailedOpen) this.owner;
                InviteFriendsFragment inviteFragment = new InviteFriendsFragment(open.communityId, open, open.privacy);
                inviteFragment.show(open.getSupportFragmentManager(), "select");
                return;
            }

            case  1: {
                CommunityDetailedOpen.requestStoragePermissions((CommunityDetailedOpen) this.owner);
                return;
            }

            default: {
                // Any action other than 0 or 1 throws a NullPointerException here.
                throw null;
            }
        }
    }
}
