/*
 * Supplies the application Context as a zero-argument function by reading it from ClientProperties
 * on every call.
 */
package com.unity3d.services.core.di

import android.content.Context

import com.unity3d.services.core.properties.ClientProperties

internal object ApplicationContextFactory : () -> Context {
    override fun invoke() = ClientProperties.getApplicationContext()
}
