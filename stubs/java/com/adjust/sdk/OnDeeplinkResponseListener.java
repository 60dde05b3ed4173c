// Stand-in for Adjust's deferred-deeplink listener: answers whether the SDK may open the deeplink.
package com.adjust.sdk;

import android.net.Uri;

public interface OnDeeplinkResponseListener {

    boolean launchReceivedDeeplink(Uri deeplink);
}
