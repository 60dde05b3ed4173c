/*
 * Sends events and Play Store subscriptions to Adjust. trackSugarEvent maps an event name to an
 * Adjust token through Sugar and hands off to trackEvent, which turns a Bundle into revenue plus
 * string callback parameters.
 */
package app.analytics;

import android.os.Bundle;
import android.text.TextUtils;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustEvent;
import com.adjust.sdk.AdjustPlayStoreSubscription;
import com.teltano.sugar.Sugar;

public abstract class AdjustTracker {
    public static void trackSugarEvent(String eventName, Bundle bundle) {
        trackEvent(Sugar.getAdjustEventToken(eventName), bundle);
    }

    public static void trackEvent(String token, Bundle bundle) {
        // A null or empty token drops the event without sending anything.
        if (TextUtils.isEmpty(token)) {
            return;
        }
        AdjustEvent adjustEvent = new AdjustEvent(token);
        if (bundle != null) {
            boolean hasRevenue = false;
            // Revenue needs both keys. For example, value 4.99, currency USD and level 3 give
            // revenue 4.99 USD and one callback parameter, level=3. If only value is present, it
            // is sent as an ordinary parameter.
            if (bundle.containsKey("value") && bundle.containsKey("currency")) {
                adjustEvent.setRevenue(bundle.getDouble("value"), bundle.getString("currency"));
                hasRevenue = true;
            }
            for (String bundleKey : bundle.keySet()) {
                if (hasRevenue && ("value".equals(bundleKey) || "currency".equals(bundleKey))) {
                    //Ignore these keys
                } else {
                    // Concatenation turns a null value into the text null, so only empty-string
                    // values are skipped below.
                    String bundleValue = bundle.get(bundleKey) + "";
                    if (!TextUtils.isEmpty(bundleValue)) {
                        adjustEvent.addCallbackParameter(bundleKey, bundleValue);
                    }
                }
            }
        }
        Adjust.trackEvent(adjustEvent);
    }

    public static void trackSubscription(long price, String currency, String sku, String orderId, String receipt, String purchaseToken, long purchaseTime) {
        AdjustPlayStoreSubscription subscription = new AdjustPlayStoreSubscription(price, currency, sku, orderId, receipt, purchaseToken);
        subscription.setPurchaseTime(purchaseTime);
        Adjust.trackPlayStoreSubscription(subscription);
    }
}
