/*
 * Provides CommonGetHeaderBiddingToken, a thin layer whose single dependency is resolved from the
 * registry when the function is called.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.domain.BuildHeaderBiddingToken
import com.unity3d.ads.core.domain.CommonGetHeaderBiddingToken
import com.unity3d.ads.core.domain.GetHeaderBiddingToken
import kotlin.jvm.internal.Lambda

/**
 * Factory for GetHeaderBiddingToken; it wraps the BuildHeaderBiddingToken binding built by
 * BuildHeaderBiddingTokenFactory.
 */
internal class GetHeaderBiddingTokenFactory(
    val registry: ServicesRegistry
) : Lambda<GetHeaderBiddingToken>(0), Function0<GetHeaderBiddingToken> {

    /**
     * A null or mistyped result from the lookup makes the cast throw before any token object is
     * built.
     */
    override fun invoke(): GetHeaderBiddingToken {
        return CommonGetHeaderBiddingToken(registry.resolveService(ServiceKey("", BuildHeaderBiddingToken::class)) as BuildHeaderBiddingToken)
    }
}
