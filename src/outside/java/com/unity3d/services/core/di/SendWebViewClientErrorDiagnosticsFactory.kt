/*
 * Creates AndroidSendWebViewClientErrorDiagnostics, whose only dependency is the
 * SendDiagnosticEvent binding, resolved when invoked.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.domain.AndroidSendWebViewClientErrorDiagnostics
import com.unity3d.ads.core.domain.SendDiagnosticEvent
import com.unity3d.ads.core.domain.SendWebViewClientErrorDiagnostics
import kotlin.jvm.internal.Lambda

internal class SendWebViewClientErrorDiagnosticsFactory(
    val registry: ServicesRegistry
) : Lambda<SendWebViewClientErrorDiagnostics>(0), Function0<SendWebViewClientErrorDiagnostics> {

    /**
     * Because the lookup runs on each call, this works only after a SendDiagnosticEvent binding
     * exists, and a null result makes the cast throw.
     */
    override fun invoke(): SendWebViewClientErrorDiagnostics {
        return AndroidSendWebViewClientErrorDiagnostics(registry.resolveService(ServiceKey("", SendDiagnosticEvent::class)) as SendDiagnosticEvent)
    }
}
