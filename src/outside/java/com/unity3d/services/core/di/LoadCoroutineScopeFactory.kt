/*
 * Delegates building the load CoroutineScope to UnityAdsModule.loadCoroutineScope and only
 * resolves its three arguments here.
 */
package com.unity3d.services.core.di

import com.unity3d.services.core.domain.ISDKDispatchers
import coroutines.AdLogger
import coroutines.CoroutineScope
import coroutines.Job
import kotlin.jvm.internal.Lambda

internal class LoadCoroutineScopeFactory(
    val moduleInstance: UnityAdsModule,
    val registry: ServicesRegistry
) : Lambda<CoroutineScope>(0), Function0<CoroutineScope> {

    /**
     * The logger and Job use the named keys "sdk" and "public_job", so bindings registered under
     * other names are not picked up.
     */
    override fun invoke(): CoroutineScope {
        return moduleInstance.loadCoroutineScope(registry.resolveService(ServiceKey("", ISDKDispatchers::class)) as ISDKDispatchers, registry.resolveService(ServiceKey("sdk", AdLogger::class)) as AdLogger, registry.resolveService(ServiceKey("public_job", Job::class)) as Job)
    }
}
