package com.prilaren.ad.config

import com.google.firebase.remoteconfig.FirebaseRemoteConfig

/**
 * The ad SDK's view of Firebase remote config: values by key and type, with the caller's default
 * for a key that has no value.
 */
class OxRemoteConfig private constructor() {

    fun defaultRemoteConfig(): Values = Values(FirebaseRemoteConfig.getInstance())

    class Values(private val config: FirebaseRemoteConfig) {
        // Firebase returns "" for a key with no value, so an empty string counts as absent and the
        // default applies.
        private fun raw(key: String): String? = config.getString(key).takeIf { it.isNotEmpty() }

        // A null default yields "".
        fun getString(key: String, defaultValue: String?): String = raw(key) ?: defaultValue ?: ""

        // Only an empty value falls back; a non-numeric value throws NumberFormatException.
        fun getInt(key: String, defaultValue: Int): Int = raw(key)?.toInt() ?: defaultValue

        fun getDouble(key: String, defaultValue: Double): Double = raw(key)?.toDouble() ?: defaultValue

        // Any non-empty value other than "true" (in any case) reads as false, not as the default.
        fun getBool(key: String, defaultValue: Boolean): Boolean = raw(key)?.toBoolean() ?: defaultValue
    }

    companion object {
        private val instance = OxRemoteConfig()

        @JvmStatic
        fun getInstance(): OxRemoteConfig = instance
    }
}
