/*
 * Creates CommonGetIsFileCache from the cache repository and the diagnostic-event sender, the same
 * pair that the cache-file and clear-cache factories use.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.data.repository.CacheRepository
import com.unity3d.ads.core.domain.CommonGetIsFileCache
import com.unity3d.ads.core.domain.GetIsFileCache
import com.unity3d.ads.core.domain.SendDiagnosticEvent
import kotlin.jvm.internal.Lambda

internal class GetIsFileCacheFactory(
    val registry: ServicesRegistry
) : Lambda<GetIsFileCache>(0), Function0<GetIsFileCache> {

    /**
     * Both lookups run on each call, and a null or mistyped binding makes its cast throw.
     */
    override fun invoke(): GetIsFileCache {
        return CommonGetIsFileCache(registry.resolveService(ServiceKey("", CacheRepository::class)) as CacheRepository, registry.resolveService(ServiceKey("", SendDiagnosticEvent::class)) as SendDiagnosticEvent)
    }
}
