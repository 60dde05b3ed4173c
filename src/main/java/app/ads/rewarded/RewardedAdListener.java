package app.ads.rewarded;

import adapter.core.AdEventListener;

/**
 * base ad event listener for reward
 */
public abstract class RewardedAdListener extends AdEventListener {

    /**
     * Called from the paid-event callback with the value object it received.
     */
    public abstract void onUserRewarded(Reward value);
}
