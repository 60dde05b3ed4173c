/*
 * Creates TriggerInitializeListener with the dispatcher registered as main_dispatcher.
 * BoldSdkFactory resolves this listener from the registry by class.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.domain.TriggerInitializeListener

import kotlinx.coroutines.CoroutineDispatcher

internal class TriggerInitializeListenerFactory(
    private val registry: ServicesRegistry
) : () -> TriggerInitializeListener {
    override fun invoke() = TriggerInitializeListener(
        mainDispatcher = registry.resolveService(
            ServiceKey("main_dispatcher", CoroutineDispatcher::class)
        )
    )
}
