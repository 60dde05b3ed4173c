/*
 * Exposes the module's main CoroutineDispatcher as a no-argument provider with no registry
 * lookups.
 */
package com.unity3d.services.core.di

import kotlinx.coroutines.CoroutineDispatcher

internal class MainDispatcherFactory(private val module: UnityAdsModule) : () -> CoroutineDispatcher {
    override fun invoke(): CoroutineDispatcher =
        module.mainDispatcher()
}
