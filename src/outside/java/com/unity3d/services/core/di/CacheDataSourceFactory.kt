/*
 * Supplies the local CacheDataSource binding, where each invoke constructs a new
 * AndroidLocalCacheDataSource with no dependencies.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.data.datasource.AndroidLocalCacheDataSource
import com.unity3d.ads.core.data.datasource.CacheDataSource

internal object CacheDataSourceFactory : Function0<CacheDataSource> {
    override fun invoke(): CacheDataSource {
        return AndroidLocalCacheDataSource()
    }
}
