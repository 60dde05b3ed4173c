package adapter.core;

/**
 * The posted form of AdEventTracker.trackAdLoaded (and, through AdCloseTask, of trackAdClose):
 * holds the tracker call with its fields and makes it when the IO handler runs it.
 */
class AdLoadedTask implements Runnable {
    /**
     * The tracker call, with its fields captured; run() makes it on whatever thread runs the task.
     */
    private final Runnable track;

    AdLoadedTask(String adFormat, String adUnitId, String placement, long loadedDuration, String size,
                 String networkName, String waterfallName, int networkResponses, long latencyMillis,
                 String creativeId, double revenue) {
        this(() -> AdEventTracker.trackAdLoaded(adFormat, adUnitId, placement, loadedDuration, size, networkName,
                waterfallName, networkResponses, latencyMillis, creativeId, revenue));
    }

    /**
     * Lets a subclass post a different tracker call, as AdCloseTask does for trackAdClose.
     */
    AdLoadedTask(Runnable track) {
        this.track = track;
    }

    @Override
    public void run() {
        track.run();
    }
}
