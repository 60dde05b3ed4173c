/*
 * Shared wrapper over OxAdConfig lookups: each getter returns the configured value for the key, or
 * defaultValue when the lookup throws anything, after logging the error through AdSdkLogger.
 */
package adapter.core;

import com.prilaren.ad.config.OxAdConfig;

public class ConfigReader {

    /**
     * Volatile so the double-checked locking in getInstance never hands out a partly built object.
     */
    public static volatile ConfigReader instance;

    public static ConfigReader getInstance() {
        if (instance == null) {
            synchronized (ConfigReader.class) {
                if (instance == null) {
                    instance = new ConfigReader();
                }
            }
        }
        return instance;
    }

    /**
     * Example: if OxAdConfig throws for getDouble("k", 0.5), the error is logged and 0.5 comes
     * back.
     */
    public double getDouble(String key, double defaultValue) {
        try {
            return OxAdConfig.INSTANCE.getDouble(key, defaultValue);
        } catch (Throwable e) {
            AdSdkLogger.logError("Internal error in OxAdConfig:" + e);
        }
        return defaultValue;
    }

    public int getInt(String key, int defaultValue) {
        try {
            return OxAdConfig.INSTANCE.getInt(key, defaultValue);
        } catch (Throwable e) {
            AdSdkLogger.logError("Internal error in OxAdConfig:" + e);
        }
        return defaultValue;
    }

    public String getString(String key, String defaultValue) {
        try {
            return OxAdConfig.INSTANCE.getString(key, defaultValue);
        } catch (Throwable e) {
            AdSdkLogger.logError("Internal error in OxAdConfig:" + e);
        }
        return defaultValue;
    }
}
