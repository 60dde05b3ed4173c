/*
 * Creates GetAndroidAdPlayerConfigRequest, whose only dependency is the
 * GetUniversalRequestForPayLoad binding that the ad-data refresh request factory also uses.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.domain.GetAdPlayerConfigRequest
import com.unity3d.ads.core.domain.GetAndroidAdPlayerConfigRequest
import com.unity3d.ads.core.domain.GetUniversalRequestForPayLoad
import kotlin.jvm.internal.Lambda

internal class GetAdPlayerConfigRequestFactory(
    val registry: ServicesRegistry
) : Lambda<GetAdPlayerConfigRequest>(0), Function0<GetAdPlayerConfigRequest> {

    /**
     * The lookup happens on each call, so the binding must be registered before invoke runs.
     */
    override fun invoke(): GetAdPlayerConfigRequest {
        return GetAndroidAdPlayerConfigRequest(registry.resolveService(ServiceKey("", GetUniversalRequestForPayLoad::class)) as GetUniversalRequestForPayLoad)
    }
}
