/*
 * Builds the static device info source from four registry lookups: the Android Context, the
 * ByteStringDataSource named glinfo.pb, the analytics source and the store source.
 */
package com.unity3d.services.core.di

import android.content.Context

import com.unity3d.ads.core.data.datasource.AnalyticsDataSource
import com.unity3d.ads.core.data.datasource.AndroidStaticDeviceInfoDataSource
import com.unity3d.ads.core.data.datasource.ByteStringDataSource
import com.unity3d.ads.core.data.datasource.StaticDeviceInfoDataSource
import com.unity3d.ads.core.data.datasource.StoreDataSource

internal class StaticDeviceInfoDataSourceFactory(
    private val registry: ServicesRegistry
) : Function0<StaticDeviceInfoDataSource> {
    override fun invoke(): StaticDeviceInfoDataSource {
        // Arguments resolve in the listed order, and any null or mistyped result throws at its
        // cast before the data source is constructed.
        return AndroidStaticDeviceInfoDataSource(
            registry.resolveService(key = ServiceKey("", Context::class)) as Context,
            registry.resolveService(key = ServiceKey("glinfo.pb", ByteStringDataSource::class)) as ByteStringDataSource,
            registry.resolveService(key = ServiceKey("", AnalyticsDataSource::class)) as AnalyticsDataSource,
            registry.resolveService(key = ServiceKey("", StoreDataSource::class)) as StoreDataSource
        )
    }
}
