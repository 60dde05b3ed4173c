package com.adsdk.oxdiscoveryplugin

/**
 * Remote-config reads for OxDiscoveryPlugin; AdRevenueSetup registers one.
 */
interface Callback {
    /**
     * defaultValue is the caller's fallback for a key without a remote value.
     */
    fun getRcDouble(key: String, defaultValue: Double): Double
}
