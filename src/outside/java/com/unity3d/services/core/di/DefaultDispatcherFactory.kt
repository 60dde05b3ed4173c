/*
 * Exposes the module's default CoroutineDispatcher as a no-argument provider that performs no
 * registry lookups.
 */
package com.unity3d.services.core.di

import kotlinx.coroutines.CoroutineDispatcher

internal class DefaultDispatcherFactory(private val module: UnityAdsModule) : () -> CoroutineDispatcher {
    override fun invoke(): CoroutineDispatcher =
        module.defaultDispatcher()
}
