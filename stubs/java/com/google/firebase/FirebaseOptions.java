/*
 * Stand-in for Firebase (com.google.firebase), written for this project from the calls the app
 * makes. It is not the original library, and it talks to no server.
 */
package com.google.firebase;

/** The app's options; the API key is the placeholder "stand-in". */
public final class FirebaseOptions {
    private final String apiKey;

    FirebaseOptions(String apiKey) {
        this.apiKey = apiKey;
    }

    public String getApiKey() {
        return apiKey;
    }
}
