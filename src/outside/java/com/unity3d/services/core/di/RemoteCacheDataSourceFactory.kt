/*
 * Builds the remote CacheDataSource on top of the registry's HttpClient, sharing the
 * CacheDataSource interface with the local cache factory's AndroidLocalCacheDataSource.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.data.datasource.AndroidRemoteCacheDataSource
import com.unity3d.ads.core.data.datasource.CacheDataSource
import com.unity3d.services.core.network.core.HttpClient

internal class RemoteCacheDataSourceFactory(
    private val registry: ServicesRegistry
) : Function0<CacheDataSource> {
    override fun invoke(): CacheDataSource {
        return AndroidRemoteCacheDataSource(
            registry.resolveService(key = ServiceKey("", HttpClient::class)) as HttpClient
        )
    }
}
