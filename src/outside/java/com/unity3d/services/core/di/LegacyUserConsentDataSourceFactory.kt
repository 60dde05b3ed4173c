/*
 * Builds the legacy user-consent data source from a FlattenerRulesUseCase and a JsonStorage
 * resolved from the registry.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.data.datasource.AndroidLegacyUserConsentDataSource
import com.unity3d.ads.core.data.datasource.LegacyUserConsentDataSource
import com.unity3d.ads.core.domain.privacy.FlattenerRulesUseCase
import com.unity3d.services.core.misc.JsonStorage

internal class LegacyUserConsentDataSourceFactory(
    private val registry: ServicesRegistry
) : Function0<LegacyUserConsentDataSource> {
    override fun invoke(): LegacyUserConsentDataSource {
        // Unlike the developer-consent factory, this one asks for legacy_privacy_rules and the
        // PRIVATE storage, so the two sources use different registry keys.
        return AndroidLegacyUserConsentDataSource(
            registry.resolveService(key = ServiceKey("legacy_privacy_rules", FlattenerRulesUseCase::class)) as FlattenerRulesUseCase,
            registry.resolveService(key = ServiceKey("PRIVATE", JsonStorage::class)) as JsonStorage
        )
    }
}
