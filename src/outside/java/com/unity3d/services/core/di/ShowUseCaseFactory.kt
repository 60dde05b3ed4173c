/*
 * Builds the AndroidShow use case from the ad repository, a game server ID reader and the
 * diagnostic sender, all resolved when invoked.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.configuration.GameServerIdReader
import com.unity3d.ads.core.data.repository.AdRepository
import com.unity3d.ads.core.domain.AndroidShow
import com.unity3d.ads.core.domain.SendDiagnosticEvent
import com.unity3d.ads.core.domain.Show
import kotlin.jvm.internal.Lambda

internal class ShowUseCaseFactory(
    val registry: ServicesRegistry
) : Lambda<Show>(0), Function0<Show> {

    /**
     * A new AndroidShow is constructed on each call, and any missing or mistyped binding throws at
     * its cast before construction.
     */
    override fun invoke(): Show {
        return AndroidShow(registry.resolveService(ServiceKey("", AdRepository::class)) as AdRepository, registry.resolveService(ServiceKey("", GameServerIdReader::class)) as GameServerIdReader, registry.resolveService(ServiceKey("", SendDiagnosticEvent::class)) as SendDiagnosticEvent)
    }
}
