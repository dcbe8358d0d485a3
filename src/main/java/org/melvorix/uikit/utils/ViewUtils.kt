package org.melvorix.uikit.utils

import android.content.res.ColorStateList
import android.graphics.Outline
import android.view.View
import android.view.ViewOutlineProvider

/**
 * View state helpers of the design system.
 */
object ViewUtils {

    private const val DISABLED_ALPHA = 0.4f

    fun setBackgroundTint(view: View, tint: ColorStateList?) = view.setBackgroundTint(tint)

    fun setImageTint(view: android.widget.ImageView, tint: ColorStateList?) = view.applyImageTint(tint)

    /**
     * A disabled view is drawn faded.
     */
    fun applyEnabledState(view: View, enabled: Boolean) {
        view.alpha = if (enabled) 1f else DISABLED_ALPHA
    }
}

fun applyEnabledState(view: View, enabled: Boolean) = ViewUtils.applyEnabledState(view, enabled)

fun View.setBackgroundTintCompat(tint: ColorStateList?) = setBackgroundTint(tint)

/**
 * Clips the view to a rounded rectangle of [radius] pixels.
 */
fun setCornerRadius(view: View, radius: Int) {
    view.outlineProvider = object : ViewOutlineProvider() {
        override fun getOutline(view: View, outline: Outline) = outline.setRoundRect(0, 0, view.width, view.height, radius.toFloat())
    }
    view.clipToOutline = true
}
