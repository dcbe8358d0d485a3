package org.melvorix.uikit.utils

import android.content.res.ColorStateList
import android.view.View

/**
 * View state helpers of the design system.
 */
object ViewUtils {

    private const val DISABLED_ALPHA = 0.4f

    fun setBackgroundTint(view: View, tint: ColorStateList?) = view.setBackgroundTint(tint)

    /**
     * A disabled view is drawn faded.
     */
    fun applyEnabledState(view: View, enabled: Boolean) {
        view.alpha = if (enabled) 1f else DISABLED_ALPHA
    }
}

fun applyEnabledState(view: View, enabled: Boolean) = ViewUtils.applyEnabledState(view, enabled)

fun View.setBackgroundTintCompat(tint: ColorStateList?) = setBackgroundTint(tint)
