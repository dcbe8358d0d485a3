/*
 * Tints a drawable in place: the colour resource is first turned into a colour value through the
 * given context, then set as the tint.
 */
package utils

import android.content.Context
import android.graphics.drawable.Drawable
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat

/** Tints the drawable with the colour [color]. */
fun Drawable.tintDrawable(context: Context, @ColorRes color: Int) {
    DrawableCompat.setTint(this, ContextCompat.getColor(context, color))
}
