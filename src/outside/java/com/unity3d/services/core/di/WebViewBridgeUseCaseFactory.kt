/*
 * Supplies GetCommonWebViewBridgeUseCase, typed as GetWebViewBridgeUseCase, with the dispatcher
 * registered as default_dispatcher, the same key BoldSdkFactory uses.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.domain.GetCommonWebViewBridgeUseCase
import com.unity3d.ads.core.domain.GetWebViewBridgeUseCase

import kotlinx.coroutines.CoroutineDispatcher

internal class WebViewBridgeUseCaseFactory(
    private val registry: ServicesRegistry
) : () -> GetWebViewBridgeUseCase {
    override fun invoke() = GetCommonWebViewBridgeUseCase(
        defaultDispatcher = registry.resolveService(
            ServiceKey("default_dispatcher", CoroutineDispatcher::class)
        )
    )
}
