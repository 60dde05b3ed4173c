/*
 * Adapts the DataStore registered under "iap_transaction.pb" into a ByteStringDataSource through
 * the module. That store must be resolvable from the registry when this provider runs.
 */
package com.unity3d.services.core.di

import androidx.datastore.core.DataStore

import com.unity3d.ads.core.data.datasource.ByteStringDataSource
import com.unity3d.ads.datastore.ByteStringStoreOuterClass.ByteStringStore

internal class IapTransactionDataSourceFactory(private val module: UnityAdsModule, private val registry: ServicesRegistry) : () -> ByteStringDataSource {
    override fun invoke(): ByteStringDataSource =
        module.iapTransactionDataStore(
            registry.resolveService(ServiceKey("iap_transaction.pb", DataStore::class)) as DataStore<ByteStringStore>,
        )
}
