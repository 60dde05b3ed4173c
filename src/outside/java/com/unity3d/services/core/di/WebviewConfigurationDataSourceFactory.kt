/*
 * Builds a WebviewConfigurationDataSource over the DataStore registered as webview_config.pb,
 * passing the lookup result on without a cast here.
 */
package com.unity3d.services.core.di

import androidx.datastore.core.DataStore

import com.unity3d.ads.core.data.datasource.WebviewConfigurationDataSource

internal class WebviewConfigurationDataSourceFactory(
    private val registry: ServicesRegistry
) : Function0<WebviewConfigurationDataSource> {
    override fun invoke(): WebviewConfigurationDataSource {
        return WebviewConfigurationDataSource(
            registry.resolveService(key = ServiceKey("webview_config.pb", DataStore::class))
        )
    }
}
