/*
 * Builds the privacy FSM DataStore through the module from the registry's Context and
 * "io_dispatcher" dispatcher.
 */
package com.unity3d.services.core.di

import android.content.Context

import androidx.datastore.core.DataStore

import com.unity3d.ads.datastore.ByteStringStoreOuterClass.ByteStringStore

import kotlinx.coroutines.CoroutineDispatcher

internal class PrivacyFsmDataStoreFactory(private val module: UnityAdsModule, private val registry: ServicesRegistry) : () -> DataStore<ByteStringStore> {
    /**
     * This uses the Context-and-dispatcher overload of privacyFsmDataStore, not the one taking a
     * DataStore.
     */
    override fun invoke(): DataStore<ByteStringStore> =
        module.privacyFsmDataStore(
            registry.resolveService(ServiceKey("", Context::class)) as Context,
            registry.resolveService(ServiceKey("io_dispatcher", CoroutineDispatcher::class)) as CoroutineDispatcher,
        )
}
