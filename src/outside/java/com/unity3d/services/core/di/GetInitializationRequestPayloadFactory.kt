/*
 * Builds AndroidGetInitializationRequestPayload from four registry bindings: client info plus the
 * session, device-info and legacy user-consent repositories. The factory holds only the registry,
 * so every dependency is fetched on each invoke and none is kept in this class.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.data.repository.DeviceInfoRepository
import com.unity3d.ads.core.data.repository.LegacyUserConsentRepository
import com.unity3d.ads.core.data.repository.SessionRepository
import com.unity3d.ads.core.domain.AndroidGetInitializationRequestPayload
import com.unity3d.ads.core.domain.GetClientInfo
import com.unity3d.ads.core.domain.GetInitializationRequestPayload
import kotlin.jvm.internal.Lambda

internal class GetInitializationRequestPayloadFactory(
    val registry: ServicesRegistry
) : Lambda<GetInitializationRequestPayload>(0), Function0<GetInitializationRequestPayload> {

    /**
     * The order follows the constructor, and a missing binding fails at its cast.
     */
    override fun invoke(): GetInitializationRequestPayload {
        return AndroidGetInitializationRequestPayload(registry.resolveService(ServiceKey("", GetClientInfo::class)) as GetClientInfo, registry.resolveService(ServiceKey("", SessionRepository::class)) as SessionRepository, registry.resolveService(ServiceKey("", DeviceInfoRepository::class)) as DeviceInfoRepository, registry.resolveService(ServiceKey("", LegacyUserConsentRepository::class)) as LegacyUserConsentRepository)
    }
}
