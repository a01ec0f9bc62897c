// Placeholder for compiling only (see build/app/pending/README.md): the screen is another area's.
package com.galmerix.vukasocial.ui.contentcreation;

public final class CreateAudioActivity extends android.app.Activity {
}
