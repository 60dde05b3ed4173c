/*
 * Typed read-through to remote configuration: each getter asks the OxRemoteConfig singleton for
 * its default config and returns the value stored under the key, passing the caller's default
 * along to that config's matching getter. No value is cached here, so every call goes back to the
 * singleton.
 */
package com.prilaren.ad.config

object OxAdConfig {

    /**
     * Get string from RemoteConfig
     */
    fun getString(key: String, defaultValue: String?): String {
        return OxRemoteConfig.getInstance().defaultRemoteConfig().getString(key, defaultValue)
    }

    /**
     * Get string from RemoteConfig
     */
    fun getRemoteString(key: String, defaultValue: String?): String {
        // Makes exactly the same call as getString, so the two are interchangeable.
        return OxRemoteConfig.getInstance().defaultRemoteConfig().getString(key, defaultValue)
    }

    /**
     * Get int from RemoteConfig
     */
    fun getInt(key: String, defaultValue: Int): Int {
        return OxRemoteConfig.getInstance().defaultRemoteConfig().getInt(key, defaultValue)
    }

    /**
     * Get double from RemoteConfig
     */
    fun getDouble(key: String, defaultValue: Double): Double {
        return OxRemoteConfig.getInstance().defaultRemoteConfig().getDouble(key, defaultValue)
    }


    /**
     * Get boolean from RemoteConfig
     */
    fun getBool(key: String, defaultValue: Boolean): Boolean {
        return OxRemoteConfig.getInstance().defaultRemoteConfig().getBool(key, defaultValue)
    }

}
