/*
 * Assembles an AndroidBuildHeaderBiddingToken as a zero-argument function that gathers nine
 * dependencies from the registry when invoked. The lookups run only inside invoke, so all nine
 * bindings must be registered before the first call, not before construction.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.data.repository.CampaignRepository
import com.unity3d.ads.core.data.repository.DeviceInfoRepository
import com.unity3d.ads.core.data.repository.SessionRepository
import com.unity3d.ads.core.data.repository.TcfRepository
import com.unity3d.ads.core.domain.AndroidBuildHeaderBiddingToken
import com.unity3d.ads.core.domain.BuildHeaderBiddingToken
import com.unity3d.ads.core.domain.GetByteStringId
import com.unity3d.ads.core.domain.GetClientInfo
import com.unity3d.ads.core.domain.GetInitializationData
import com.unity3d.ads.core.domain.GetLimitedSessionToken
import com.unity3d.ads.core.domain.GetSharedDataTimestamps
import kotlin.jvm.internal.Lambda

internal class BuildHeaderBiddingTokenFactory(
    val registry: ServicesRegistry
) : Lambda<BuildHeaderBiddingToken>(0), Function0<BuildHeaderBiddingToken> {

    /**
     * Arguments go in constructor order, and each lookup pairs a name with a class. Every cast
     * throws if its binding is missing or of another type. GetInitializationData is the type
     * GetInitializationDataFactory returns, so building a token also depends on that chain.
     */
    override fun invoke(): BuildHeaderBiddingToken {
        return AndroidBuildHeaderBiddingToken(registry.resolveService(ServiceKey("", GetByteStringId::class)) as GetByteStringId, registry.resolveService(ServiceKey("", GetClientInfo::class)) as GetClientInfo, registry.resolveService(ServiceKey("", GetSharedDataTimestamps::class)) as GetSharedDataTimestamps, registry.resolveService(ServiceKey("", GetLimitedSessionToken::class)) as GetLimitedSessionToken, registry.resolveService(ServiceKey("", GetInitializationData::class)) as GetInitializationData, registry.resolveService(ServiceKey("", DeviceInfoRepository::class)) as DeviceInfoRepository, registry.resolveService(ServiceKey("", SessionRepository::class)) as SessionRepository, registry.resolveService(ServiceKey("", CampaignRepository::class)) as CampaignRepository, registry.resolveService(ServiceKey("", TcfRepository::class)) as TcfRepository)
    }
}
