/*
 * Produces the token coroutine scope by delegating to UnityAdsModule.getTokenCoroutineScope. It
 * passes in the SDK dispatchers, the exception handler named sdk and the job named public_job, all
 * taken from the registry.
 */
package com.unity3d.services.core.di

import com.unity3d.services.core.domain.ISDKDispatchers

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job

internal class TokenCoroutineScopeFactory(
    private val module: UnityAdsModule,
    private val registry: ServicesRegistry
) : () -> CoroutineScope {
    /**
     * How the scope is put together from these three parts is decided by the module method. This
     * class only resolves the arguments, in the order written.
     */
    override fun invoke() = module.getTokenCoroutineScope(
        dispatcherProvider = registry.resolveService(
            ServiceKey("", ISDKDispatchers::class)
        ),
        errorHandler = registry.resolveService(
            ServiceKey("sdk", CoroutineExceptionHandler::class)
        ),
        job = registry.resolveService(
            ServiceKey("public_job", Job::class)
        )
    )
}
