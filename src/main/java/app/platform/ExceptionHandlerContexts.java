package app.platform;

import kotlin.coroutines.AbstractCoroutineContextElement;
import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.CoroutineExceptionHandler;
import kotlinx.coroutines.Job;
import kotlinx.coroutines.SupervisorKt;

public abstract class ExceptionHandlerContexts {
    /**
     * The SupervisorJob stops one child's failure from cancelling its siblings or its parent. The
     * handler swallows uncaught exceptions, so they never reach the thread's default handler.
     */
    public static final CoroutineContext withHandler(final Job handler) {
        CoroutineContext supervisor = SupervisorKt.SupervisorJob(handler);
        CoroutineExceptionHandler.Key key = CoroutineExceptionHandler.Key;
        // Handler that ignores every uncaught exception
        final class SilentExceptionHandler extends AbstractCoroutineContextElement implements CoroutineExceptionHandler {
            public SilentExceptionHandler(CoroutineExceptionHandler.Key handlerKey) {
                super(handlerKey);
            }

            @Override
            public void handleException(CoroutineContext context, Throwable exception) {}
        }
        return supervisor.plus(new SilentExceptionHandler(key));
    }

    /**
     * Default-argument entry: when bit 0 of mask is set, the parent Job is treated as not given.
     */
    public static CoroutineContext withHandler$default(Job handler, int mask, Object marker) {
        if ((mask & 1) != 0) {
            handler = null;
        }
        return withHandler(handler);
    }
}
