package adapter.core;

/**
 * Ad event listener with optional callbacks.
 */
public abstract class AdEventListener {
    /**
     * Called when ad is loaded and ready to show.
     */
    public void onAdReady() {}

    /**
     * Called when ad fails to load.
     */
    public abstract void onAdFailed(String adUnitId, String errorMessage);

    /**
     * Called when ad load emits a warning.
     */
    public abstract void onAdWarning(String adUnitId, String warningMessage);

    /**
     * Called when ad is shown to the user.
     */
    public void onAdShown() {}

    /**
     * Called when ad is clicked.
     */
    public void onAdClicked() {}

    /**
     * Called when ad is closed/dismissed.
     */
    public void onAdClosed() {}

    /**
     * Called when ad successfully loaded.
     */
    public void onAdLoaded() {
    }
}
