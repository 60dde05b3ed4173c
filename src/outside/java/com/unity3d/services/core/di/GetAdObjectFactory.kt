/*
 * Builds CommonGetAdObject around the registry's AdRepository, looked up when invoked.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.data.repository.AdRepository
import com.unity3d.ads.core.domain.CommonGetAdObject
import com.unity3d.ads.core.domain.GetAdObject
import kotlin.jvm.internal.Lambda

internal class GetAdObjectFactory(
    val registry: ServicesRegistry
) : Lambda<GetAdObject>(0), Function0<GetAdObject> {

    /**
     * Every call constructs a new CommonGetAdObject, and the cast throws on a missing binding.
     */
    override fun invoke(): GetAdObject {
        return CommonGetAdObject(registry.resolveService(ServiceKey("", AdRepository::class)) as AdRepository)
    }
}
