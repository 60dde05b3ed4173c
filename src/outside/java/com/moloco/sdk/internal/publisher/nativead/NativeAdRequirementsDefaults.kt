package com.moloco.sdk.internal.publisher.nativead

import com.moloco.sdk.publisher.NativeAdOrtbRequestRequirements

/**
 * The numeric codes and lengths below are sent as given. The suppression stops lint from flagging
 * them.
 */
@Suppress("MagicNumber")
object NativeAdRequirementsDefaults {
    /**
     * Asset ids must be unique within one requirement set. associateBy keeps only the last asset
     * for each id, so a repeated id would silently drop the earlier asset. Unlike the other data
     * assets, this one defaults to required.
     */
    private fun createDataAsset(
        required: Boolean = true,
    ): NativeAdOrtbRequestRequirements.Requirements.Asset.Data =
        NativeAdOrtbRequestRequirements.Requirements.Asset.Data(
            id = 8,
            required = required,
            type = 12,
            len = 100,
        )

    /**
     * Optional by default, so a bid may omit it.
     */
    private fun createDownloadsDataAsset(
        required: Boolean = false,
    ): NativeAdOrtbRequestRequirements.Requirements.Asset.Data =
        NativeAdOrtbRequestRequirements.Requirements.Asset.Data(
            id = 5,
            required = required,
            type = 1,
            len = 25,
        )

    private fun createSalePriceDataAsset(
        required: Boolean = false,
    ): NativeAdOrtbRequestRequirements.Requirements.Asset.Data =
        NativeAdOrtbRequestRequirements.Requirements.Asset.Data(
            id = 7,
            required = required,
            type = 3,
            len = 5,
        )

    private fun createPriceDataAsset(
        required: Boolean = false,
    ): NativeAdOrtbRequestRequirements.Requirements.Asset.Data =
        NativeAdOrtbRequestRequirements.Requirements.Asset.Data(
            id = 6,
            required = required,
            type = 2,
            len = 150,
        )

    /**
     * The icon is required by default and appears in all three layouts.
     */
    private fun createIconImageAsset(
        required: Boolean = true,
    ): NativeAdOrtbRequestRequirements.Requirements.Asset.Image =
        NativeAdOrtbRequestRequirements.Requirements.Asset.Image(
            id = 0,
            required = required,
            type = 1,
        )

    /**
     * Only the medium image layout uses this asset.
     */
    private fun createMainImageAsset(
        required: Boolean = true,
    ): NativeAdOrtbRequestRequirements.Requirements.Asset.Image =
        NativeAdOrtbRequestRequirements.Requirements.Asset.Image(
            id = 1,
            required = required,
            type = 3,
        )

    /**
     * Only the medium video layout uses this asset. It takes the place of the main image asset (id
     * 1) there.
     */
    private fun createVideoAsset(
        required: Boolean = true,
    ): NativeAdOrtbRequestRequirements.Requirements.Asset.Video =
        NativeAdOrtbRequestRequirements.Requirements.Asset.Video(
            id = 3,
            required = required,
        )

    private fun createEventTrackers(): List<NativeAdOrtbRequestRequirements.Requirements.EventTracker> =
        eventTrackers

    /**
     * Built once and returned by createEventTrackers, so all three requirement sets share this
     * same list instance.
     */
    private val eventTrackers: List<NativeAdOrtbRequestRequirements.Requirements.EventTracker> by lazy {
        listOf(
            NativeAdOrtbRequestRequirements.Requirements.EventTracker(
                event = 1,
                methods = listOf(1),
            ),
        )
    }

    /**
     * len caps the title at 70.
     */
    private fun createTitleAsset(
        required: Boolean = true,
    ): NativeAdOrtbRequestRequirements.Requirements.Asset.Title =
        NativeAdOrtbRequestRequirements.Requirements.Asset.Title(
            id = 4,
            required = required,
            len = 70,
        )

    /**
     * lazy builds this once and then returns the same instance. The factory relies on that when it
     * looks formats up by requirements. The map has 7 entries: ids 4, 5, 8, 0, 1, 6, 7.
     */
    val mediumImageRequirements: NativeAdOrtbRequestRequirements.Requirements by lazy {
        val eventTrackers = createEventTrackers()

        // Define all assets for Medium Image Layout (both required and optional assets)
        // Note: For Medium Image using the same assets as smallImageRequirements plus main image asset
        val allAssets =
            listOf(
                createTitleAsset(),
                createDownloadsDataAsset(),
                createDataAsset(),
                createIconImageAsset(),
                createMainImageAsset(),
                createPriceDataAsset(),
                createSalePriceDataAsset(),
            )

        // Requirements always includes all assets and eventTrackers
        // Required field in individual assets is set to true for core assets
        NativeAdOrtbRequestRequirements.Requirements(
            assets = allAssets.associateBy { it.id },
            eventTrackers = eventTrackers,
        )
    }

    /**
     * Has 6 entries (ids 4, 5, 8, 0, 6, 7), with neither main image nor video. This asset set must
     * stay different from the other two, or format lookup in the factory could not tell them
     * apart.
     */
    val smallImageRequirements: NativeAdOrtbRequestRequirements.Requirements by lazy {
        val eventTrackers = createEventTrackers()

        // Define all assets (both required and optional assets are included)
        val allAssets =
            listOf(
                createTitleAsset(),
                createDownloadsDataAsset(),
                createDataAsset(),
                createIconImageAsset(), // Required image for Native Small Image
                createPriceDataAsset(),
                createSalePriceDataAsset(),
            )

        // Requirements always includes all assets and eventTrackers
        // Required field in individual assets is set to true for core assets
        NativeAdOrtbRequestRequirements.Requirements(
            assets = allAssets.associateBy { it.id },
            eventTrackers = eventTrackers,
        )
    }

    /**
     * Has 7 entries: the small set plus the video asset, id 3.
     */
    val mediumVideoRequirements: NativeAdOrtbRequestRequirements.Requirements by lazy {
        val eventTrackers = createEventTrackers()

        // Define all assets for Medium Video Layout (both required and optional assets)
        // Note: For Medium Video using video asset and same core assets
        val allAssets =
            listOf(
                createTitleAsset(),
                createDownloadsDataAsset(),
                createDataAsset(),
                createIconImageAsset(),
                createVideoAsset(), // Required video for video layout
                createPriceDataAsset(),
                createSalePriceDataAsset(),
            )

        // Requirements always includes all assets and eventTrackers
        // Required field in individual assets is set to true for core assets
        NativeAdOrtbRequestRequirements.Requirements(
            assets = allAssets.associateBy { it.id },
            eventTrackers = eventTrackers,
        )
    }
}
