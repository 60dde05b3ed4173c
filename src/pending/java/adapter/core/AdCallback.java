package adapter.core;

/**
 * Callback interface for ad lifecycle events.
 */
public interface AdCallback extends AdEventListener2 {
    /**
     * Called when the ad is dismissed by the user.
     */
    void onAdDismissed();

    /**
     * Called when the ad has been successfully loaded.
     */
    void onAdLoaded();
}
