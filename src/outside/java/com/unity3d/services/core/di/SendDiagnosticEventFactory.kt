/*
 * Builds AndroidSendDiagnosticEvent from the diagnostic-event repository and a request builder
 * taken from the registry.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.data.repository.DiagnosticEventRepository
import com.unity3d.ads.core.domain.AndroidSendDiagnosticEvent
import com.unity3d.ads.core.domain.SendDiagnosticEvent
import com.unity3d.ads.core.domain.events.GetDiagnosticEventRequest
import kotlin.jvm.internal.Lambda

internal class SendDiagnosticEventFactory(
    val registry: ServicesRegistry
) : Lambda<SendDiagnosticEvent>(0), Function0<SendDiagnosticEvent> {

    /**
     * The cache-file, clear-cache, file-cache check, show and web-view error factories all look up
     * SendDiagnosticEvent, so its absence breaks their casts too.
     */
    override fun invoke(): SendDiagnosticEvent {
        return AndroidSendDiagnosticEvent(registry.resolveService(ServiceKey("", DiagnosticEventRepository::class)) as DiagnosticEventRepository, registry.resolveService(ServiceKey("", GetDiagnosticEventRequest::class)) as GetDiagnosticEventRequest)
    }
}
