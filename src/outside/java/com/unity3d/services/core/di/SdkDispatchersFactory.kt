/*
 * Exposes UnityAdsModule.sdkDispatchers as the ISDKDispatchers binding, delegating to the module
 * on every invoke.
 */
package com.unity3d.services.core.di

import com.unity3d.services.core.domain.ISDKDispatchers

internal class SdkDispatchersFactory(
    private val moduleInstance: UnityAdsModule
) : Function0<ISDKDispatchers> {
    override fun invoke(): ISDKDispatchers {
        return moduleInstance.sdkDispatchers()
    }
}
