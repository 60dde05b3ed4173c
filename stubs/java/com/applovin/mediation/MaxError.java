// Stand-in for the AppLovin MAX error (com.applovin.mediation.MaxError).
package com.applovin.mediation;

/**
 * Has no error code here, while the MAX MaxError also gives getCode().
 */
public class MaxError {

    private final String message;

    public MaxError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
