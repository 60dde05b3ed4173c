/*
 * Supplies CommonSetInitializationState around the registry's SessionRepository.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.data.repository.SessionRepository
import com.unity3d.ads.core.domain.CommonSetInitializationState
import com.unity3d.ads.core.domain.SetInitializationState
import kotlin.jvm.internal.Lambda

internal class SetInitializationStateFactory(
    val registry: ServicesRegistry
) : Lambda<SetInitializationState>(0), Function0<SetInitializationState> {

    /**
     * Uses the same key as GetInitializationStateFactory, so the setter and getter are built over
     * whatever session repository the registry returns for it.
     */
    override fun invoke(): SetInitializationState {
        return CommonSetInitializationState(registry.resolveService(ServiceKey("", SessionRepository::class)) as SessionRepository)
    }
}
