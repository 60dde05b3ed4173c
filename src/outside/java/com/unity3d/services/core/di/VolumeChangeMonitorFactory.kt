/*
 * Creates a VolumeChangeMonitor through the module. It hands over the VolumeChange resolved from
 * the registry each time it is invoked.
 */
package com.unity3d.services.core.di

import com.unity3d.services.core.device.VolumeChange
import com.unity3d.services.core.device.VolumeChangeMonitor

internal class VolumeChangeMonitorFactory(private val module: UnityAdsModule, private val registry: ServicesRegistry) : () -> VolumeChangeMonitor {
    override fun invoke(): VolumeChangeMonitor =
        module.volumeChangeMonitor(
            registry.resolveService(ServiceKey("", VolumeChange::class)) as VolumeChange,
        )
}
