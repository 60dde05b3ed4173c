/*
 * Holds one process-wide Object returned by getLock, so every caller synchronizing on it shares
 * the same monitor.
 */
package app.serialization;

public abstract class SerializerLock {
    private static final Object lock = new Object();

    public static final Object getLock() {
        return lock;
    }
}
