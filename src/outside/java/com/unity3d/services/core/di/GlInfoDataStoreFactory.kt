/*
 * Builds the glinfo DataStore through the module from three registry lookups: the Context, the
 * "io_dispatcher" dispatcher and the DataMigration registered as "glinfo".
 */
package com.unity3d.services.core.di

import android.content.Context

import androidx.datastore.core.DataMigration
import androidx.datastore.core.DataStore

import com.unity3d.ads.datastore.ByteStringStoreOuterClass.ByteStringStore

import kotlinx.coroutines.CoroutineDispatcher

internal class GlInfoDataStoreFactory(private val module: UnityAdsModule, private val registry: ServicesRegistry) : () -> DataStore<ByteStringStore> {
    /**
     * This factory passes a migration in addition to the Context and IO dispatcher, and the
     * migration's type argument goes unchecked at runtime.
     */
    override fun invoke(): DataStore<ByteStringStore> =
        module.glInfoDataStore(
            registry.resolveService(ServiceKey("", Context::class)) as Context,
            registry.resolveService(ServiceKey("io_dispatcher", CoroutineDispatcher::class)) as CoroutineDispatcher,
            registry.resolveService(ServiceKey("glinfo", DataMigration::class)) as DataMigration<ByteStringStore>,
        )
}
