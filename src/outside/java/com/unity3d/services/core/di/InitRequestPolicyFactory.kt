/*
 * Produces a GetInitRequestPolicy, exposed as the general GetRequestPolicy type, whose only input
 * is the session repository from the registry.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.data.repository.SessionRepository
import com.unity3d.ads.core.domain.GetInitRequestPolicy
import com.unity3d.ads.core.domain.GetRequestPolicy

internal class InitRequestPolicyFactory(
    private val registry: ServicesRegistry
) : () -> GetRequestPolicy {
    override fun invoke() = GetInitRequestPolicy(
        sessionRepository = registry.resolveService(
            ServiceKey("", SessionRepository::class)
        )
    )
}
