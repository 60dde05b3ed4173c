package adapter.core;

/**
 * Callback interface for ad lifecycle events.
 */
public interface AdCallback extends AdTrackingCallback {
    /**
     * Called when the banner view collapses.
     */
    void onAdCollapsed();

    /**
     * Called when the banner view expands.
     */
    void onAdExpanded();
}
