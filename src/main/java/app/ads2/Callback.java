/*
 * Result callback that ApsAdManager passes unchanged to the adapter's APS load calls.
 */
package app.ads2;

import apscallback.AdCallback;

public interface Callback extends AdCallback {
    void onSuccess(Object data);
    void onFailure(Object error);
}
