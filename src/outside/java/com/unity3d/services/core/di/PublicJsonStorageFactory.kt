/*
 * Exposes the module's public JsonStorage as a no-argument provider that needs no registry
 * lookups.
 */
package com.unity3d.services.core.di

import com.unity3d.services.core.misc.JsonStorage

internal class PublicJsonStorageFactory(private val module: UnityAdsModule) : () -> JsonStorage {
    override fun invoke(): JsonStorage =
        module.publicJsonStorage()
}
