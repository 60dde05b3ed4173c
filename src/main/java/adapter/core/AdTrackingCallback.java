/*
 * Declares the callbacks an ad unit reports through: load failure, load, show failure, shown,
 * opened, click and close. Apart from onAdOpened, which takes no arguments, their parameters match
 * the field sets of AdEventTracker's track methods: unit id, placement, size, network and
 * waterfall names, response count, latency, creative id, revenue and durations. The ad format is
 * absent, so an implementation must supply it when forwarding to AdEventTracker.
 */
package adapter.core;

public interface AdTrackingCallback {

    void onAdLoadFailed(String adUnitId, String error, String placement, long failedDuration);

    void onAdShowFailed(String adUnitId, String error, String placement,
                        String size, String networkName, String waterfallName,
                        int networkResponses, String creativeId,
                        long failedDuration);

    void onAdLoaded(String adUnitId, String placement,
                    long loadedDuration, String size, String networkName, String waterfallName,
                    int networkResponses, long latencyMillis, String creativeId, double revenue);

    void onAdClosed(String adUnitId, String placement, String size,
                    String networkName, String waterfallName,
                    int networkResponses, long latencyMillis, String creativeId, double revenue,
                    long showingDuration);

    void onAdShown(String adUnitId, String placement, String size,
                   String networkName, String waterfallName,
                   int networkResponses, long latencyMillis, String creativeId, double revenue);

    void onAdOpened();

    void onAdClicked(String adUnitId, String placement, String size,
                     String networkName, String waterfallName,
                     int networkResponses, String creativeId, double revenue);


}
