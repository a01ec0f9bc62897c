// Placeholder for compiling only (see build/app/pending/README.md): the screen is another area's.
package com.galmerix.vukasocial.ui.ads_and_promotion;

public final class PromoteContentActivity extends android.app.Activity {
}
