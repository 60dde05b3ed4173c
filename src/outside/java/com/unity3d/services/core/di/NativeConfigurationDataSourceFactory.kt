/*
 * Adapts the DataStore registered under "native_configuration.pb" into a ByteStringDataSource
 * through the module. That store must be resolvable from the registry whenever this provider is
 * invoked.
 */
package com.unity3d.services.core.di

import androidx.datastore.core.DataStore

import com.unity3d.ads.core.data.datasource.ByteStringDataSource
import com.unity3d.ads.datastore.ByteStringStoreOuterClass.ByteStringStore

internal class NativeConfigurationDataSourceFactory(private val module: UnityAdsModule, private val registry: ServicesRegistry) : () -> ByteStringDataSource {
    override fun invoke(): ByteStringDataSource =
        module.nativeConfigurationDataStore(
            registry.resolveService(ServiceKey("native_configuration.pb", DataStore::class)) as DataStore<ByteStringStore>,
        )
}
