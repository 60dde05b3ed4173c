/*
 * Builds the Android initialization use case by pulling each of its fifteen collaborators out of a
 * ServicesRegistry. The class is itself a zero-argument function, so any holder can invoke it to
 * get a new InitializeAndroidBoldSDK typed as InitializeBoldSDK. Each dependency is looked up by a
 * ServiceKey that pairs a name with a class. The dispatcher and request policy keys carry the
 * names default_dispatcher and init_req, so those names must match how the values were registered.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.data.manager.SDKPropertiesManager
import com.unity3d.ads.core.data.manager.StorageManager
import com.unity3d.ads.core.data.repository.DiagnosticEventRepository
import com.unity3d.ads.core.data.repository.SessionRepository
import com.unity3d.ads.core.domain.ClearCache
import com.unity3d.ads.core.domain.GetInitializationRequest
import com.unity3d.ads.core.domain.GetRequestPolicy
import com.unity3d.ads.core.domain.HandleGatewayInitializationResponse
import com.unity3d.ads.core.domain.InitializeAndroidBoldSDK
import com.unity3d.ads.core.domain.InitializeBoldSDK
import com.unity3d.ads.core.domain.SendDiagnosticEvent
import com.unity3d.ads.core.domain.TriggerInitializeListener
import com.unity3d.ads.core.domain.events.EventObservers
import com.unity3d.ads.core.domain.om.InitializeOMSDK
import com.unity3d.ads.gatewayclient.GatewayClient
import com.unity3d.services.core.configuration.ConfigurationReader

import kotlinx.coroutines.CoroutineDispatcher

/**
 * Holds only the registry and resolves nothing at construction, so the fifteen keys need to be
 * resolvable when invoke runs, not when this factory is created.
 */
internal class BoldSdkFactory(
    private val registry: ServicesRegistry
) : () -> InitializeBoldSDK {
    /**
     * Named arguments are evaluated in the order written, so the services are resolved top to
     * bottom before the constructor runs. Each call returns a new InitializeAndroidBoldSDK. The
     * requestPolicy argument asks for GetRequestPolicy under init_req, the same key
     * TriggerInitializationCompletedRequestFactory uses. SendPrivacyUpdateRequestFactory asks
     * under other_req instead.
     */
    override fun invoke() = InitializeAndroidBoldSDK(
        defaultDispatcher = registry.resolveService(
            ServiceKey("default_dispatcher", CoroutineDispatcher::class)
        ),
        initializeOMSDK = registry.resolveService(
            ServiceKey("", InitializeOMSDK::class)
        ),
        getInitializationRequest = registry.resolveService(
            ServiceKey("", GetInitializationRequest::class)
        ),
        requestPolicy = registry.resolveService(
            ServiceKey("init_req", GetRequestPolicy::class)
        ),
        clear = registry.resolveService(
            ServiceKey("", ClearCache::class)
        ),
        handleGatewayInitializationResponse = registry.resolveService(
            ServiceKey("", HandleGatewayInitializationResponse::class)
        ),
        gatewayClient = registry.resolveService(
            ServiceKey("", GatewayClient::class)
        ),
        sessionRepository = registry.resolveService(
            ServiceKey("", SessionRepository::class)
        ),
        eventObservers = registry.resolveService(
            ServiceKey("", EventObservers::class)
        ),
        triggerInitializeListener = registry.resolveService(
            ServiceKey("", TriggerInitializeListener::class)
        ),
        sendDiagnosticEvent = registry.resolveService(
            ServiceKey("", SendDiagnosticEvent::class)
        ),
        diagnosticEventRepository = registry.resolveService(
            ServiceKey("", DiagnosticEventRepository::class)
        ),
        storageManager = registry.resolveService(
            ServiceKey("", StorageManager::class)
        ),
        configurationReader = registry.resolveService(
            ServiceKey("", ConfigurationReader::class)
        ),
        sdkPropertiesManager = registry.resolveService(
            ServiceKey("", SDKPropertiesManager::class)
        )
    )
}
