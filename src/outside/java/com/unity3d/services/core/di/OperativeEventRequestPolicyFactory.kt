/*
 * Supplies GetOperativeEventRequestPolicy as a GetRequestPolicy built from the registry's session
 * repository. It is one of three GetRequestPolicy factories that differ only in the class they
 * construct.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.data.repository.SessionRepository
import com.unity3d.ads.core.domain.GetOperativeEventRequestPolicy
import com.unity3d.ads.core.domain.GetRequestPolicy

internal class OperativeEventRequestPolicyFactory(
    private val registry: ServicesRegistry
) : () -> GetRequestPolicy {
    override fun invoke() = GetOperativeEventRequestPolicy(
        sessionRepository = registry.resolveService(
            ServiceKey("", SessionRepository::class)
        )
    )
}
