/*
 * Stand-in for Firebase (com.google.firebase), written for this project from the calls the app
 * makes. It is not the original library, and it talks to no server.
 */
package com.google.firebase;

/** The one default app; needs no initialisation. */
public final class FirebaseApp {
    private static final FirebaseApp INSTANCE = new FirebaseApp();

    private final FirebaseOptions options = new FirebaseOptions("stand-in");

    private FirebaseApp() {
    }

    public static FirebaseApp getInstance() {
        return INSTANCE;
    }

    public FirebaseOptions getOptions() {
        return options;
    }
}
