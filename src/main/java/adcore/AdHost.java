package adcore;

import com.teltano.ad.AdProvider;

/**
 * What the ad code needs from the game's activity: its ad provider and a way onto the game thread.
 */
public interface AdHost {
    /**
     * Hands work to the game's thread instead of the caller's thread.
     */
    void runOnGameThread(Runnable runnable);

    AdProvider getAdProvider();
}
