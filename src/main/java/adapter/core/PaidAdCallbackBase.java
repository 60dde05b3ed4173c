package adapter.core;

import app.ads.rewarded.Reward;

/**
 * onAdOpened registers this callback in ListenerHolder, so paid events can later be routed to the
 * ad that opened most recently.
 */
public abstract class PaidAdCallbackBase implements AdEventListener2 {

    public abstract void onPaidEvent(
            Reward adValue,
            String adUnitId,
            String adFormat,
            String networkClass,
            String networkName,
            int precision,
            String mediationName,
            double creativeId
    );

    @Override
    public void onAdOpened() {
        ListenerHolder.setListener(this);
    }

}
