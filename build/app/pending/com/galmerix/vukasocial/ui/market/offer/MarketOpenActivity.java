// Placeholder for compiling only (see build/app/pending/README.md): the screen is another area's.
package com.galmerix.vukasocial.ui.market.offer;

public final class MarketOpenActivity extends android.app.Activity {
}
