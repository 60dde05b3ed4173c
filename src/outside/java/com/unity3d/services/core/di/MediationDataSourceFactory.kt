/*
 * Builds an AndroidMediationDataSource over the PUBLIC JsonStorage, the same key that the game
 * server id reader and the developer-consent source use.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.data.datasource.AndroidMediationDataSource
import com.unity3d.ads.core.data.datasource.MediationDataSource
import com.unity3d.services.core.misc.JsonStorage

internal class MediationDataSourceFactory(
    private val registry: ServicesRegistry
) : Function0<MediationDataSource> {
    override fun invoke(): MediationDataSource {
        return AndroidMediationDataSource(
            registry.resolveService(key = ServiceKey("PUBLIC", JsonStorage::class)) as JsonStorage
        )
    }
}
