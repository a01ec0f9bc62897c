// Placeholder for compiling only (see build/app/pending/README.md): the screen is another area's.
package com.galmerix.vukasocial.ui.market.events;

public final class EventOpenActivity extends android.app.Activity {
}
