package apslistener;

import apscallback.AdCallback;

/**
 * APS interstitial bid request listener.
 */
public class InterstitialAdListener extends ApsAdListener {
    /**
     * A null callback is allowed; the bid answer is then ignored.
     */
    public InterstitialAdListener(AdCallback callback) {
        super(callback);
    }
}
