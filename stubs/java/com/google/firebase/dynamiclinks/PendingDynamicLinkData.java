/*
 * Stand-in for Firebase (com.google.firebase), written for this project from the calls the app
 * makes. It is not the original library, and it talks to no server.
 */
package com.google.firebase.dynamiclinks;

import android.net.Uri;

/** A deep link found in an Intent by FirebaseDynamicLinks.getDynamicLink. */
public final class PendingDynamicLinkData {
    private final Uri link;

    PendingDynamicLinkData(Uri link) {
        this.link = link;
    }

    public Uri getLink() {
        return link;
    }
}
