/*
 * Wires HandleAndroidGatewayInitializationResponse, returned as
 * HandleGatewayInitializationResponse, to the transaction event manager, the session repository,
 * the completed-request trigger and a coroutine scope. BoldSdkFactory asks the registry for a
 * HandleGatewayInitializationResponse, the type this factory yields. This handler in turn depends
 * on TriggerInitializationCompletedRequest, the type TriggerInitializationCompletedRequestFactory
 * yields.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.data.manager.TransactionEventManager
import com.unity3d.ads.core.data.repository.SessionRepository
import com.unity3d.ads.core.domain.HandleAndroidGatewayInitializationResponse
import com.unity3d.ads.core.domain.HandleGatewayInitializationResponse
import com.unity3d.ads.core.domain.TriggerInitializationCompletedRequest

import kotlinx.coroutines.CoroutineScope

internal class GatewayInitializationResponseFactory(
    private val registry: ServicesRegistry
) : () -> HandleGatewayInitializationResponse {
    /**
     * The handler receives the CoroutineScope registered under the name init_scope instead of
     * creating its own. The other three dependencies are resolved by class.
     */
    override fun invoke() = HandleAndroidGatewayInitializationResponse(
        transactionEventManager = registry.resolveService(
            ServiceKey("", TransactionEventManager::class)
        ),
        triggerInitializationCompletedRequest = registry.resolveService(
            ServiceKey("", TriggerInitializationCompletedRequest::class)
        ),
        sessionRepository = registry.resolveService(
            ServiceKey("", SessionRepository::class)
        ),
        initScope = registry.resolveService(
            ServiceKey("init_scope", CoroutineScope::class)
        )
    )
}
