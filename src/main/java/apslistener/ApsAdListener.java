/*
 * Adapts the Amazon APS DTBAdCallback to AdCallback, passing the response or error through
 * unchanged.
 */
package apslistener;

import com.amazon.device.ads.AdError;
import com.amazon.device.ads.DTBAdCallback;
import com.amazon.device.ads.DTBAdResponse;

import apscallback.AdCallback;

/**
 * Hands an APS bid request's response or error to the callback, if any.
 */
class ApsAdListener implements DTBAdCallback {
    /**
     * May be null; each method then drops the result, so a request made without a callback has no
     * effect.
     */
    private final AdCallback callback;

    ApsAdListener(AdCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onSuccess(DTBAdResponse response) {
        if (callback != null) {
            callback.onSuccess(response);
        }
    }

    @Override
    public void onFailure(AdError error) {
        if (callback != null) {
            callback.onFailure(error);
        }
    }
}
