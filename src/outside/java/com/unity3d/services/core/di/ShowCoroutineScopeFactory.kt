/*
 * Mirrors the load-scope factory but delegates to UnityAdsModule.showCoroutineScope, resolving the
 * same dispatcher, logger and Job bindings.
 */
package com.unity3d.services.core.di

import com.unity3d.services.core.domain.ISDKDispatchers
import coroutines.AdLogger
import coroutines.CoroutineScope
import coroutines.Job
import kotlin.jvm.internal.Lambda

internal class ShowCoroutineScopeFactory(
    val moduleInstance: UnityAdsModule,
    val registry: ServicesRegistry
) : Lambda<CoroutineScope>(0), Function0<CoroutineScope> {

    /**
     * The logger and Job come from the "sdk" and "public_job" named keys, while the dispatcher key
     * uses the same name as the other factories' lookups.
     */
    override fun invoke(): CoroutineScope {
        return moduleInstance.showCoroutineScope(registry.resolveService(ServiceKey("", ISDKDispatchers::class)) as ISDKDispatchers, registry.resolveService(ServiceKey("sdk", AdLogger::class)) as AdLogger, registry.resolveService(ServiceKey("public_job", Job::class)) as Job)
    }
}
