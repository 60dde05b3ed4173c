/*
 * Builds the IAP transaction DataStore through the module, using the Context and the
 * "io_dispatcher" dispatcher resolved from the registry.
 */
package com.unity3d.services.core.di

import android.content.Context

import androidx.datastore.core.DataStore

import com.unity3d.ads.datastore.ByteStringStoreOuterClass.ByteStringStore

import kotlinx.coroutines.CoroutineDispatcher

internal class IapTransactionDataStoreFactory(private val module: UnityAdsModule, private val registry: ServicesRegistry) : () -> DataStore<ByteStringStore> {
    /**
     * This calls the iapTransactionDataStore overload that takes a Context and a dispatcher, not
     * the DataStore overload used by the data-source factory.
     */
    override fun invoke(): DataStore<ByteStringStore> =
        module.iapTransactionDataStore(
            registry.resolveService(ServiceKey("", Context::class)) as Context,
            registry.resolveService(ServiceKey("io_dispatcher", CoroutineDispatcher::class)) as CoroutineDispatcher,
        )
}
