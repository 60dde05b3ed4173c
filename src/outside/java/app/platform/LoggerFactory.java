/*
 * Returns an EnabledLogger when enabled is true, otherwise a NoopLogger.
 */
package app.platform;

public abstract class LoggerFactory {
    public static final Logger create(boolean enabled) {
        return enabled ? new EnabledLogger() : new NoopLogger();
    }
}
