/*
 * Builds the DataStore of UniversalRequestStore through the module, using the registry's Context
 * and "io_dispatcher" dispatcher.
 */
package com.unity3d.services.core.di

import android.content.Context

import androidx.datastore.core.DataStore

import com.unity3d.ads.datastore.UniversalRequestStoreOuterClass.UniversalRequestStore

import kotlinx.coroutines.CoroutineDispatcher

internal class UniversalRequestDataStoreFactory(private val module: UnityAdsModule, private val registry: ServicesRegistry) : () -> DataStore<UniversalRequestStore> {
    /**
     * Unlike the ByteStringStore factories, this returns a store typed to UniversalRequestStore,
     * and it needs no migration argument.
     */
    override fun invoke(): DataStore<UniversalRequestStore> =
        module.universalRequestDataStore(
            registry.resolveService(ServiceKey("", Context::class)) as Context,
            registry.resolveService(ServiceKey("io_dispatcher", CoroutineDispatcher::class)) as CoroutineDispatcher,
        )
}
