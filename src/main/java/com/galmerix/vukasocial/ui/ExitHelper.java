/*
 * Gives screens a shared close hook under three names. exit() and onExit() forward to onClose(),
 * which has an empty body, so calling any of them has no further effect.
 */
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

    /** The same close, as the other screens name it. */
    public static void exit() {
        onClose();
    }

    public static void onExit() {
        onClose();
    }
}
