// Stand-in for APS's DTBAdCallback: told a bid request's response or its failure.
package com.amazon.device.ads;

public interface DTBAdCallback {

    void onFailure(AdError adError);

    void onSuccess(DTBAdResponse dtbAdResponse);
}
