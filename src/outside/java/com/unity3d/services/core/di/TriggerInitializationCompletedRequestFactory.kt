/*
 * Builds TriggerAndroidInitializationCompletedRequest, returned as
 * TriggerInitializationCompletedRequest, from the completed-request builder, the init request
 * policy, the gateway client and diagnostic event sending. GatewayInitializationResponseFactory
 * resolves this type from the registry, so it sits beneath the initialization response handler.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.domain.GetInitializationCompletedRequest
import com.unity3d.ads.core.domain.GetRequestPolicy
import com.unity3d.ads.core.domain.SendDiagnosticEvent
import com.unity3d.ads.core.domain.TriggerAndroidInitializationCompletedRequest
import com.unity3d.ads.core.domain.TriggerInitializationCompletedRequest
import com.unity3d.ads.gatewayclient.GatewayClient

internal class TriggerInitializationCompletedRequestFactory(
    private val registry: ServicesRegistry
) : () -> TriggerInitializationCompletedRequest {
    /**
     * The policy is taken under init_req, the same key BoldSdkFactory uses. The initialization
     * request and its completion request therefore ask for one policy binding.
     */
    override fun invoke() = TriggerAndroidInitializationCompletedRequest(
        getInitializationCompletedRequest = registry.resolveService(
            ServiceKey("", GetInitializationCompletedRequest::class)
        ),
        initRequestPolicy = registry.resolveService(
            ServiceKey("init_req", GetRequestPolicy::class)
        ),
        gatewayClient = registry.resolveService(
            ServiceKey("", GatewayClient::class)
        ),
        sendDiagnosticEvent = registry.resolveService(
            ServiceKey("", SendDiagnosticEvent::class)
        )
    )
}
