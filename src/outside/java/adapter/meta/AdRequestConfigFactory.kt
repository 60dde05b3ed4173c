/*
 * Builds a Yandex AdRequestConfiguration from the value held in the parsed server parameters and
 * adds the adapter parameters. A null or blank value yields null, so callers must handle that
 * case.
 */
package adapter.meta

import com.yandex.mobile.ads.common.AdRequestConfiguration

internal class AdRequestConfigFactory internal constructor(
    private val adRequestParametersProvider: AdapterInfo,
) {
    constructor() : this(AdapterInfo())

    fun createRequestConfiguration(parser: ServerParameters): AdRequestConfiguration? {
        return parser.getParameter().takeIf { !it.isNullOrBlank() }?.let {
            AdRequestConfiguration.Builder(it)
                .setParameters(AdapterInfo.getAdapterParams())
                .build()
        }
    }
}
