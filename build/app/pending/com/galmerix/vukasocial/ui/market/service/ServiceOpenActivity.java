// Placeholder for compiling only (see build/app/pending/README.md): the screen is another area's.
package com.galmerix.vukasocial.ui.market.service;

public final class ServiceOpenActivity extends android.app.Activity {
}
