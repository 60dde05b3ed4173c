// Stand-in for Google Mobile Ads' AdError: the reason an ad failed, as the stand-in states it.
package com.google.android.gms.ads;

public class AdError {

    private final String message;

    public AdError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
