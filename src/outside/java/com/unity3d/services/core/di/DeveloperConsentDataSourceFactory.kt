/*
 * Builds the developer-consent data source from a FlattenerRulesUseCase and a JsonStorage taken
 * from the registry.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.data.datasource.AndroidDeveloperConsentDataSource
import com.unity3d.ads.core.data.datasource.DeveloperConsentDataSource
import com.unity3d.ads.core.domain.privacy.FlattenerRulesUseCase
import com.unity3d.services.core.misc.JsonStorage

internal class DeveloperConsentDataSourceFactory(
    private val registry: ServicesRegistry
) : Function0<DeveloperConsentDataSource> {
    override fun invoke(): DeveloperConsentDataSource {
        // The rules are looked up under the dev_consent_privacy_rules name and the storage under
        // PUBLIC, so other registrations of the same types are not picked, and a missing or
        // mistyped entry throws at its cast.
        return AndroidDeveloperConsentDataSource(
            registry.resolveService(key = ServiceKey("dev_consent_privacy_rules", FlattenerRulesUseCase::class)) as FlattenerRulesUseCase,
            registry.resolveService(key = ServiceKey("PUBLIC", JsonStorage::class)) as JsonStorage
        )
    }
}
