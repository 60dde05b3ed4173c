/*
 * Assembles SendPrivacyUpdateRequest from three registry services: the privacy update request, a
 * request policy and the gateway client.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.domain.GetPrivacyUpdateRequest
import com.unity3d.ads.core.domain.GetRequestPolicy
import com.unity3d.ads.core.domain.SendPrivacyUpdateRequest
import com.unity3d.ads.gatewayclient.GatewayClient

internal class SendPrivacyUpdateRequestFactory(
    private val registry: ServicesRegistry
) : () -> SendPrivacyUpdateRequest {
    /**
     * The policy key is named other_req, whereas BoldSdkFactory and
     * TriggerInitializationCompletedRequestFactory ask for init_req. Privacy updates therefore
     * draw on a separately named policy binding.
     */
    override fun invoke() = SendPrivacyUpdateRequest(
        getPrivacyUpdateRequest = registry.resolveService(
            ServiceKey("", GetPrivacyUpdateRequest::class)
        ),
        otherRequestPolicy = registry.resolveService(
            ServiceKey("other_req", GetRequestPolicy::class)
        ),
        gatewayClient = registry.resolveService(
            ServiceKey("", GatewayClient::class)
        )
    )
}
