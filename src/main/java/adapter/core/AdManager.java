package adapter.core;

import android.app.Activity;
import android.content.Context;

import consent.AdShowListener;
import consent.AdShowOptions;

public interface AdManager {

    void init(Context context);

    void setDebugMode(boolean isDebug);

    boolean isInitialized2();

    /**
     * Returns whether an ad was shown.
     */
    boolean showAd(Activity activity, boolean isFullScreen, AdShowOptions options);

    void showAdWithListener(Activity activity, AdShowListener listener);

}
