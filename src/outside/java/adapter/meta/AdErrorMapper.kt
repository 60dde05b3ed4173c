/*
 * Converts Yandex Mobile Ads errors into Google AdError values under the Yandex SDK's domain
 * string. Request errors take their code from AdErrorCodeMapper and keep their description.
 */
package adapter.meta

import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.yandex.mobile.ads.common.AdRequestError

internal class AdErrorMapper {
    private val errorCodeMapper = AdErrorCodeMapper()

    /**
     * General ad errors keep their description. Their code comes from passing null to the code
     * mapper.
     */
    fun convertAdError(adError: com.yandex.mobile.ads.common.AdError): AdError {
        return AdError(
            errorCodeMapper.mapErrorCode(null),
            adError.description,
            "com.yandex.mobile.ads",
        )
    }

    fun convertAdRequestError(adRequestError: AdRequestError?): AdError {
        return if (adRequestError != null) {
            AdError(
                errorCodeMapper.mapErrorCode(adRequestError),
                adRequestError.description,
                "com.yandex.mobile.ads",
            )
        } else {
            // A null request error becomes ERROR_CODE_INVALID_REQUEST with a fixed message and no
            // cause.
            AdError(
                AdRequest.ERROR_CODE_INVALID_REQUEST,
                "Failed to load ad",
                "com.yandex.mobile.ads",
                null,
            )
        }
    }
}
