/*
 * Extensions that tint drawables and image views either from a theme attribute or from a colour
 * resource. Theme colours come from ColorCompat.getAttrColor, which gives 0 when the attribute
 * does not resolve. Drawables get an SRC_IN colour filter, which replaces any filter they had.
 * Image views get a single-colour tint list that is the same in every state.
 */
package ak

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.drawable.Drawable
import android.widget.ImageView
import androidx.core.content.ContextCompat

/** Tints the drawable with the colour of a theme attribute. */
fun Drawable.applyAttrColor(context: Context, attr: Int) {
    colorFilter = PorterDuffColorFilter(ColorCompat.getAttrColor(context, attr), PorterDuff.Mode.SRC_IN)
}

/** Tints the drawable with a colour resource. */
fun Drawable.applyResColor(context: Context, colorRes: Int) {
    colorFilter = PorterDuffColorFilter(ContextCompat.getColor(context, colorRes), PorterDuff.Mode.SRC_IN)
}

fun ImageView.setImageTintAttr(attr: Int) {
    imageTintList = ColorStateList.valueOf(ColorCompat.getAttrColor(context, attr))
}

fun ImageView.setImageTintRes(colorRes: Int) {
    imageTintList = ColorStateList.valueOf(ContextCompat.getColor(context, colorRes))
}
