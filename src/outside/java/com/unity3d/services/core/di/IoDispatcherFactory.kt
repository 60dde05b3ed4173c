/*
 * Exposes UnityAdsModule.ioDispatcher as a factory, returning whatever dispatcher the module gives
 * on each invoke.
 */
package com.unity3d.services.core.di

import kotlinx.coroutines.CoroutineDispatcher

internal class IoDispatcherFactory(
    private val moduleInstance: UnityAdsModule
) : Function0<CoroutineDispatcher> {
    override fun invoke(): CoroutineDispatcher {
        return moduleInstance.ioDispatcher()
    }
}
