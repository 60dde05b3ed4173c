package adsdk;

/**
 * Called once the ad network the SDK started has finished initializing.
 */
public interface InitListener {
    /**
     * Takes no arguments, so success and failure are not told apart here.
     */
    void onInitializationComplete();
}
