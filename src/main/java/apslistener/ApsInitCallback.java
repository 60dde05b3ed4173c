package apslistener;

/**
 * Told whether the APS SDK is initialized.
 */
public interface ApsInitCallback {
    /**
     * False means no bid request can be made; see AdCallback.onResult.
     */
    void onResult(boolean initialized);
}
