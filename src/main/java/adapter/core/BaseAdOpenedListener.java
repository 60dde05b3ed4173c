/*
 * On each ad open, registers this instance as ListenerHolder's current listener.
 */
package adapter.core;

public abstract class BaseAdOpenedListener implements AdTrackingCallback {
    @Override
    public void onAdOpened() {
        ListenerHolder.setListener(this);
    }
}
