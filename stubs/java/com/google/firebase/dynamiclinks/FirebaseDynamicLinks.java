/*
 * Stand-in for Firebase (com.google.firebase), written for this project from the calls the app
 * makes. It is not the original library, and it talks to no server.
 */
package com.google.firebase.dynamiclinks;

import android.content.Intent;
import android.net.Uri;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

/** Builds links and reads the deep link an app was opened with. */
public final class FirebaseDynamicLinks {
    private static final FirebaseDynamicLinks INSTANCE = new FirebaseDynamicLinks();

    private FirebaseDynamicLinks() {
    }

    public static FirebaseDynamicLinks getInstance() {
        return INSTANCE;
    }

    public DynamicLink.Builder createDynamicLink() {
        return new DynamicLink.Builder();
    }

    /**
     * The link is the Intent's data Uri, or the Uri in its "link" query parameter when it has one.
     * The Task's result is null when the Intent has no data.
     */
    public Task<PendingDynamicLinkData> getDynamicLink(Intent intent) {
        Uri data = intent == null ? null : intent.getData();
        if (data == null) {
            return Tasks.forResult(null);
        }
        String inner = data.isHierarchical() ? data.getQueryParameter("link") : null;
        Uri link = inner != null && !inner.isEmpty() ? Uri.parse(inner) : data;
        return Tasks.forResult(new PendingDynamicLinkData(link));
    }
}
