/*
 * Supplies a GetWebViewCacheAssetLoader by resolving the Context from the registry and passing it
 * to provideGetWebViewCacheAssetLoader on every invocation.
 */
package com.unity3d.services.core.di

import android.content.Context

import com.unity3d.ads.adplayer.GetWebViewCacheAssetLoader
import com.unity3d.ads.adplayer.provideGetWebViewCacheAssetLoader

internal class WebViewCacheAssetLoaderFactory(private val registry: ServicesRegistry) : () -> GetWebViewCacheAssetLoader {
    override fun invoke(): GetWebViewCacheAssetLoader =
        provideGetWebViewCacheAssetLoader(
            registry.resolveService(ServiceKey("", Context::class)) as Context,
        )
}
