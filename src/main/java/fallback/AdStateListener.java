package fallback;

/**
 * Told when a house (fallback) ad is shown and when the user closes it.
 */
public interface AdStateListener {
    /**
     * Called after the ad view is attached.
     */
    void onAdDisplayed();

    /**
     * Called after the ad view is removed.
     */
    void onAdHidden();
}
