/*
 * Builds a GameServerIdReader over the JsonStorage registered under the PUBLIC name, and a failed
 * lookup cast throws instead of returning a reader.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.configuration.GameServerIdReader
import com.unity3d.services.core.misc.JsonStorage

internal class GameServerIdReaderFactory(
    private val registry: ServicesRegistry
) : Function0<GameServerIdReader> {
    override fun invoke(): GameServerIdReader {
        return GameServerIdReader(
            registry.resolveService(key = ServiceKey("PUBLIC", JsonStorage::class)) as JsonStorage
        )
    }
}
