package adapter.core;

/**
 * Same registration as BaseAdOpenedListener: the last listener whose ad opened becomes the held
 * listener.
 */
public abstract class AbstractAdOpenedListener implements AdTrackingCallback {
    @Override
    public void onAdOpened() {
        ListenerHolder.setListener(this);
    }
}
