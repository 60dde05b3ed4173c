/*
 * Builds the privacy device info source from the Android Context alone, resolved from the registry
 * on each invoke, and a null or non-Context result throws at the cast.
 */
package com.unity3d.services.core.di

import android.content.Context

import com.unity3d.ads.core.data.datasource.AndroidPrivacyDeviceInfoDataSource
import com.unity3d.ads.core.data.datasource.PrivacyDeviceInfoDataSource

internal class PrivacyDeviceInfoDataSourceFactory(
    private val registry: ServicesRegistry
) : Function0<PrivacyDeviceInfoDataSource> {
    override fun invoke(): PrivacyDeviceInfoDataSource {
        return AndroidPrivacyDeviceInfoDataSource(
            registry.resolveService(key = ServiceKey("", Context::class)) as Context
        )
    }
}
