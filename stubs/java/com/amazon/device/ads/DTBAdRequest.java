// Stand-in for APS's DTBAdRequest: a bid request for the sizes set; answers after a short delay on
// the main looper, with a response for those sizes once APS is registered, else a failure.
package com.amazon.device.ads;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DTBAdRequest {

    private final List<DTBAdSize> sizes = new ArrayList<>();

    public void setSizes(DTBAdSize... adSizes) {
        sizes.clear();
        sizes.addAll(Arrays.asList(adSizes));
    }

    public void loadAd(DTBAdCallback callback) {
        final List<DTBAdSize> requested = new ArrayList<>(sizes);
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            if (!AdRegistration.isInitialized()) {
                callback.onFailure(new AdError("APS is not initialized"));
            } else if (requested.isEmpty()) {
                callback.onFailure(new AdError("No ad size set"));
            } else {
                callback.onSuccess(new DTBAdResponse(requested));
            }
        }, 300);
    }
}
