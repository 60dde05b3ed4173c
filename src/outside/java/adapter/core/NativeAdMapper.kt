/*
 * Copies the assets of a loaded Google native ad into a UnifiedNativeAdMapper so the mediation
 * layer can render it. All the work happens in the constructor. Text, rating and store fields are
 * copied only when present, and the icon is wrapped only when both its drawable and URI exist. The
 * first image becomes an ImageView media view, and AdChoices becomes either an image view or a
 * text view. Views are created with the supplied context.
 */
package adapter.core

import android.content.Context
import android.graphics.drawable.Drawable
import android.net.Uri
import android.widget.ImageView
import android.widget.TextView
import com.google.android.gms.ads.mediation.UnifiedNativeAdMapper
import com.google.android.gms.ads.nativead.NativeAd

internal class NativeAdMapper(
    nativeAd: NativeAd,
    private val context: Context,
) : UnifiedNativeAdMapper() {
    init {
        // Extras are copied unconditionally. Null text fields are skipped, so the mapper keeps its
        // defaults for them.
        extras = nativeAd.extras
        nativeAd.headline?.let { headline = it }
        nativeAd.body?.let { body = it }
        nativeAd.callToAction?.let { callToAction = it }
        val icon = nativeAd.icon
        if (icon != null) {
            val drawable = icon.drawable
            val iconUri = icon.uri
            // An icon lacking either its drawable or its URI is left out entirely, because the
            // wrapper's getters return non-null values.
            if (drawable != null && iconUri != null) {
                setIcon(NativeImageWrapper(drawable, iconUri, icon.scale))
            }
        }
        nativeAd.starRating?.let { starRating = it }
        nativeAd.advertiser?.let { setAdvertiser(it) }
        nativeAd.price?.let { price = it }
        nativeAd.store?.let { store = it }

        populateMediaView(nativeAd)
        populateAdChoices(nativeAd)

        // With both overrides set to false, the mapper neither handles clicks nor records
        // impressions itself.
        setOverrideClickHandling(false)
        setOverrideImpressionRecording(false)
    }

    private fun populateAdChoices(ad: NativeAd) {
        val adText = ad.adChoicesInfo?.text
        val mainImage = ad.adChoicesInfo?.images?.takeIf { it.isNotEmpty() }
            ?.get(0)

        // The first AdChoices image takes precedence over the text. If that image has no drawable,
        // no AdChoices view is set.
        if (mainImage != null) {
            val icon = ImageView(context)
            val iconDrawable = mainImage.drawable

            if (iconDrawable != null) {
                icon.setImageDrawable(iconDrawable)
                adChoicesContent = icon
            }
        } else if (!adText.isNullOrEmpty()) {
            val textView = TextView(context)
            textView.text = adText
            adChoicesContent = textView
        }
    }

    private fun populateMediaView(nativeAd: NativeAd) {
        // Only the first image is used. With no images the method returns and no media view is
        // set.
        val mainImage = nativeAd.images.takeIf { it.isNotEmpty() }?.get(0) ?: return

        val mediaView = ImageView(context)
        val mainImageDrawable = mainImage.drawable
        if (mainImageDrawable != null) {
            mediaView.setImageDrawable(mainImageDrawable)
            this.mediaView = mediaView
            // The ratio is the drawable's intrinsic width over its height. For example, 1200 by
            // 600 gives 2.0.
            mediaContentAspectRatio =
                mainImageDrawable.intrinsicWidth.toFloat() / mainImageDrawable.intrinsicHeight
        }
    }

    /**
     * Packages the icon's drawable, URI and scale as the formats Image type that setIcon takes.
     */
    private class NativeImageWrapper(
        private val drawable: Drawable,
        private val imageUri: Uri,
        private val scale: Double,
    ) : com.google.android.gms.ads.formats.NativeAd.Image() {
        override fun getDrawable(): Drawable {
            return drawable
        }

        override fun getUri(): Uri {
            return imageUri
        }

        override fun getScale(): Double {
            return scale
        }
    }
}
