package adapter.core;

import android.app.Activity;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import adapter.sdk.AdSdkCore;
import app.ads.AdConfig;

// ================================================================
//  BaseAdLoader — abstract base for ad loaders
// ================================================================

public abstract class BaseAdLoader {

    protected String adUnitId;
    protected String adType;
    protected boolean loaded;
    protected String mediation;
    protected String requestId;
    protected String showPlacement;
    protected long lastLoadTime;
    protected String status = "Ad is idle";
    protected Activity activity;
    protected long lastRequestTime;
    protected long lastFailureTime = 0;
    protected final HashMap<String, Object> extras = new HashMap<>(2);

    /**
     * Returns true if this ad is loaded and ready to show.
     */
    public abstract boolean isReady();

    /**
     * Performs the actual ad load. Requires SDK to be initialized.
     */
    public abstract void performLoad(String requestId);

    /**
     * Called with the result of a show attempt. Clears the last failure time on success.
     */
    public void onShowResult(String placement, String error) {
        // A successful result (null error) resets the failure timer, so the next failure log has
        // no interval.
        if (error == null) lastFailureTime = 0;
    }


    /**
     * Appends the current status and the milliseconds since the previous failure, then records now
     * as the latest failure. For example, failures at 1000 and 4000 ms produce ", Failed interval:
     * 3000" on the second one.
     */
    public String buildFailureLog(String errorMsg) {
        // Null input returns null and leaves lastFailureTime unchanged.
        if (errorMsg == null) return null;
        String fullMsg = errorMsg + ", Reason: " + status;

        long now = System.currentTimeMillis();
        if (lastFailureTime != 0) {
            long interval = now - lastFailureTime;
            fullMsg += ", Failed interval: " + interval;
        }
        lastFailureTime = now;
        return fullMsg;
    }

    /**
     * Returns elapsed ms since the given timestamp.
     */
    public long elapsedSince(long timestamp) {
        return System.currentTimeMillis() - timestamp;
    }

    // ----------------------------------------------------------------
    // Init gate — defers load until SDK init completes
    // ----------------------------------------------------------------

    public BaseAdLoader(Activity activity, String adUnitId) {
        this.activity = activity;
        this.adUnitId = adUnitId;
    }

    public void load() {
        requestLoad(null);
    }

    /**
     * Initiates an ad load, deferring it if the SDK is not yet initialized.
     */
    public void requestLoad(String requestId) {
        // If the SDK is not initialized, the load waits for the init callback, and performLoad
        // runs with the same requestId.
        if (AdSdkCore.getInstance().isInitialized()) {
            performLoad(requestId);
        } else {
            AdSdkCore.getInstance().initialize(activity, () -> loadAfterInit(requestId));
        }
    }

    private void loadAfterInit(String requestId) {
        performLoad(requestId);
    }

    // ----------------------------------------------------------------
    // Shared by the full-screen formats' MAX and AdMob loaders
    // ----------------------------------------------------------------

    public int retryCount;

    /** Runs load again after 2, 4, 8 ... seconds, capped at 64; a load success resets retryCount. */
    protected void retryLater(Runnable load) {
        retryCount++;
        long delay = TimeUnit.SECONDS.toMillis((long) Math.pow(2, Math.min(6, retryCount)));
        HandlerManager.getInstance().getMainHandler().postDelayed(load, delay);
    }

    /**
     * Reports "Ad Not Ready" when nothing is loaded and tracks a show held back by the memory limit
     * of adFormat; otherwise reports success and returns true so the show goes ahead.
     */
    protected boolean readyToShow(String adFormat, String placement) {
        if (!isReady()) {
            onShowResult(placement, "Ad Not Ready");
            return false;
        }
        if (AdConfig.isMemoryLimitReached(adFormat)) {
            AdEventTracker.trackMemoryLimited(adFormat, adUnitId, placement);
            return false;
        }
        onShowResult(placement, null);
        return true;
    }
}
