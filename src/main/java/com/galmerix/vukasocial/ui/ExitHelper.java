package com.galmerix.vukasocial.ui;

/**
 * Called by the screens that close from their menu's close item, after finish(). The screen below
 * comes back as it was, so nothing more has to happen.
 */
public final class ExitHelper {

    private ExitHelper() {
    }

    public static void onClose() {
    }

    /** The same close action under the name ListAllPostForPromotion uses. */
    public static void exit() {
        onClose();
    }
}
