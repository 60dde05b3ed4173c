/*
 * Offers a static setter that accepts an AdTrackingCallback but keeps no reference to it.
 */
package adapter.core;

public abstract class ListenerHolder {

    public static void setListener(AdTrackingCallback listener) {
    }
}
