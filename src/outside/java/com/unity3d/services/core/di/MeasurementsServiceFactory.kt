/*
 * Builds a MeasurementsService through the module from the Context and the ISDKDispatchers set,
 * both resolved from the registry each time the provider is called.
 */
package com.unity3d.services.core.di

import android.content.Context

import com.unity3d.services.ads.measurements.MeasurementsService
import com.unity3d.services.core.domain.ISDKDispatchers

internal class MeasurementsServiceFactory(private val module: UnityAdsModule, private val registry: ServicesRegistry) : () -> MeasurementsService {
    /**
     * If either registry entry is not of the expected type, its cast throws before the module is
     * reached.
     */
    override fun invoke(): MeasurementsService =
        module.measurementService(
            registry.resolveService(ServiceKey("", Context::class)) as Context,
            registry.resolveService(ServiceKey("", ISDKDispatchers::class)) as ISDKDispatchers,
        )
}
