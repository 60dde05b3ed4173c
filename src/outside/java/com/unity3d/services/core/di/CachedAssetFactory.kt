/*
 * Creates a GetCachedAsset from the registry's CacheRepository and application Context, looking
 * both up each time invoke is called.
 */
package com.unity3d.services.core.di

import android.content.Context

import com.unity3d.ads.core.data.repository.CacheRepository
import com.unity3d.ads.core.domain.GetCachedAsset

internal class CachedAssetFactory(
    private val registry: ServicesRegistry
) : () -> GetCachedAsset {
    /**
     * The Context is resolved from the registry at each call rather than stored in a field.
     */
    override fun invoke() = GetCachedAsset(
        cacheRepository = registry.resolveService(
            ServiceKey("", CacheRepository::class)
        ),
        applicationContext = registry.resolveService(
            ServiceKey("", Context::class)
        )
    )
}
