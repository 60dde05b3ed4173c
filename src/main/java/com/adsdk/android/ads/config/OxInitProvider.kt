/*
 * Uses the content-provider lifecycle to start the ad SDK and GDPR preferences when the app
 * process starts, before Application.onCreate runs. It serves no data, so every query and change
 * method returns null or zero.
 */
package com.adsdk.android.ads.config

import android.app.Application
import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.net.Uri

import adapter.core.AdSdkLogger
import adapter.core.SdkInitializer

import consent.GdprPreferences

class OxInitProvider : ContentProvider() {

    override fun onCreate(): Boolean {
        AdSdkLogger.logDebug("OxInitProvider onCreate")

        // Any Throwable, including a failed null check or cast on context, is only logged, so GDPR
        // preferences below still initialize.
        try {
            SdkInitializer.initialize(context!! as Application)
        } catch (e: Throwable) {
            AdSdkLogger.logDebug("OxInitProvider onCreate error: ${e.message}")
        }
        GdprPreferences.init(context)

        // Returning true tells Android the provider loaded.
        return true
    }

    override fun query(
        uri: Uri,
        projection: Array<out String?>?,
        selection: String?,
        selectionArgs: Array<out String?>?,
        sortOrder: String?
    ): Cursor? {
        return null
    }

    override fun getType(uri: Uri): String? {
        return null
    }

    override fun insert(uri: Uri, values: ContentValues?): Uri? {
        return null
    }

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<out String?>?): Int {
        return 0
    }

    override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<out String?>?): Int {
        return 0
    }
}
