package adapter.core;

import android.app.Activity;
import android.content.Context;

import adsdk.InitListener;

/**
 * Abstraction layer for ad network implementations.
 *
 */
public interface AdNetworkAdapter {

    /**
     * Initialize the ad network SDK
     *
     * @param context  Context
     * @param callback Optional callback invoked when initialization completes
     */
    void initialize(Context context, InitListener callback);

    /**
     * Check if the ad network is initialized
     *
     * @return true if initialized
     */
    boolean isInitialized();

    /**
     * Open Ad Inspector for debugging
     *
     * @param activity Current activity
     */
    void openAdInspector(Activity activity);

    /**
     * Set consent for ad personalization
     *
     * @param hasConsent true if user has consented
     * @param context    Context
     */
    void setConsent(boolean hasConsent, Context context);

    /**
     * Mute or unmute all ads
     *
     * @param context Context
     * @param muted   true to mute ads
     */
    void setMuted(Context context, boolean muted);

    /**
     * Set age restriction
     *
     * @param context           Context
     * @param ageRestrictionTFCD Age restriction parameter
     */
    public void setAgeRestriction(Context context, int ageRestrictionTFCD);

    /**
     * Set user ID
     *
     * @param context Context
     * @param userId  User identifier
     */
    public void setUserId(Context context, String userId);

    /**
     * Get the version of the ad network SDK
     *
     * @return Version string
     */
    public String getSdkVersion();
}
