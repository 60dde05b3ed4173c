package adapter.core;

/**
 * Marks an ad that ContextBinder can watch activities for (adcore.AdLoadable and ads.AdLoadable
 * are this interface).
 */
public interface ContextAware {
}
