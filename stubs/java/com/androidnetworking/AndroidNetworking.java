/*
 * Stand-in for the Fast Android Networking library (com.androidnetworking), written for this
 * project from the calls the app makes. It is not the original library.
 */
package com.androidnetworking;

import androidx.annotation.NonNull;

import com.androidnetworking.common.ANRequest;

/**
 * Starts requests, and holds the test setting that sends the app's server requests elsewhere.
 *
 * <p>The app's server is "https://server.example/". Any request URL beginning with that is
 * rewritten to begin with the base URL override instead: the one given to
 * {@link #setBaseUrlOverride}, or else the Java system property "vuka.server"
 * (for example -Dvuka.server=http://127.0.0.1:8080/). With neither set, such a request fails
 * with a "connectionError" and is never sent. A URL naming server.example in any other way
 * (http://, another port) fails the same way, so nothing ever goes to server.example.
 *
 * <p>The builders returned here are marked {@code @NonNull} (androidx.annotation) so that Kotlin
 * callers can use them without null checks.
 */
@SuppressWarnings("rawtypes")
public final class AndroidNetworking {

    /** The system property read when no override is set in code. */
    public static final String SERVER_PROPERTY = "vuka.server";

    private static volatile String baseUrlOverride;

    private AndroidNetworking() {
    }

    @NonNull
    public static ANRequest.GetRequestBuilder get(String url) {
        return new ANRequest.GetRequestBuilder<>(url);
    }

    @NonNull
    public static ANRequest.PostRequestBuilder post(String url) {
        return new ANRequest.PostRequestBuilder<>(url);
    }

    @NonNull
    public static ANRequest.MultiPartBuilder upload(String url) {
        return new ANRequest.MultiPartBuilder<>(url);
    }

    /**
     * Sets the base URL that replaces "https://server.example/" in request URLs, such as
     * "http://127.0.0.1:8080/". Null clears it, so the "vuka.server" property applies again.
     */
    public static void setBaseUrlOverride(String baseUrl) {
        baseUrlOverride = baseUrl;
    }

    /**
     * The base URL in force, ending with "/": the one set in code, else the "vuka.server"
     * property, else null.
     */
    public static String getBaseUrlOverride() {
        String base = baseUrlOverride;
        if (base == null || base.trim().isEmpty()) {
            base = System.getProperty(SERVER_PROPERTY);
        }
        if (base == null || base.trim().isEmpty()) {
            return null;
        }
        base = base.trim();
        return base.endsWith("/") ? base : base + "/";
    }
}
