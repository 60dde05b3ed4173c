/*
 * Supplies a GetAdAssetLoader on demand: each invocation resolves the Android Context from the
 * services registry and passes it to provideGetAdCacheAssetLoader.
 */
package com.unity3d.services.core.di

import android.content.Context

import com.unity3d.ads.adplayer.GetAdAssetLoader
import com.unity3d.ads.adplayer.provideGetAdCacheAssetLoader

internal class AdCacheAssetLoaderFactory(private val registry: ServicesRegistry) : () -> GetAdAssetLoader {
    override fun invoke(): GetAdAssetLoader =
        provideGetAdCacheAssetLoader(
            registry.resolveService(ServiceKey("", Context::class)) as Context,
        )
}
