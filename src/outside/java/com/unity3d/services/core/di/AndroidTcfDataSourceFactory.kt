/*
 * Supplies the TcfDataSource binding by constructing a new AndroidTcfDataSource per invoke, with
 * no dependencies to resolve.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.data.datasource.AndroidTcfDataSource
import com.unity3d.ads.core.data.datasource.TcfDataSource

internal object AndroidTcfDataSourceFactory : Function0<TcfDataSource> {
    override fun invoke(): TcfDataSource {
        return AndroidTcfDataSource()
    }
}
