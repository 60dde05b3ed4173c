package adapter.meta;

import com.google.android.gms.ads.MobileAds;

import java.util.HashMap;

/**
 * Builds the adapter metadata map.
 */
public final class AdapterInfo {

    /**
     * Returns adapter configuration map.
     */
    public static HashMap<String, String> getAdapterParams() {
        // Keys are fixed strings read by the consumer of this map; the network SDK version key
        // appears only when the version could be read.
        HashMap<String, String> config = new HashMap<>();
        config.put("adapter_network_name", "admob");

        String networkSdkVersion = null;
        // Throwable is caught so a missing or incompatible MobileAds class leaves the version out
        // instead of failing the whole metadata call.
        try {
            networkSdkVersion = MobileAds.getVersion().toString();
        } catch (Throwable ignored) {
            // the network SDK version is left out
        }

        if (networkSdkVersion != null) {
            config.put("adapter_network_sdk_version", networkSdkVersion);
        }

        config.put("adapter_version", "7.5.0.0");
        return config;
    }
}
