/*
 * Creates GetLatestWebViewConfiguration over the webview configuration data source found in the
 * registry, one new instance per invoke call.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.data.datasource.WebviewConfigurationDataSource
import com.unity3d.ads.core.domain.GetLatestWebViewConfiguration

internal class LatestWebViewConfigurationFactory(
    private val registry: ServicesRegistry
) : () -> GetLatestWebViewConfiguration {
    override fun invoke() = GetLatestWebViewConfiguration(
        webviewConfigurationDataSource = registry.resolveService(
            ServiceKey("", WebviewConfigurationDataSource::class)
        )
    )
}
