/*
 * Creates a CommonCoroutineTimer tied to the dispatcher registered under "default_dispatcher", so
 * the timer runs on whatever dispatcher that registry entry supplies.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.utils.CommonCoroutineTimer
import com.unity3d.ads.core.utils.CoroutineTimer

import kotlinx.coroutines.CoroutineDispatcher

internal class CoroutineTimerFactory(private val registry: ServicesRegistry) : () -> CoroutineTimer {
    override fun invoke(): CoroutineTimer =
        CommonCoroutineTimer(
            registry.resolveService(
                ServiceKey("default_dispatcher", CoroutineDispatcher::class),
            ) as CoroutineDispatcher,
        )
}
