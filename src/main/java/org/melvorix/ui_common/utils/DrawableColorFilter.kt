package org.melvorix.ui_common.utils

import android.content.Context
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.drawable.Drawable

/** Paints the drawable in [color] (a colour value, not a resource). */
fun Drawable.applyColorFilter(context: Context, color: Int) {
    colorFilter = PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN)
}
