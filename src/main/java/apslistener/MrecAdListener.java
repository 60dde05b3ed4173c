package apslistener;

import apscallback.AdCallback;

/**
 * APS MREC bid request listener.
 */
public class MrecAdListener extends ApsAdListener {
    /**
     * A null callback is allowed; the bid answer is then ignored.
     */
    public MrecAdListener(AdCallback callback) {
        super(callback);
    }
}
