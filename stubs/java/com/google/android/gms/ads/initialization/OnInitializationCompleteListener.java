// Stand-in for Google Mobile Ads' OnInitializationCompleteListener: told when MobileAds is initialized.
package com.google.android.gms.ads.initialization;

public interface OnInitializationCompleteListener {

    void onInitializationComplete(InitializationStatus initializationStatus);
}
