/*
 * Wraps the registry's TcfDataSource in an AndroidTcfRepository, so the repository binding depends
 * on whatever the TcfDataSource key resolves to.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.data.datasource.TcfDataSource
import com.unity3d.ads.core.data.repository.AndroidTcfRepository
import com.unity3d.ads.core.data.repository.TcfRepository

internal class TcfRepositoryFactory(
    private val registry: ServicesRegistry
) : Function0<TcfRepository> {
    override fun invoke(): TcfRepository {
        return AndroidTcfRepository(
            registry.resolveService(key = ServiceKey("", TcfDataSource::class)) as TcfDataSource
        )
    }
}
