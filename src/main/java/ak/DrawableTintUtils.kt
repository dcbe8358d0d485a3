package ak

import android.content.Context
import android.graphics.PorterDuffColorFilter
import android.graphics.drawable.Drawable
import com.melvorix.ui_core.utils.color_utils.ColorFilterMode

object DrawableTintUtils {
    /** Tints [drawable] (if any) with the colour of theme attribute [attr] in [mode]. */
    fun tintDrawable(drawable: Drawable?, context: Context, attr: Int, mode: ColorFilterMode) {
        drawable?.colorFilter = PorterDuffColorFilter(ColorCompat.getAttrColor(context, attr), mode.mode)
    }
}
