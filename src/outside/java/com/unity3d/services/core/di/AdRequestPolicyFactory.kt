/*
 * Builds a GetAdRequestPolicy on demand, pulling its SessionRepository from the registry at call
 * time.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.data.repository.SessionRepository
import com.unity3d.ads.core.domain.GetAdRequestPolicy
import com.unity3d.ads.core.domain.GetRequestPolicy
import kotlin.jvm.internal.Lambda

internal class AdRequestPolicyFactory(
    val registry: ServicesRegistry
) : Lambda<GetRequestPolicy>(0), Function0<GetRequestPolicy> {

    /**
     * The cast throws if the registry yields null or an object of another type.
     */
    override fun invoke(): GetRequestPolicy {
        return GetAdRequestPolicy(registry.resolveService(ServiceKey("", SessionRepository::class)) as SessionRepository)
    }
}
