/*
 * Bundles a context, a root FrameLayout and a c_2 value as public fields. A static helper fills
 * FrameLayout layout params from a cc_2 configuration.
 */
package com.ogury.ed.internal

import android.content.Context
import android.content.ContextWrapper
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.widget.FrameLayout

internal class l1(
    context: ContextWrapper,
    activityRoot: FrameLayout,
    ad: c_2
) {
    @JvmField
    val a: Context
    init {
        this.a = context
    }

    @JvmField
    val b: FrameLayout = activityRoot

    @JvmField
    val c: c_2 = ad

    companion object {
        // Applies the configured margins and size (dp) to the given params; -1 means "not set"
        @JvmStatic
        fun a(
            lp: FrameLayout.LayoutParams?,
            layoutConfig: cc_2
        ): FrameLayout.LayoutParams {
            // With no params given, a new MATCH_PARENT by MATCH_PARENT instance is filled.
            val layoutParams = lp ?: FrameLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT)
            // Margins are skipped only for -1, so existing margins stay; any other value, even 0
            // or a negative, is passed through p8_2.a.
            layoutConfig.also { config ->
                config.g.takeIf { it != -1 }
                    ?.also { layoutParams.leftMargin = p8_2.a(it.toFloat()) }
                config.f.takeIf { it != -1 }
                    ?.also { layoutParams.topMargin = p8_2.a(it.toFloat()) }
                // Unlike the margins, width and height are used only when positive. For example,
                // e=0 and d=50 give width MATCH_PARENT and height p8_2.a(50f).
                layoutParams.width = config.e.takeIf { it > 0 }
                    ?.let { p8_2.a(it.toFloat()) }
                    ?: MATCH_PARENT
                layoutParams.height = config.d.takeIf { it > 0 }
                    ?.let { p8_2.a(it.toFloat()) }
                    ?: MATCH_PARENT
            }

            // A non-null lp is changed in place and returned, not copied.
            return layoutParams
        }
    }
}
