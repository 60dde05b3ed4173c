/*
 * Wires GetAndroidAdDataRefreshRequest from four registry lookups: a universal-request builder
 * plus the session, device-info and campaign repositories. Nothing is resolved until invoke runs,
 * so constructing the factory never touches the registry.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.data.repository.CampaignRepository
import com.unity3d.ads.core.data.repository.DeviceInfoRepository
import com.unity3d.ads.core.data.repository.SessionRepository
import com.unity3d.ads.core.domain.GetAdDataRefreshRequest
import com.unity3d.ads.core.domain.GetAndroidAdDataRefreshRequest
import com.unity3d.ads.core.domain.GetUniversalRequestForPayLoad
import kotlin.jvm.internal.Lambda

internal class GetAdDataRefreshRequestFactory(
    val registry: ServicesRegistry
) : Lambda<GetAdDataRefreshRequest>(0), Function0<GetAdDataRefreshRequest> {

    /**
     * Arguments follow the constructor's order, and any lookup returning null or a different type
     * fails at its cast.
     */
    override fun invoke(): GetAdDataRefreshRequest {
        return GetAndroidAdDataRefreshRequest(registry.resolveService(ServiceKey("", GetUniversalRequestForPayLoad::class)) as GetUniversalRequestForPayLoad, registry.resolveService(ServiceKey("", SessionRepository::class)) as SessionRepository, registry.resolveService(ServiceKey("", DeviceInfoRepository::class)) as DeviceInfoRepository, registry.resolveService(ServiceKey("", CampaignRepository::class)) as CampaignRepository)
    }
}
