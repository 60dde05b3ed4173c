/*
 * Closes a resource after a block of work while keeping that block's own exception as the primary
 * error.
 */
package app.io;

import java.io.Closeable;

import kotlin.ExceptionsKt;

public abstract class Closeables {
    public static final void closeSafely(final Closeable closeable, final Throwable throwable) {
        try {
            if (closeable != null) {
                // With no primary error a close failure propagates; otherwise it is attached to
                // that error as suppressed and not thrown.
                if (throwable == null) {
                    closeable.close();
                } else {
                    try {
                        closeable.close();
                    } catch (Throwable closeThrowable) {
                        ExceptionsKt.addSuppressed(throwable, closeThrowable);
                    }
                }
            }
        } catch (Throwable thrown) {
            // The call never returns normally; its RuntimeException return type only lets this
            // line be written as a throw statement.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
