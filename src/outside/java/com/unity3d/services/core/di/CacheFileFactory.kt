/*
 * Produces a CommonCacheFile from the registry's CacheRepository and SendDiagnosticEvent, both
 * resolved each time the function is invoked.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.data.repository.CacheRepository
import com.unity3d.ads.core.domain.CacheFile
import com.unity3d.ads.core.domain.CommonCacheFile
import com.unity3d.ads.core.domain.SendDiagnosticEvent
import kotlin.jvm.internal.Lambda

internal class CacheFileFactory(
    val registry: ServicesRegistry
) : Lambda<CacheFile>(0), Function0<CacheFile> {

    /**
     * Each call constructs a fresh CommonCacheFile, and a null or mistyped lookup makes the cast
     * throw.
     */
    override fun invoke(): CacheFile {
        return CommonCacheFile(registry.resolveService(ServiceKey("", CacheRepository::class)) as CacheRepository, registry.resolveService(ServiceKey("", SendDiagnosticEvent::class)) as SendDiagnosticEvent)
    }
}
