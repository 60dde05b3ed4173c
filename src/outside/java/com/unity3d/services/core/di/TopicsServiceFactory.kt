/*
 * Builds a TopicsService through the module from the Context and ISDKDispatchers resolved in the
 * registry. Both are looked up again on every invocation.
 */
package com.unity3d.services.core.di

import android.content.Context

import com.unity3d.services.ads.topics.TopicsService
import com.unity3d.services.core.domain.ISDKDispatchers

internal class TopicsServiceFactory(private val module: UnityAdsModule, private val registry: ServicesRegistry) : () -> TopicsService {
    override fun invoke(): TopicsService =
        module.topicsService(
            registry.resolveService(ServiceKey("", Context::class)) as Context,
            registry.resolveService(ServiceKey("", ISDKDispatchers::class)) as ISDKDispatchers,
        )
}
