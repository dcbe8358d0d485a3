/*
 * Loadable image shown on the right side of a cell. Each overridden image setter lets the base
 * view update first and then fires the optional updateAfterSetResource callback, so an owner can
 * react to new content. Changes of layout direction switch mirroring of the current drawable.
 */
package org.melvorix.uikit.components.cells.right

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Matrix
import android.graphics.drawable.Drawable
import android.graphics.drawable.Icon
import android.util.AttributeSet
import android.view.View
import org.melvorix.uikit.components.views.LoadableImageView
import resources.Keep
import resources.attr

@Keep
class CellRightBanner @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = attr.cellRightBannerStyle
) : LoadableImageView(context, attrs, defStyleAttr), CellRightBehavior {

    override fun onRtlPropertiesChanged(layoutDirection: Int) {
        super.onRtlPropertiesChanged(layoutDirection)
        // Only the drawable present now is mirrored; one set later keeps its own setting until the
        // next direction change.
        drawable?.apply {
            setAutoMirrored(layoutDirection == View.LAYOUT_DIRECTION_RTL)
            invalidateSelf()
        }
    }

    override fun setImageBitmap(bm: Bitmap?) {
        super.setImageBitmap(bm)
        // Runs after super, so the callback sees the new image; with no callback set, nothing
        // extra happens.
        updateAfterSetResource?.invoke()
    }

    override fun setImageDrawable(drawable: Drawable?) {
        super.setImageDrawable(drawable)
        updateAfterSetResource?.invoke()
    }

    override fun setImageIcon(icon: Icon?) {
        super.setImageIcon(icon)
        updateAfterSetResource?.invoke()
    }

    override fun setImageMatrix(matrix: Matrix?) {
        super.setImageMatrix(matrix)
        updateAfterSetResource?.invoke()
    }

    override fun setImageResource(resId: Int) {
        super.setImageResource(resId)
        updateAfterSetResource?.invoke()
    }

    /**
     * While the base constructor runs, this property is still null, so setters called then skip
     * the callback safely.
     */
    var updateAfterSetResource: (() -> Unit)? = null
}
