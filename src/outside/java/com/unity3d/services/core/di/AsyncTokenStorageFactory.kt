/*
 * Builds an AsyncTokenStorage through UnityAdsModule, fetching its TokenStorage and
 * SDKMetricsSender from the services registry only when the provider is invoked.
 */
package com.unity3d.services.core.di

import com.unity3d.services.ads.token.AsyncTokenStorage
import com.unity3d.services.ads.token.TokenStorage
import com.unity3d.services.core.request.metrics.SDKMetricsSender

internal class AsyncTokenStorageFactory(private val module: UnityAdsModule, private val registry: ServicesRegistry) : () -> AsyncTokenStorage {
    /**
     * Both lookups run in argument order on every call, and a registry entry of the wrong type
     * fails its cast with ClassCastException.
     */
    override fun invoke(): AsyncTokenStorage =
        module.asyncTokenStorage(
            registry.resolveService(ServiceKey("", TokenStorage::class)) as TokenStorage,
            registry.resolveService(ServiceKey("", SDKMetricsSender::class)) as SDKMetricsSender,
        )
}
