/*
 * Builds GetOtherRequestPolicy, typed as GetRequestPolicy, from the session repository.
 * SendPrivacyUpdateRequestFactory consumes a GetRequestPolicy under the name other_req.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.data.repository.SessionRepository
import com.unity3d.ads.core.domain.GetOtherRequestPolicy
import com.unity3d.ads.core.domain.GetRequestPolicy

internal class OtherRequestPolicyFactory(
    private val registry: ServicesRegistry
) : () -> GetRequestPolicy {
    override fun invoke() = GetOtherRequestPolicy(
        sessionRepository = registry.resolveService(
            ServiceKey("", SessionRepository::class)
        )
    )
}
