/*
 * Builds the dynamic device info source from the Android Context and a LifecycleDataSource,
 * resolving both from the registry each time invoke runs.
 */
package com.unity3d.services.core.di

import android.content.Context

import com.unity3d.ads.core.data.datasource.AndroidDynamicDeviceInfoDataSource
import com.unity3d.ads.core.data.datasource.DynamicDeviceInfoDataSource
import com.unity3d.ads.core.data.datasource.LifecycleDataSource

internal class DynamicDeviceInfoDataSourceFactory(
    private val registry: ServicesRegistry
) : Function0<DynamicDeviceInfoDataSource> {
    override fun invoke(): DynamicDeviceInfoDataSource {
        // Context is resolved first, then the lifecycle source, and either cast throws if the
        // registry returns null or another type.
        return AndroidDynamicDeviceInfoDataSource(
            registry.resolveService(key = ServiceKey("", Context::class)) as Context,
            registry.resolveService(key = ServiceKey("", LifecycleDataSource::class)) as LifecycleDataSource
        )
    }
}
