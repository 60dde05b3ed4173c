/*
 * Supplies CommonGetInitializationState backed by the registry's SessionRepository.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.data.repository.SessionRepository
import com.unity3d.ads.core.domain.CommonGetInitializationState
import com.unity3d.ads.core.domain.GetInitializationState
import kotlin.jvm.internal.Lambda

internal class GetInitializationStateFactory(
    val registry: ServicesRegistry
) : Lambda<GetInitializationState>(0), Function0<GetInitializationState> {

    /**
     * SetInitializationStateFactory resolves SessionRepository under an identical key, so both use
     * whatever instance the registry returns for it.
     */
    override fun invoke(): GetInitializationState {
        return CommonGetInitializationState(registry.resolveService(ServiceKey("", SessionRepository::class)) as SessionRepository)
    }
}
