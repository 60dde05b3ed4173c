/*
 * Builds GetAndroidAdPlayerContext from the device-info and session repositories.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.data.repository.DeviceInfoRepository
import com.unity3d.ads.core.data.repository.SessionRepository
import com.unity3d.ads.core.domain.GetAndroidAdPlayerContext
import kotlin.jvm.internal.Lambda

/**
 * Of these factories, only this one declares the very class it constructs as its result type.
 */
internal class GetAdPlayerContextFactory(
    val registry: ServicesRegistry
) : Lambda<GetAndroidAdPlayerContext>(0), Function0<GetAndroidAdPlayerContext> {

    /**
     * Arguments follow the constructor's order.
     */
    override fun invoke(): GetAndroidAdPlayerContext {
        return GetAndroidAdPlayerContext(registry.resolveService(ServiceKey("", DeviceInfoRepository::class)) as DeviceInfoRepository, registry.resolveService(ServiceKey("", SessionRepository::class)) as SessionRepository)
    }
}
