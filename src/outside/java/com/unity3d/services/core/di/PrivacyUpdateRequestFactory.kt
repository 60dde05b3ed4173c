/*
 * Creates GetPrivacyUpdateRequest around the registry's GetUniversalRequestForPayLoad.
 * SendPrivacyUpdateRequestFactory then resolves GetPrivacyUpdateRequest by class.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.domain.GetPrivacyUpdateRequest
import com.unity3d.ads.core.domain.GetUniversalRequestForPayLoad

internal class PrivacyUpdateRequestFactory(
    private val registry: ServicesRegistry
) : () -> GetPrivacyUpdateRequest {
    override fun invoke() = GetPrivacyUpdateRequest(
        getUniversalRequestForPayLoad = registry.resolveService(
            ServiceKey("", GetUniversalRequestForPayLoad::class)
        )
    )
}
