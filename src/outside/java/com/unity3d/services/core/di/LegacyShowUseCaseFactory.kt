/*
 * Assembles LegacyShowUseCase from the Show use case, the ad and session repositories, diagnostic
 * event sending, the operative event API and the initialization state check. All seven inputs come
 * from the registry when invoke runs, not when the factory is built.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.data.repository.AdRepository
import com.unity3d.ads.core.data.repository.SessionRepository
import com.unity3d.ads.core.domain.GetInitializationState
import com.unity3d.ads.core.domain.LegacyShowUseCase
import com.unity3d.ads.core.domain.SendDiagnosticEvent
import com.unity3d.ads.core.domain.Show
import com.unity3d.ads.core.domain.events.GetOperativeEventApi

import kotlinx.coroutines.CoroutineDispatcher

internal class LegacyShowUseCaseFactory(
    private val registry: ServicesRegistry
) : () -> LegacyShowUseCase {
    /**
     * The dispatcher is requested under main_dispatcher, not default_dispatcher as in
     * BoldSdkFactory, so this use case receives whichever dispatcher is registered under that
     * name. TriggerInitializeListenerFactory uses the same key.
     */
    override fun invoke() = LegacyShowUseCase(
        mainDispatcher = registry.resolveService(
            ServiceKey("main_dispatcher", CoroutineDispatcher::class)
        ),
        show = registry.resolveService(
            ServiceKey("", Show::class)
        ),
        adRepository = registry.resolveService(
            ServiceKey("", AdRepository::class)
        ),
        sendDiagnosticEvent = registry.resolveService(
            ServiceKey("", SendDiagnosticEvent::class)
        ),
        getOperativeEventApi = registry.resolveService(
            ServiceKey("", GetOperativeEventApi::class)
        ),
        getInitializationState = registry.resolveService(
            ServiceKey("", GetInitializationState::class)
        ),
        sessionRepository = registry.resolveService(
            ServiceKey("", SessionRepository::class)
        )
    )
}
