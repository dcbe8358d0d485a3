/*
 * Draws a plain rounded rectangle used as a shimmer placeholder. The corner radius and fill colour
 * come from the view's style attributes when it is built, and nothing changes them afterwards.
 */
package org.melvorix.uikit.components.shimmer

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.View
import org.melvorix.uikit.utils.getColorCompat
import uikit.AttrRes
import uikit.Keep
import uikit.StyleableRes

@Keep
class ShimmerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = AttrRes.shimmerViewStyle
) : View(context, attrs, defStyleAttr) {
    init {
        val typedArray = context.obtainStyledAttributes(
            attrs,
            StyleableRes.ShimmerView,
            defStyleAttr,
            0
        )

        val rectangle = GradientDrawable().apply {
            // A missing radius falls back to 0, so the rectangle gets square corners.
            cornerRadius = typedArray.getDimension(StyleableRes.ShimmerView_android_radius, 0f)
            setColor(typedArray.getColorCompat(context, StyleableRes.ShimmerView_android_color))
        }

        background = rectangle

        // The typed array is released only after both values are read, since it cannot be used
        // once recycled.
        typedArray.recycle()
    }
}
