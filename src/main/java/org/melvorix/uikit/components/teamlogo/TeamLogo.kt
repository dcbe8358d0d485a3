/*
 * An image view for team logos that shows a placeholder drawable whenever it is given no image.
 * Every drawable it displays goes through setDrawable, which switches adjustViewBounds on or off
 * before passing the drawable to the superclass. Resource ids and null drawables are sent down the
 * same path, so the placeholder fallback always applies. placeholderTint is read from attributes
 * and can be replaced through setPlaceholderTint; it tints the placeholder.
 */
package org.melvorix.uikit.components.teamlogo

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import compat.DrawableLoader
import org.melvorix.uikit.components.views.LoadableShapeableImageView
import org.melvorix.uikit.utils.getColorStateListOrNull
import ranges.bound
import uikit.Keep
import uikit.StyleableRes

@Keep
public class TeamLogo @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : LoadableShapeableImageView(context, attrs) {

    public var placeholderTint: ColorStateList? = null

    init {
        val a = context.obtainStyledAttributes(attrs, StyleableRes.TeamLogo, 0, 0)
        placeholderTint = a.getColorStateListOrNull(context, StyleableRes.TeamLogo_placeholderTint)
        // Setting the placeholder from the attribute also displays it at once through setDrawable.
        setPlaceholder(a.getDrawable(StyleableRes.TeamLogo_placeholder))
        // If nothing is shown after that step, the superclass placeholder property is applied
        // again.
        if (drawable == null) {
            setPlaceholder(placeholder)
        }
        a.recycle()
    }

    private fun setDrawable(drawable: Drawable?) {
        // adjustViewBounds is false for a null drawable. Otherwise it is true only when bound of
        // the intrinsic width and height is larger than maxHeight.
        adjustViewBounds =
            drawable != null && drawable.intrinsicWidth.bound(drawable.intrinsicHeight) > maxHeight
        super.setImageDrawable(drawable)
    }

    override fun setImageDrawable(drawable: Drawable?) {
        // A null image never blanks the view while a placeholder is set, because the placeholder
        // is shown instead.
        if (drawable == null) {
            setPlaceholder(placeholder)
        } else {
            setDrawable(drawable)
        }
    }

    override fun setImageResource(resId: Int) {
        // Routing the resource through setImageDrawable keeps the null-to-placeholder fallback in
        // effect.
        setImageDrawable(DrawableLoader.getDrawable(context, resId))
    }

    public fun setPlaceholder(resId: Int) {
        setPlaceholder(DrawableLoader.getDrawable(context, resId))
    }

    override fun setPlaceholder(placeholder: Drawable?) {
        placeholder?.mutate()?.setTintList(placeholderTint)
        super.setPlaceholder(placeholder)
        // The new placeholder replaces whatever image is currently shown.
        setDrawable(placeholder)
    }

    /**
     * @param color Set to null to remove any set color
     */
    public fun setPlaceholderTint(color: Int?) {
        // A null colour clears the tint. Any other colour becomes a single-colour ColorStateList.
        placeholderTint = color?.let(ColorStateList::valueOf)
        placeholder?.setTintList(placeholderTint)
    }
}
