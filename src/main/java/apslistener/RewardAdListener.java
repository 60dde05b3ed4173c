package apslistener;

import apscallback.AdCallback;

/**
 * APS rewarded bid request listener.
 */
public class RewardAdListener extends ApsAdListener {
    /**
     * A null callback is allowed; the bid answer is then ignored.
     */
    public RewardAdListener(AdCallback callback) {
        super(callback);
    }
}
