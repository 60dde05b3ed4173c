/*
 * Produces the transaction coroutine scope through UnityAdsModule.transactionCoroutineScope. It
 * uses the same three keys as TokenCoroutineScopeFactory and differs only in the module method it
 * calls.
 */
package com.unity3d.services.core.di

import com.unity3d.services.core.domain.ISDKDispatchers

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job

internal class TransactionCoroutineScopeFactory(
    private val module: UnityAdsModule,
    private val registry: ServicesRegistry
) : () -> CoroutineScope {
    /**
     * Because both scope factories resolve the same public_job key, both scopes are handed
     * whatever Job the registry returns for it.
     */
    override fun invoke() = module.transactionCoroutineScope(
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
