package fallback;

/**
 * The full-screen formats a house (fallback) ad can stand in for.
 */
public enum AdFormat {
    /**
     * Each constant keys one listener slot in AdManager.
     */
    Interstitial,
    Rewarded
}
