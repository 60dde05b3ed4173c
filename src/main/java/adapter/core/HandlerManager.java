package adapter.core;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

/**
 * Manages background and main thread handlers for asynchronous operations.
 */
public class HandlerManager {

    private final Handler ioHandler;
    private final Handler mainHandler;
    private final Handler controllerHandler;

    /**
     * The holder idiom creates the manager, and starts its threads, on first use. Class loading
     * makes this thread-safe.
     */
    private static class Holder {
        private static final HandlerManager INSTANCE = new HandlerManager();
    }

    public static HandlerManager getInstance() {
        return Holder.INSTANCE;
    }

    // Private constructor
    private HandlerManager() {
        // Background handler
        HandlerThread ioThread = new HandlerThread("io.github.sampledev.prilaren");
        // The thread has to be started before getLooper() returns a looper.
        ioThread.start();
        ioHandler = new Handler(ioThread.getLooper());

        // Main thread handler
        mainHandler = new Handler(Looper.getMainLooper());

        // Background controller handler
        HandlerThread adControllerThread = new HandlerThread("io.github.sampledev.prilaren.controller");
        adControllerThread.start();
        // The controller handler has no getter here, so nothing outside this class can post work
        // to it.
        controllerHandler = new Handler(adControllerThread.getLooper());
    }

    /**
     * Returns the background handler.
     *
     * @return ioHandler
     */
    public Handler getIoHandler() {
        return ioHandler;
    }

    /**
     * Returns the main thread handler.
     *
     * @return mainHandler
     */
    public Handler getMainHandler() {
        return mainHandler;
    }
}
