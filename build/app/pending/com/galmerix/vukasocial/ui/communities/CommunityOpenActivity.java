// Placeholder for compiling only (see build/app/pending/README.md): the screen is another area's.
package com.galmerix.vukasocial.ui.communities;

public final class CommunityOpenActivity extends android.app.Activity {
}
