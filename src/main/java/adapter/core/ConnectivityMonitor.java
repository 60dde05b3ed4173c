/*
 * Reports to a listener whether the device has connectivity, using connectivity change broadcasts.
 * The monitor owns one registered ConnectivityReceiver on its context. That receiver forwards the
 * first broadcast it gets, and after that only broadcasts whose no-connectivity flag differs from
 * the last one.
 */
package adapter.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

public class ConnectivityMonitor {

    public interface ConnectivityListener {
        void onConnectivityChanged(boolean hasConnected);
    }

    public static class ConnectivityReceiver extends BroadcastReceiver {
        // last value of the "no connectivity" extra
        public boolean noConnectivity = false;
        public boolean isFirstEvent = true;
        public ConnectivityListener listener;

        public ConnectivityReceiver(ConnectivityListener listener) {
            this.listener = listener;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            boolean noConnectivityNow = intent.getBooleanExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, false);
            // The first broadcast after registration is always forwarded and seeds the stored
            // flag. Later ones that repeat it are dropped, so the listener sees only transitions.
            if (isFirstEvent) {
                noConnectivity = noConnectivityNow;
                isFirstEvent = false;
            } else if (noConnectivity == noConnectivityNow) {
                return;
            }

            noConnectivity = noConnectivityNow;
            listener.onConnectivityChanged(!noConnectivityNow);
        }
    }

    public final Context context;

    public ConnectivityReceiver receiver;

    public ConnectivityMonitor(Context context) {
        this.context = context;
    }

    /**
     * Each call registers a new receiver in place of the one registered earlier.
     */
    public void startMonitoring(ConnectivityListener listener) {
        // The new receiver starts with isFirstEvent set, so the new listener gets the first
        // broadcast even when the state matches what the old receiver saw.
        if (receiver != null) {
            context.unregisterReceiver(receiver);
        }
        receiver = new ConnectivityReceiver(listener);
        context.registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

}
