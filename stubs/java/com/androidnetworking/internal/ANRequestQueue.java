/*
 * Stand-in for the Fast Android Networking library (com.androidnetworking), written for this
 * project from the calls the app makes. It is not the original library.
 */
package com.androidnetworking.internal;

import com.androidnetworking.common.ANRequest;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

/** Runs requests on a small pool of background threads. */
public final class ANRequestQueue {

    private static final int THREADS = 4;
    private static final ANRequestQueue INSTANCE = new ANRequestQueue();

    private final AtomicInteger threadCount = new AtomicInteger();
    private final AtomicInteger pending = new AtomicInteger();
    private final ExecutorService executor = Executors.newFixedThreadPool(THREADS, runnable -> {
        Thread thread = new Thread(runnable, "ANRequestQueue-" + threadCount.incrementAndGet());
        thread.setDaemon(true);
        return thread;
    });

    private ANRequestQueue() {
    }

    public static ANRequestQueue getInstance() {
        return INSTANCE;
    }

    /**
     * Sends the request in the background. What it asks for is read from its mResponseType, and
     * the listener for that type is called on the main thread with the result or an ANError.
     */
    public void addRequest(ANRequest<?> request) {
        pending.incrementAndGet();
        // Requests run in arrival order whatever their priority, and nothing is returned, whereas
        // the library's addRequest returns the request and runs higher priorities first.
        executor.execute(() -> {
            try {
                request.run();
            } finally {
                pending.decrementAndGet();
            }
        });
    }

    /** Whether every request added has been sent and its result handed to the main thread. */
    public boolean isIdle() {
        // The library has no such check.
        return pending.get() == 0;
    }
}
