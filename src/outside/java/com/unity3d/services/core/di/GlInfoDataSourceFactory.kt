/*
 * Adapts the DataStore registered under "glinfo.pb" into a ByteStringDataSource through the
 * module's glInfoDataStore overload.
 */
package com.unity3d.services.core.di

import androidx.datastore.core.DataStore

import com.unity3d.ads.core.data.datasource.ByteStringDataSource
import com.unity3d.ads.datastore.ByteStringStoreOuterClass.ByteStringStore

internal class GlInfoDataSourceFactory(private val module: UnityAdsModule, private val registry: ServicesRegistry) : () -> ByteStringDataSource {
    /**
     * The cast checks only that the object is a DataStore, because the ByteStringStore type
     * argument is erased at runtime.
     */
    override fun invoke(): ByteStringDataSource =
        module.glInfoDataStore(
            registry.resolveService(ServiceKey("glinfo.pb", DataStore::class)) as DataStore<ByteStringStore>,
        )
}
