// Stand-in for APS's DTBAdResponse: the bid for the slot sizes that were requested.
package com.amazon.device.ads;

import java.util.List;

/**
 * Holds only the requested sizes, while the APS response also carries the bid's targeting values.
 */
public class DTBAdResponse {

    private final List<DTBAdSize> sizes;

    DTBAdResponse(List<DTBAdSize> sizes) {
        this.sizes = sizes;
    }

    @Override
    public String toString() {
        return "DTBAdResponse " + sizes;
    }
}
