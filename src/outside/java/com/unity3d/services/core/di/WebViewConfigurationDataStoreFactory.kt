/*
 * Builds the DataStore of WebViewConfigurationStore through the module from the registry's Context
 * and "io_dispatcher" dispatcher.
 */
package com.unity3d.services.core.di

import android.content.Context

import androidx.datastore.core.DataStore

import com.unity3d.ads.datastore.WebviewConfigurationStore.WebViewConfigurationStore

import kotlinx.coroutines.CoroutineDispatcher

internal class WebViewConfigurationDataStoreFactory(private val module: UnityAdsModule, private val registry: ServicesRegistry) : () -> DataStore<WebViewConfigurationStore> {
    /**
     * Both lookups run on each call, and a registry entry of the wrong type makes the matching
     * cast throw ClassCastException.
     */
    override fun invoke(): DataStore<WebViewConfigurationStore> =
        module.webViewConfigurationDataStore(
            registry.resolveService(ServiceKey("", Context::class)) as Context,
            registry.resolveService(ServiceKey("io_dispatcher", CoroutineDispatcher::class)) as CoroutineDispatcher,
        )
}
