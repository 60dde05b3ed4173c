package adapter.core;

import app.ads.rewarded.Reward;

/**
 * onAdOpened registers this callback in ListenerHolder, so rewards can later be routed to the ad
 * that opened most recently.
 */
public abstract class RewardedAdCallback implements AdTrackingCallback {

    public abstract void onUserRewarded(
            Reward reward,
            String adUnitId,
            String placement,
            String networkName,
            String waterfallName,
            int networkResponses,
            String creativeId,
            double revenue
    );

    @Override
    public void onAdOpened() {
        // A later opened rewarded ad replaces this one, so a reward goes to the ad that opened
        // last.
        ListenerHolder.setListener(this);
    }

}
