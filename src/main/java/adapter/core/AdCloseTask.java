package adapter.core;

/**
 * The posted form of AdEventTracker.trackAdClose: holds the close fields and tracks them when the
 * IO handler runs it.
 */
class AdCloseTask implements Runnable {
    private final String adFormat, adUnitId, placement, size, networkName, waterfallName, creativeId;
    private final int networkResponses;
    private final long latencyMillis, showingDuration;
    private final double revenue;

    AdCloseTask(String adFormat, String adUnitId, String placement, String size, String networkName,
                String waterfallName, int networkResponses, long latencyMillis, String creativeId,
                double revenue, long showingDuration) {
        this.adFormat = adFormat;
        this.adUnitId = adUnitId;
        this.placement = placement;
        this.size = size;
        this.networkName = networkName;
        this.waterfallName = waterfallName;
        this.networkResponses = networkResponses;
        this.latencyMillis = latencyMillis;
        this.creativeId = creativeId;
        this.revenue = revenue;
        this.showingDuration = showingDuration;
    }

    @Override
    public void run() {
        AdEventTracker.trackAdClose(adFormat, adUnitId, placement, size, networkName, waterfallName,
                networkResponses, latencyMillis, creativeId, revenue, showingDuration);
    }
}
