package org.melvorix.ui_common.utils

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.TypedValue
import androidx.annotation.AttrRes
import androidx.core.graphics.drawable.DrawableCompat

/** Tints the drawable with the colour the theme gives [attr]. */
fun Drawable.applyTintAttr(context: Context, @AttrRes attr: Int) {
    val value = TypedValue()
    if (!context.theme.resolveAttribute(attr, value, true)) return
    val color = if (value.resourceId != 0) context.getColor(value.resourceId) else value.data
    DrawableCompat.setTint(this, color)
}
