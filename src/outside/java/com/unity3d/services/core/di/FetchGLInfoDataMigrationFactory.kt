/*
 * Produces a DataStore migration for the ByteStringStore, backed by a GetOpenGLRendererInfo
 * resolved from the registry.
 */
package com.unity3d.services.core.di

import androidx.datastore.core.DataMigration

import com.unity3d.ads.core.data.datasource.FetchGLInfoDataMigration
import com.unity3d.ads.core.domain.GetOpenGLRendererInfo
import com.unity3d.ads.datastore.ByteStringStoreOuterClass

internal class FetchGLInfoDataMigrationFactory(
    private val registry: ServicesRegistry
) : Function0<DataMigration<ByteStringStoreOuterClass.ByteStringStore>> {
    override fun invoke(): DataMigration<ByteStringStoreOuterClass.ByteStringStore> {
        // FetchGLInfoDataMigration is returned as the DataMigration interface, so callers see only
        // the generic migration type.
        return FetchGLInfoDataMigration(
            registry.resolveService(key = ServiceKey("", GetOpenGLRendererInfo::class)) as GetOpenGLRendererInfo
        )
    }
}
