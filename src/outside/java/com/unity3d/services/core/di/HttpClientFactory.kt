/*
 * Delegates HttpClient creation to UnityAdsModule.provideHttpClient, feeding it five dependencies
 * fetched from the registry: the local config reader, the alternative flow reader, the SDK
 * dispatchers, the diagnostic sender and the Context.
 */
package com.unity3d.services.core.di

import android.content.Context

import com.unity3d.ads.core.configuration.AlternativeFlowReader
import com.unity3d.ads.core.domain.SendDiagnosticEvent
import com.unity3d.services.core.domain.ISDKDispatchers
import com.unity3d.services.core.domain.task.ConfigFileFromLocalStorage
import com.unity3d.services.core.network.core.HttpClient

/**
 * Holds both the module, which owns the construction logic, and the registry, which supplies its
 * inputs.
 */
internal class HttpClientFactory(
    private val moduleInstance: UnityAdsModule,
    private val registry: ServicesRegistry
) : Function0<HttpClient> {
    override fun invoke(): HttpClient {
        // Arguments evaluate top to bottom, so a failing cast on an early dependency stops the
        // later lookups from running.
        return moduleInstance.provideHttpClient(
            registry.resolveService(key = ServiceKey("", ConfigFileFromLocalStorage::class)) as ConfigFileFromLocalStorage,
            registry.resolveService(key = ServiceKey("", AlternativeFlowReader::class)) as AlternativeFlowReader,
            registry.resolveService(key = ServiceKey("", ISDKDispatchers::class)) as ISDKDispatchers,
            registry.resolveService(key = ServiceKey("", SendDiagnosticEvent::class)) as SendDiagnosticEvent,
            registry.resolveService(key = ServiceKey("", Context::class)) as Context
        )
    }
}
