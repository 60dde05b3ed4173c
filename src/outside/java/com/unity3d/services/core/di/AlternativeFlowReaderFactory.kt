/*
 * Builds an AlternativeFlowReader from a ConfigurationReader and a SessionRepository, both
 * resolved from the registry on every invoke call.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.configuration.AlternativeFlowReader
import com.unity3d.ads.core.data.repository.SessionRepository
import com.unity3d.services.core.configuration.ConfigurationReader

internal class AlternativeFlowReaderFactory(
    private val registry: ServicesRegistry
) : Function0<AlternativeFlowReader> {
    override fun invoke(): AlternativeFlowReader {
        // Arguments resolve left to right, and a null or mismatched lookup makes its cast throw
        // before the reader is constructed.
        return AlternativeFlowReader(
            registry.resolveService(key = ServiceKey("", ConfigurationReader::class)) as ConfigurationReader,
            registry.resolveService(key = ServiceKey("", SessionRepository::class)) as SessionRepository
        )
    }
}
