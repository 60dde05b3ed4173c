/*
 * Builds a UniversalRequestDataSource over the DataStore registered as universal_request.pb, and
 * the lookup result is passed on without any cast here.
 */
package com.unity3d.services.core.di

import androidx.datastore.core.DataStore

import com.unity3d.ads.core.data.datasource.UniversalRequestDataSource

internal class UniversalRequestDataSourceFactory(
    private val registry: ServicesRegistry
) : Function0<UniversalRequestDataSource> {
    override fun invoke(): UniversalRequestDataSource {
        return UniversalRequestDataSource(
            registry.resolveService(key = ServiceKey("universal_request.pb", DataStore::class))
        )
    }
}
