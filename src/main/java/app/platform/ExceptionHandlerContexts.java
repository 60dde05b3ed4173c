/*
 * Builds a coroutine context pairing a SupervisorJob with a handler that discards uncaught
 * exceptions.
 */
package app.platform;

import kotlin.coroutines.AbstractCoroutineContextElement;
import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.CoroutineExceptionHandler;
import kotlinx.coroutines.Job;
import kotlinx.coroutines.SupervisorKt;

public abstract class ExceptionHandlerContexts {
    public static final CoroutineContext withHandler(final Job parent) {
        // As a supervisor child of parent, a failing child coroutine does not cancel its siblings
        // or the parent; a null parent gives a root job.
        CoroutineContext supervisor = SupervisorKt.SupervisorJob(parent);
        // Handler that ignores every uncaught exception
        final class SilentExceptionHandler extends AbstractCoroutineContextElement implements CoroutineExceptionHandler {
            public SilentExceptionHandler(CoroutineExceptionHandler.Key handlerKey) {
                super(handlerKey);
            }

            @Override
            public void handleException(CoroutineContext context, Throwable exception) {}
        }
        return supervisor.plus(new SilentExceptionHandler(CoroutineExceptionHandler.Key));
    }

    public static CoroutineContext withHandler$default(Job parent, int mask, Object marker) {
        // Bit 1 of mask marks parent as omitted, so it falls back to null whatever was passed.
        if ((mask & 1) != 0) {
            parent = null;
        }
        return withHandler(parent);
    }
}
