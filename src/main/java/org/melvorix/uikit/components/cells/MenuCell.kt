/*
 * Menu cell that, when its right view is a CellRightBanner, hides its left, middle and right views
 * behind a sand-clock placeholder while the banner loads. Once the banner loads, the cell shows
 * those views again, sets the middle view's end margin and tints its own background with a pixel
 * taken from the loaded drawable. The banner callbacks are wired in onFinishInflate, so they exist
 * only after inflation. The placeholder ImageView is created on first load and the same instance
 * is reused on every later load.
 */
package org.melvorix.uikit.components.cells

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.graphics.drawable.toBitmap
import org.melvorix.uikit.components.cells.right.CellRightBanner
import org.melvorix.uikit.utils.getAttrColor
import org.melvorix.uikit.utils.setBackgroundTintCompat
import res.AttrRes
import res.DimenRes
import res.DrawableRes
import res.Keep
import res.StyleableRes

@Keep
class MenuCell @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = AttrRes.cellMenuStyle,
) : BaseCell(context, attrs, defStyleAttr) {

    /**
     * Built on first access, so a cell whose banner never starts loading never creates it;
     * onLoading adds this instance and onLoaded removes it.
     */
    private val loadingPlaceholderLazy: Lazy<ImageView> = lazy {
        ImageView(context).apply {
            setImageResource(DrawableRes.ic_glyph_sand_clock)
            setColorFilter(context.getAttrColor(AttrRes.uikitSecondary20))
        }
    }

    private val loadingPlaceholder: ImageView
        get() = loadingPlaceholderLazy.value

    /**
     * End margin given to the middle view when the banner drawable has a positive intrinsic width;
     * the MenuCell_defaultMiddleRightOffset attribute sets it, and it stays 0 when that attribute
     * is absent.
     */
    internal var middleRightOffset: Int = 0

    init {
        context.obtainStyledAttributes(
            /* set = */ attrs,
            /* attrs = */ StyleableRes.MenuCell,
            /* defStyleAttr = */ defStyleAttr,
            /* defStyleRes = */ 0
        ).apply {
            middleRightOffset = getDimensionPixelOffset(
                StyleableRes.MenuCell_defaultMiddleRightOffset,
                middleRightOffset
            )
        }.recycle()
    }

    override fun onFinishInflate() {
        super.onFinishInflate()

        // Only a CellRightBanner right view gets the loading hooks; with any other right view the
        // cell keeps its layout as inflated.
        when (val rightView = cellRightView) {
            is CellRightBanner -> with(rightView) {
                setOnLoading(this@MenuCell::onLoading)
                setOnLoaded(this@MenuCell::onLoaded)
                setOnLoadFailed(this@MenuCell::showViews)
                // Runs the margin update again whenever the banner sets a new resource, outside
                // the loading callbacks.
                updateAfterSetResource = {
                    updateMiddleMargin(drawable)
                }

                // Applies the margin once for whatever drawable the banner holds at inflation,
                // which may be null.
                updateMiddleMargin(drawable)
            }
        }
    }

    /**
     * Undoes onLoading by removing the placeholder and showing the three child views, then sets
     * the middle margin and tints the background from the loaded drawable.
     */
    private fun onLoaded(drawable: Drawable): Boolean {
        showViews()
        updateMiddleMargin(drawable)
        applyTintFromDrawable(drawable)
        return false
    }

    /** Removes the placeholder and shows the three child views; a failed load ends here too. */
    private fun showViews() {
        removeView(loadingPlaceholder)
        cellLeftView?.visibility = View.VISIBLE
        cellMiddleView?.visibility = View.VISIBLE
        cellRightView?.visibility = View.VISIBLE
    }

    /**
     * Hides all three child views with GONE and adds the placeholder as a square whose side is the
     * size_40 dimension, so only the placeholder shows during loading.
     */
    private fun onLoading() {
        cellLeftView?.visibility = View.GONE
        cellMiddleView?.visibility = View.GONE
        cellRightView?.visibility = View.GONE

        val shortSideSize = resources.getDimensionPixelSize(DimenRes.size_40)
        removeView(loadingPlaceholder)
        addView(
            loadingPlaceholder,
            ConstraintLayout.LayoutParams(shortSideSize, shortSideSize).apply {
                topToTop = 0
                bottomToBottom = 0
                startToStart = 0
                endToEnd = 0
            }
        )
    }

    private fun applyTintFromDrawable(drawable: Drawable) {
        // Sample the color at the drawable's start edge, vertically centered
        setBackgroundTintCompat(
            ColorStateList.valueOf(
                drawable.toBitmap().getPixel(
                    when (drawable.layoutDirection) {
                        // For LTR the sample is taken at x = 0; for RTL or any other direction it
                        // is the last column, so a drawable 120 wide and 80 high is sampled at
                        // (119, 40).
                        View.LAYOUT_DIRECTION_LTR -> 0

                        else -> {
                            drawable.intrinsicWidth - 1
                        }
                    },
                    drawable.intrinsicHeight / 2
                )
            )
        )
    }

    /**
     * Changes the end margin only while it is still 0: a null drawable or a width of 0 or less
     * keeps it at 0, and any other drawable sets it to middleRightOffset. A nonzero margin is
     * never reset by later calls.
     */
    private fun updateMiddleMargin(drawable: Drawable?) {
        cellMiddleView?.apply {
            val layoutParams = layoutParams as ConstraintLayout.LayoutParams

            layoutParams.apply {
                endToEnd = 0
                endToStart = -1
                if (marginEnd == 0) {
                    marginEnd =
                        if (drawable == null || drawable.intrinsicWidth <= 0) {
                            0
                        } else {
                            middleRightOffset
                        }
                }
            }

            setLayoutParams(layoutParams)
            // Moves the middle view to the end of the child order so it draws above its siblings,
            // including the banner.
            bringToFront()
        }
    }
}
