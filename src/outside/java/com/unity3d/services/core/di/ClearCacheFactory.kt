/*
 * Supplies CommonClearCache, which takes the same two dependencies as the cache-file factory: the
 * cache repository and the diagnostic sender.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.data.repository.CacheRepository
import com.unity3d.ads.core.domain.ClearCache
import com.unity3d.ads.core.domain.CommonClearCache
import com.unity3d.ads.core.domain.SendDiagnosticEvent
import kotlin.jvm.internal.Lambda

internal class ClearCacheFactory(
    val registry: ServicesRegistry
) : Lambda<ClearCache>(0), Function0<ClearCache> {

    /**
     * SendDiagnosticEvent is the type SendDiagnosticEventFactory returns, and that binding must
     * exist before this runs.
     */
    override fun invoke(): ClearCache {
        return CommonClearCache(registry.resolveService(ServiceKey("", CacheRepository::class)) as CacheRepository, registry.resolveService(ServiceKey("", SendDiagnosticEvent::class)) as SendDiagnosticEvent)
    }
}
