package adapter.core;

/**
 * Per-ad callbacks. Where networkResponses or latencyMillis are int and long values, the tracker
 * treats negative values as unknown.
 */
public interface AdTrackingCallback {

    void onAdLoadFailed(String adFormat, String adUnitId, String placement, long loadedDuration);

    /**
     * Unlike the tracker's show-failed event, this callback carries no error text.
     */
    void onAdShowFailed(String adFormat, String adUnitId, String placement,
                        String size, String networkName, String waterfallName,
                        int networkResponses, String creativeId,
                        long failedDuration);

    /**
     * The impression callback takes a duration and has no placement argument, unlike the other
     * callbacks.
     */
    void onAdImpression(String adFormat, String adUnitId,
                        long duration, String size, String networkName, String waterfallName,
                        int networkResponses, long latencyMillis, String creativeId, double revenue);

    void onAdClosed(String adFormat, String adUnitId, String placement,
                    String networkName, String waterfallName,
                    int networkResponses, long latencyMillis, String creativeId, double revenue,
                    long showingDuration);

    void onAdClicked(String adFormat, String adUnitId, String placement,
                     String networkName, String waterfallName,
                     int networkResponses, long latencyMillis, String creativeId, double revenue);

    void onAdOpened();

    void onAdGottenCredit(String adFormat, String adUnitId, String placement,
                          String networkName, String waterfallName,
                          int networkResponses, String creativeId, double revenue);


}
