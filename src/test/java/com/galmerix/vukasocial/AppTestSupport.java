/*
 * Base class for the Robolectric tests. Around every test it starts a StubServer, points
 * AndroidNetworking's base URL override at it, and swaps Glide's URL loader so that images come
 * from the same server. Subclasses call signedIn to seed a user and the stored session,
 * connectionDown to cut requests off, and waitFor to let replies from the server's thread reach
 * the main looper. The @After step drains pending work and then undoes the overrides.
 */
package com.galmerix.vukasocial;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import app.prefs.PrefsStore;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.internal.ANRequestQueue;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;
import com.bumptech.glide.load.model.stream.HttpGlideUrlLoader;

import java.io.InputStream;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;
import stubserver.User;

/** Starts the backend stand-in for each test and points the app's requests at it. */
public abstract class AppTestSupport {
    public static final String PHONE = "0026771234567";
    protected StubServer server;

    @Before
    public void startServer() throws Exception {
        // The base URL is read back from the started server rather than built from the argument.
        server = StubServer.start(0);
        AndroidNetworking.setBaseUrlOverride(server.baseUrl());
        // Runs after the override is set, so every GlideUrl-to-stream load passes through
        // LocalImages. Glide.tearDown in stopServer drops this registry, so each test registers
        // the loader again.
        Glide.get(context()).getRegistry().replace(GlideUrl.class, InputStream.class, new LocalImages());
    }

    /** Glide's image requests for https://server.example/ go to the server stand-in too. */
    private static final class LocalImages implements ModelLoaderFactory<GlideUrl, InputStream>, ModelLoader<GlideUrl, InputStream> {
        private final HttpGlideUrlLoader http = new HttpGlideUrlLoader();

        @Override
        public LoadData<InputStream> buildLoadData(GlideUrl url, int width, int height, Options options) {
            // The override is read on every load, so connectionDown sends images to the closed
            // port too. URLs without the prefix pass through unchanged.
            String local = url.toStringUrl().replace("https://server.example/", AndroidNetworking.getBaseUrlOverride());
            return http.buildLoadData(new GlideUrl(local), width, height, options);
        }

        @Override
        public boolean handles(GlideUrl url) {
            // Claims every GlideUrl; the ones that don't match are simply not rewritten.
            return true;
        }

        @Override
        public ModelLoader<GlideUrl, InputStream> build(MultiModelLoaderFactory factory) {
            // One object is both the factory and the loader, so the registry shares this single
            // instance.
            return this;
        }

        @Override
        public void teardown() {
        }
    }

    @After
    public void stopServer() {
        // An answer still on its way would be handled during the next test's set-up, after Glide
        // is torn down: the app handles every answer here first.
        waitFor(() -> ANRequestQueue.getInstance().isIdle() && shadowOf(Looper.getMainLooper()).isIdle());
        AndroidNetworking.setBaseUrlOverride(null);
        Glide.tearDown();
        // Stopped last, once nothing is left waiting on it.
        server.stop();
    }

    protected Context context() {
        return RuntimeEnvironment.getApplication();
    }

    protected PrefsStore prefs() {
        return new PrefsStore(context());
    }

    /** A user signed in as the app stores it after the one-time password, in the given ecosystem. */
    protected User signedIn(String ecosystem) {
        // Only the server's state holds this user; the stored token, id and name all come from it,
        // so no sign-in screen is involved.
        User user = server.state().addUser(PHONE, "Neo", "neo@mail.example", "Male", "30");
        PrefsStore prefs = prefs();
        prefs.setBaseUrl("https://server.example/test/");
        prefs.setToken(server.state().signIn(user));
        prefs.setUserId(user.userID);
        prefs.setName(user.name);
        prefs.setEnv(ecosystem);
        // An empty ecosystem leaves the display name empty too.
        prefs.setEnvName(ecosystem.isEmpty() ? "" : "Vuka Botswana");
        return user;
    }

    /** Sends the app's requests to a closed port, as when the connection is down, or back to the server. */
    protected void connectionDown(boolean down) {
        // Requests then fail when they connect; passing false restores the server URL that
        // startServer set.
        AndroidNetworking.setBaseUrlOverride(down ? "http://127.0.0.1:1/" : server.baseUrl());
    }

    /** Runs the main looper until the condition holds (replies arrive from the server's thread). */
    protected void waitFor(BooleanSupplier condition) {
        // Ten-second deadline from the first call. Each pass idles the main looper before testing,
        // so callbacks posted by replies have already run, then sleeps 10 ms. A condition that is
        // already true after the first idle returns with no sleep; a timeout or an interruption
        // fails the test with AssertionError.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
