package org.melvorix.ui_common.utils

import android.content.Context
import android.graphics.Outline
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.drawable.Drawable
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.view.ViewOutlineProvider
import androidx.core.content.ContextCompat
import androidx.core.view.updateLayoutParams
import androidx.core.view.updatePaddingRelative
import androidx.fragment.app.Fragment
import ak.ColorCompat

private fun View.dp(value: Float): Int =
    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, resources.displayMetrics).toInt()

/** Sets the given paddings, in dp; the others stay. */
fun View.setPaddings(
    start: Float? = null,
    top: Float? = null,
    end: Float? = null,
    bottom: Float? = null,
) = updatePaddingRelative(
    start = start?.let(::dp) ?: paddingStart,
    top = top?.let(::dp) ?: paddingTop,
    end = end?.let(::dp) ?: paddingEnd,
    bottom = bottom?.let(::dp) ?: paddingBottom,
)

/** Sets the given margins, in dp; the others stay. */
fun View.setMargins(
    start: Float? = null,
    top: Float? = null,
    end: Float? = null,
    bottom: Float? = null,
) = updateLayoutParams<ViewGroup.MarginLayoutParams> {
    start?.let { marginStart = dp(it) }
    top?.let { topMargin = dp(it) }
    end?.let { marginEnd = dp(it) }
    bottom?.let { bottomMargin = dp(it) }
}

/** Clips the view to rounded corners of [radiusPx]. */
fun roundCorners(view: View, radiusPx: Int) {
    view.outlineProvider = object : ViewOutlineProvider() {
        override fun getOutline(v: View, outline: Outline) = outline.setRoundRect(0, 0, v.width, v.height, radiusPx.toFloat())
    }
    view.clipToOutline = true
}

/** Tints the drawable with the colour of the theme attribute [attr]. */
fun Drawable.tintWithAttr(context: Context, attr: Int) {
    colorFilter = PorterDuffColorFilter(ColorCompat.getAttrColor(context, attr), PorterDuff.Mode.SRC_IN)
}

fun Drawable.applyTintAttr(context: Context, attr: Int) = tintWithAttr(context, attr)

fun Drawable.applyTintFromAttr(context: Context, attr: Int) = tintWithAttr(context, attr)

/** Tints the drawable with the colour resource [colorRes]. */
fun Drawable.tintWithColor(context: Context, colorRes: Int) {
    colorFilter = PorterDuffColorFilter(ContextCompat.getColor(context, colorRes), PorterDuff.Mode.SRC_IN)
}

fun Fragment.closeKeyboard() = hideKeyboard()

fun android.widget.EditText.clearText() = text.clear()

/** Start and end padding in dp; top and bottom stay. */
fun View.setContentPadding(start: Float, end: Float) =
    setPaddingRelative(AndroidUtilities.dpToPx(context, start), paddingTop, AndroidUtilities.dpToPx(context, end), paddingBottom)

/** The group's child views, in order. */
fun ViewGroup.children(): Sequence<View> = (0 until childCount).asSequence().map(::getChildAt)

/** Shows [text], or hides the view when there is none. */
fun android.widget.TextView.setTextOrGone(text: CharSequence?) {
    this.text = text
    visibility = if (text.isNullOrEmpty()) View.GONE else View.VISIBLE
}

/** Whether the view itself takes taps. */
fun View.setViewClickable(clickable: Boolean) {
    isClickable = clickable
}

/** Sets the given paddings, in px; the others stay. */
fun View.setViewPadding(left: Int = paddingLeft, top: Int = paddingTop, right: Int = paddingRight, bottom: Int = paddingBottom) =
    setPadding(left, top, right, bottom)
