package adapter.core;

/**
 * The posted form of AdEventTracker.trackAdLoaded: holds the load fields and tracks them when the
 * IO handler runs it.
 */
class AdLoadedTask implements Runnable {
    private final String adFormat, adUnitId, placement, size, networkName, waterfallName, creativeId;
    private final long loadedDuration, latencyMillis;
    private final int networkResponses;
    private final double revenue;

    AdLoadedTask(String adFormat, String adUnitId, String placement, long loadedDuration, String size,
                 String networkName, String waterfallName, int networkResponses, long latencyMillis,
                 String creativeId, double revenue) {
        this.adFormat = adFormat;
        this.adUnitId = adUnitId;
        this.placement = placement;
        this.loadedDuration = loadedDuration;
        this.size = size;
        this.networkName = networkName;
        this.waterfallName = waterfallName;
        this.networkResponses = networkResponses;
        this.latencyMillis = latencyMillis;
        this.creativeId = creativeId;
        this.revenue = revenue;
    }

    @Override
    public void run() {
        AdEventTracker.trackAdLoaded(adFormat, adUnitId, placement, loadedDuration, size, networkName,
                waterfallName, networkResponses, latencyMillis, creativeId, revenue);
    }
}
