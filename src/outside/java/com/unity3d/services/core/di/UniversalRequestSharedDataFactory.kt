/*
 * Builds the Android implementation of GetUniversalRequestSharedData from five registry services.
 * These are the shared data timestamps, the session, device info and developer consent
 * repositories, and the limited session token use case. Each invoke call looks up all five and
 * returns a new GetAndroidUniversalRequestSharedData.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.data.repository.DeveloperConsentRepository
import com.unity3d.ads.core.data.repository.DeviceInfoRepository
import com.unity3d.ads.core.data.repository.SessionRepository
import com.unity3d.ads.core.domain.GetAndroidUniversalRequestSharedData
import com.unity3d.ads.core.domain.GetLimitedSessionToken
import com.unity3d.ads.core.domain.GetSharedDataTimestamps
import com.unity3d.ads.core.domain.GetUniversalRequestSharedData

internal class UniversalRequestSharedDataFactory(
    private val registry: ServicesRegistry
) : () -> GetUniversalRequestSharedData {
    /**
     * The session and device info repositories are also resolved by
     * GatewayUniversalResponseFactory using identical keys. Both consumers therefore get whatever
     * the registry returns for those keys.
     */
    override fun invoke() = GetAndroidUniversalRequestSharedData(
        getSharedDataTimestamps = registry.resolveService(
            ServiceKey("", GetSharedDataTimestamps::class)
        ),
        sessionRepository = registry.resolveService(
            ServiceKey("", SessionRepository::class)
        ),
        deviceInfoRepository = registry.resolveService(
            ServiceKey("", DeviceInfoRepository::class)
        ),
        getLimitedSessionToken = registry.resolveService(
            ServiceKey("", GetLimitedSessionToken::class)
        ),
        developerConsentRepository = registry.resolveService(
            ServiceKey("", DeveloperConsentRepository::class)
        )
    )
}
