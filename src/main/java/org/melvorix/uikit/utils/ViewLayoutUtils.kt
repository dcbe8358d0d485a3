package org.melvorix.uikit.utils

import android.view.View

/**
 * Layout helpers of the design system.
 */
object ViewLayoutUtils {

    /**
     * Sets [view]'s start and end padding from dimension resources (read from [baseView]'s
     * resources); top and bottom stay.
     */
    fun updatePaddingsRelative(view: View, baseView: View, startRes: Int, endRes: Int) {
        val resources = baseView.resources
        view.setPaddingRelative(
            resources.getDimensionPixelOffset(startRes),
            view.paddingTop,
            resources.getDimensionPixelOffset(endRes),
            view.paddingBottom,
        )
    }
}
