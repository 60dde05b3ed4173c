/*
 * Wraps the module's default NativeConfiguration message in a no-argument provider that reads
 * nothing from the registry.
 */
package com.unity3d.services.core.di

import gatewayprotocol.v1.NativeConfigurationOuterClass.NativeConfiguration

internal class DefaultNativeConfigurationFactory(private val module: UnityAdsModule) : () -> NativeConfiguration {
    override fun invoke(): NativeConfiguration =
        module.defaultNativeConfiguration()
}
