/*
 * Builds the native configuration DataStore through the module from the registry's Context and its
 * "io_dispatcher" dispatcher.
 */
package com.unity3d.services.core.di

import android.content.Context

import androidx.datastore.core.DataStore

import com.unity3d.ads.datastore.ByteStringStoreOuterClass.ByteStringStore

import kotlinx.coroutines.CoroutineDispatcher

internal class NativeConfigurationDataStoreFactory(private val module: UnityAdsModule, private val registry: ServicesRegistry) : () -> DataStore<ByteStringStore> {
    /**
     * This is the Context-and-dispatcher overload of nativeConfigurationDataStore, not the
     * overload that wraps an existing DataStore into a data source.
     */
    override fun invoke(): DataStore<ByteStringStore> =
        module.nativeConfigurationDataStore(
            registry.resolveService(ServiceKey("", Context::class)) as Context,
            registry.resolveService(ServiceKey("io_dispatcher", CoroutineDispatcher::class)) as CoroutineDispatcher,
        )
}
