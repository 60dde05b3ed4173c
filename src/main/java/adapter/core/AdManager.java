package adapter.core;

import android.app.Activity;
import android.content.Context;

import consent.ConsentRequestListener;
import consent.FormDismissListener;

public interface AdManager {

    void init(Context context);

    void setDebugMode(boolean isDebug);

    boolean isInitialized2();

    /**
     * Returns whether an ad was shown.
     */
    boolean showAd(Activity activity, boolean isFullScreen, FormDismissListener options);

    void showAdWithListener(Activity activity, ConsentRequestListener listener);

}
