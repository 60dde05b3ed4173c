package apslistener;

import apscallback.AdCallback;

/**
 * APS banner bid request listener.
 */
public class BannerAdListener extends ApsAdListener {
    /**
     * A null callback is allowed; the bid answer is then ignored.
     */
    public BannerAdListener(AdCallback callback) {
        super(callback);
    }
}
