/*
 * Produces AndroidGetInitializationData from a request-payload builder and a shared-data builder,
 * both fetched from the registry when invoked.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.domain.AndroidGetInitializationData
import com.unity3d.ads.core.domain.GetInitializationData
import com.unity3d.ads.core.domain.GetInitializationRequestPayload
import com.unity3d.ads.core.domain.GetUniversalRequestSharedData
import kotlin.jvm.internal.Lambda

internal class GetInitializationDataFactory(
    val registry: ServicesRegistry
) : Lambda<GetInitializationData>(0), Function0<GetInitializationData> {

    /**
     * GetInitializationRequestPayload is the return type of
     * GetInitializationRequestPayloadFactory, which needs four further bindings of its own.
     */
    override fun invoke(): GetInitializationData {
        return AndroidGetInitializationData(registry.resolveService(ServiceKey("", GetInitializationRequestPayload::class)) as GetInitializationRequestPayload, registry.resolveService(ServiceKey("", GetUniversalRequestSharedData::class)) as GetUniversalRequestSharedData)
    }
}
