/*
 * Builds an AndroidStoreDataSource from the Android Context resolved through the registry, and the
 * cast throws if the lookup yields null or another type.
 */
package com.unity3d.services.core.di

import android.content.Context

import com.unity3d.ads.core.data.datasource.AndroidStoreDataSource
import com.unity3d.ads.core.data.datasource.StoreDataSource

internal class StoreDataSourceFactory(
    private val registry: ServicesRegistry
) : Function0<StoreDataSource> {
    override fun invoke(): StoreDataSource {
        return AndroidStoreDataSource(
            registry.resolveService(key = ServiceKey("", Context::class)) as Context
        )
    }
}
