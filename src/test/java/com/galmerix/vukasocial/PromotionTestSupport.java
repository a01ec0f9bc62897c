/*
 * Base class shared by the promotion and notification tests. A before/after pair replaces the
 * JVM-wide default ProxySelector and puts the saved one back. Static helpers start the next
 * activity from a recorded intent, lay out lists, read TextViews, pick an item in a single-choice
 * dialog, confirm alert dialogs and advance the main looper's clock. The dialog helpers end by
 * draining the main looper so that the work a click posts has run before the caller asserts.
 */
package com.galmerix.vukasocial;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.time.Duration;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/**
 * Helpers of the promotion area's tests. Every connection to a host other than 127.0.0.1 (an
 * image Glide loads from https://server.example/..., the language-detection service) goes to a
 * closed local port instead, so no test reaches another address.
 */
public abstract class PromotionTestSupport extends AppTestSupport {
    /**
     * Saved before each test and restored after it, so the replacement does not carry over to
     * later tests in the same JVM.
     */
    private ProxySelector previous;

    @Before
    public void onlyLocalConnections() {
        previous = ProxySelector.getDefault();
        ProxySelector.setDefault(new ProxySelector() {
            @Override
            public List<Proxy> select(URI uri) {
                if ("127.0.0.1".equals(uri.getHost())) {
                    return List.of(Proxy.NO_PROXY);
                }
                // Every other host is routed through an HTTP proxy on port 9 of the loopback
                // address, so such requests fail locally.
                return List.of(new Proxy(Proxy.Type.HTTP, new InetSocketAddress("127.0.0.1", 9)));
            }

            // Failures are ignored: nothing is retried and no other route is offered.
            @Override
            public void connectFailed(URI uri, SocketAddress address, IOException e) {
            }
        });
    }

    @After
    public void restoreConnections() {
        ProxySelector.setDefault(previous);
    }

    /** The screen the activity started last, created and resumed. */
    protected static <T extends Activity> T next(Activity from, Class<T> screen) {
        // getNextStartedActivity consumes the recorded intent; a different target class fails the
        // assertion before the screen is built.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Waits until the activity starts another one. */
    protected void waitForStart(Activity from) {
        // Peeking leaves the intent in place, so next() can still consume it afterwards.
        waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
    }

    /** The list, laid out so that its rows exist. */
    protected static RecyclerView laidOut(RecyclerView list) {
        // A zero measure spec is UNSPECIFIED; the explicit 1000 by 2000 layout then gives the list
        // room to create its visible rows.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        return list;
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    protected static String text(android.view.View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Clicks the view, then the item of the single-choice dialog it opens. */
    protected static void choose(Activity activity, int id, int item) {
        activity.findViewById(id).performClick();
        // The view is expected to open an AlertDialog whose list holds the choices; the item is
        // clicked through the list view's shadow.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        shadowOf(dialog.getListView()).performItemClick(item);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits for a dialog to show, then clicks its positive button. */
    protected void answerDialog() {
        // Waits until the latest dialog is an AlertDialog that is showing, since dialogs may
        // appear only after asynchronous replies.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the time pass after which a screen waiting for a payment asks for its status again. */
    protected static void passTime(long millis) {
        // idleFor moves the main looper's clock forward and runs every task that falls due in that
        // span.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}
