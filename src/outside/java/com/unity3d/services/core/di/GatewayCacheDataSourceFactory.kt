/*
 * Turns the DataStore registered under "gateway_cache.pb" into a ByteStringDataSource through the
 * module. That store must be resolvable from the registry at the moment this provider runs.
 */
package com.unity3d.services.core.di

import androidx.datastore.core.DataStore

import com.unity3d.ads.core.data.datasource.ByteStringDataSource
import com.unity3d.ads.datastore.ByteStringStoreOuterClass.ByteStringStore

internal class GatewayCacheDataSourceFactory(private val module: UnityAdsModule, private val registry: ServicesRegistry) : () -> ByteStringDataSource {
    override fun invoke(): ByteStringDataSource =
        module.gatewayCacheDataStore(
            registry.resolveService(ServiceKey("gateway_cache.pb", DataStore::class)) as DataStore<ByteStringStore>,
        )
}
