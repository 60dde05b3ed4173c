package adapter.core;

/**
 * The posted form of AdEventTracker.trackAdClose: holds the close fields and tracks them when the
 * IO handler runs it.
 */
class AdCloseTask extends AdLoadedTask {

    AdCloseTask(String adFormat, String adUnitId, String placement, String size, String networkName,
                String waterfallName, int networkResponses, long latencyMillis, String creativeId,
                double revenue, long showingDuration) {
        // The lambda captures the fields when the task is built, so the values tracked are the
        // ones passed here.
        super(() -> AdEventTracker.trackAdClose(adFormat, adUnitId, placement, size, networkName, waterfallName,
                networkResponses, latencyMillis, creativeId, revenue, showingDuration));
    }
}
