/*
 * Adapts the DataStore registered under "privacy_fsm.pb" into a ByteStringDataSource through the
 * module's privacyFsmDataStore overload. The store must be resolvable when this provider runs.
 */
package com.unity3d.services.core.di

import androidx.datastore.core.DataStore

import com.unity3d.ads.core.data.datasource.ByteStringDataSource
import com.unity3d.ads.datastore.ByteStringStoreOuterClass.ByteStringStore

internal class PrivacyFsmByteStringDataSourceFactory(private val module: UnityAdsModule, private val registry: ServicesRegistry) : () -> ByteStringDataSource {
    override fun invoke(): ByteStringDataSource =
        module.privacyFsmDataStore(
            registry.resolveService(ServiceKey("privacy_fsm.pb", DataStore::class)) as DataStore<ByteStringStore>,
        )
}
