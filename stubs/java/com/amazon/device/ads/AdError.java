// Stand-in for APS's AdError: why a bid request failed.
package com.amazon.device.ads;

/**
 * Only toString here, while the APS AdError also gives getCode() and getMessage().
 */
public class AdError {

    private final String message;

    public AdError(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        return "AdError " + message;
    }
}
