package com.prilaren.firebase.plugin

import android.content.Context
import android.content.SharedPreferences

/**
 * Keeps the Firebase app instance id in preferences; "" until one is stored.
 */
class OxFirebasePreferenceManager private constructor(context: Context) {
    private val prefs: SharedPreferences =
        context.getSharedPreferences("PrilaRen_firebase", Context.MODE_PRIVATE)

    /**
     * A missing id reads as "", never null.
     */
    fun getFirebaseId(): String = prefs.getString("firebase_id", null) ?: ""

    fun setFirebaseId(id: String) {
        prefs.edit().putString("firebase_id", id).apply()
    }

    companion object {
        @Volatile
        private var instance: OxFirebasePreferenceManager? = null

        /**
         * A null context throws, as the plugin's callers expect.
         */
        @JvmStatic
        @Synchronized
        fun getInstance(context: Context?): OxFirebasePreferenceManager =
            instance ?: OxFirebasePreferenceManager(context!!.applicationContext).also { instance = it }
    }
}
