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

    /** Called by the creation screens as they leave; nothing more has to happen either. */
    public static void exit() {
    }

    /** Called by the upload screen as it leaves. */
    public static void onExit() {
    }
}
