package colorutils

import ak.applyAttrColor
import android.content.Context
import android.graphics.PorterDuffColorFilter
import android.graphics.drawable.Drawable
import com.melvorix.ui_core.utils.color_utils.ColorFilterMode

/** Tints the drawable with the colour of a theme attribute. */
fun Drawable.tintWithAttr(context: Context, attr: Int) = applyAttrColor(context, attr)

/** Tints the drawable with [color] in the given blend [mode]. */
fun Drawable.tintWithColor(color: Int, mode: ColorFilterMode) {
    colorFilter = PorterDuffColorFilter(color, mode.mode)
}
