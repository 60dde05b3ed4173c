/*
 * Creates native ads for mediation in three layouts: small image, medium image and medium video.
 * Each create method passes the caller's services straight to NativeAdForMediationImpl and adds
 * two layout-specific values: the matching default requirements from NativeAdRequirementsDefaults,
 * and a new AdCreateLoadTimeoutManager. That manager's ad format type is looked up with
 * getAdFormatType on those same requirements, so the format always agrees with the requirements.
 * The three methods differ only in which requirements they pick.
 */
package com.moloco.sdk.internal.publisher.nativead

import android.content.Context
import com.moloco.sdk.internal.ViewLifecycleOwnerSingleton
import com.moloco.sdk.internal.publisher.AdCreateLoadTimeoutManager
import com.moloco.sdk.internal.services.AppLifecycleTrackerService
import com.moloco.sdk.internal.services.AudioService
import com.moloco.sdk.publisher.AdFormatType
import com.moloco.sdk.publisher.NativeAdForMediation
import com.moloco.sdk.publisher.NativeAdOrtbRequestRequirements
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.ExternalLinkHandler
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.ViewVisibilityTracker
import com.moloco.sdk.xenoss.sdkdevkit.android.core.services.CustomUserEventBuilderService
import com.moloco.sdk.xenoss.sdkdevkit.android.persistenttransport.PersistentHttpRequest

object NativeAdFactory {

    /**
     * Each call builds a new ad object and a new timeout manager. For this layout the map lookup
     * gives NATIVE_SMALL_IMAGE. The timeout comes from NativeAdForMediationImpl.loadTimeout(), and
     * the manager's third argument is null.
     */
    fun createSmallImageAd(
        context: Context,
        appLifecycleTrackerService: AppLifecycleTrackerService,
        customUserEventBuilderService: CustomUserEventBuilderService,
        audioService: AudioService,
        adUnitId: String,
        viewVisibilityTracker: ViewVisibilityTracker,
        externalLinkHandler: ExternalLinkHandler,
        persistentHttpRequest: PersistentHttpRequest,
        viewLifecycleOwnerSingleton: ViewLifecycleOwnerSingleton
    ): NativeAdForMediation = NativeAdForMediationImpl(
        context = context,
        appLifecycleTrackerService = appLifecycleTrackerService,
        customUserEventBuilderService = customUserEventBuilderService,
        audioService = audioService,
        adUnitId = adUnitId,
        viewVisibilityTracker = viewVisibilityTracker,
        externalLinkHandler = externalLinkHandler,
        persistentHttpRequest = persistentHttpRequest,
        requirements = NativeAdRequirementsDefaults.smallImageRequirements,
        adCreateLoadTimeoutManager = AdCreateLoadTimeoutManager(getAdFormatType(NativeAdRequirementsDefaults.smallImageRequirements), NativeAdForMediationImpl.loadTimeout(), null),
        viewLifecycleOwnerSingleton = viewLifecycleOwnerSingleton
    )

    /**
     * Same construction as the small image ad, but with the medium image requirements, so the
     * timeout manager is created with NATIVE_MEDIUM_IMAGE.
     */
    fun createMediumImageAd(
        context: Context,
        appLifecycleTrackerService: AppLifecycleTrackerService,
        customUserEventBuilderService: CustomUserEventBuilderService,
        audioService: AudioService,
        adUnitId: String,
        viewVisibilityTracker: ViewVisibilityTracker,
        externalLinkHandler: ExternalLinkHandler,
        persistentHttpRequest: PersistentHttpRequest,
        viewLifecycleOwnerSingleton: ViewLifecycleOwnerSingleton
    ): NativeAdForMediation {

        return NativeAdForMediationImpl(
            context = context,
            appLifecycleTrackerService = appLifecycleTrackerService,
            customUserEventBuilderService = customUserEventBuilderService,
            audioService = audioService,
            adUnitId = adUnitId,
            viewVisibilityTracker = viewVisibilityTracker,
            externalLinkHandler = externalLinkHandler,
            persistentHttpRequest = persistentHttpRequest,
            requirements = NativeAdRequirementsDefaults.mediumImageRequirements,
            adCreateLoadTimeoutManager = AdCreateLoadTimeoutManager(getAdFormatType(NativeAdRequirementsDefaults.mediumImageRequirements), NativeAdForMediationImpl.loadTimeout(), null),
            viewLifecycleOwnerSingleton = viewLifecycleOwnerSingleton
        )
    }

    /**
     * Same construction again, with the medium video requirements, so the timeout manager is
     * created with NATIVE_MEDIUM_VIDEO.
     */
    fun createMediumVideoAd(
        context: Context,
        appLifecycleTrackerService: AppLifecycleTrackerService,
        customUserEventBuilderService: CustomUserEventBuilderService,
        audioService: AudioService,
        adUnitId: String,
        viewVisibilityTracker: ViewVisibilityTracker,
        externalLinkHandler: ExternalLinkHandler,
        persistentHttpRequest: PersistentHttpRequest,
        viewLifecycleOwnerSingleton: ViewLifecycleOwnerSingleton
    ): NativeAdForMediation {

        return NativeAdForMediationImpl(
            context = context,
            appLifecycleTrackerService = appLifecycleTrackerService,
            customUserEventBuilderService = customUserEventBuilderService,
            audioService = audioService,
            adUnitId = adUnitId,
            viewVisibilityTracker = viewVisibilityTracker,
            externalLinkHandler = externalLinkHandler,
            persistentHttpRequest = persistentHttpRequest,
            requirements = NativeAdRequirementsDefaults.mediumVideoRequirements,
            adCreateLoadTimeoutManager = AdCreateLoadTimeoutManager(getAdFormatType(NativeAdRequirementsDefaults.mediumVideoRequirements), NativeAdForMediationImpl.loadTimeout(), null),
            viewLifecycleOwnerSingleton = viewLifecycleOwnerSingleton
        )
    }

    /**
     * mapOf reads all three lazy default properties when this object is initialised, so using the
     * factory at all forces every default requirement set to be built. The keys are the same
     * instances that the create methods pass, so their lookups always find an entry.
     */
    private val adFormatsByRequirements = mapOf(
        NativeAdRequirementsDefaults.smallImageRequirements to AdFormatType.NATIVE_SMALL_IMAGE,
        NativeAdRequirementsDefaults.mediumImageRequirements to AdFormatType.NATIVE_MEDIUM_IMAGE,
        NativeAdRequirementsDefaults.mediumVideoRequirements to AdFormatType.NATIVE_MEDIUM_VIDEO
    )

    /**
     * Any requirements the map does not match map to NATIVE_MEDIUM_IMAGE. For example, a custom
     * set of requirements would be reported as a medium image format, not as an error.
     */
    fun getAdFormatType(requirements: NativeAdOrtbRequestRequirements.Requirements): AdFormatType {
        return adFormatsByRequirements[requirements] ?: AdFormatType.NATIVE_MEDIUM_IMAGE // Fallback
    }
}
