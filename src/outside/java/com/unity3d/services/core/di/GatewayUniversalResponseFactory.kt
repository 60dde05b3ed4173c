/*
 * Builds the Android handler for gateway universal responses from the session and device info
 * repositories held in the registry.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.data.repository.DeviceInfoRepository
import com.unity3d.ads.core.data.repository.SessionRepository
import com.unity3d.ads.core.domain.HandleAndroidGatewayUniversalResponse
import com.unity3d.ads.core.domain.HandleGatewayUniversalResponse

internal class GatewayUniversalResponseFactory(
    private val registry: ServicesRegistry
) : () -> HandleGatewayUniversalResponse {
    /**
     * Both repositories are looked up again on every call. The new handler is returned as the
     * HandleGatewayUniversalResponse interface.
     */
    override fun invoke() = HandleAndroidGatewayUniversalResponse(
        sessionRepository = registry.resolveService(
            ServiceKey("", SessionRepository::class)
        ),
        deviceInfoRepository = registry.resolveService(
            ServiceKey("", DeviceInfoRepository::class)
        )
    )
}
