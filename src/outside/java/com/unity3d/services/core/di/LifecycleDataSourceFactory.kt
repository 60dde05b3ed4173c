/*
 * Supplies the LifecycleDataSource binding by constructing a new AndroidLifecycleDataSource on
 * every invoke, with nothing resolved.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.data.datasource.AndroidLifecycleDataSource
import com.unity3d.ads.core.data.datasource.LifecycleDataSource

internal object LifecycleDataSourceFactory : Function0<LifecycleDataSource> {
    override fun invoke(): LifecycleDataSource {
        return AndroidLifecycleDataSource()
    }
}
