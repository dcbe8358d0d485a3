/*
 * Placeholder cell that shows an icon, a title or a long title, and a separator while a shimmer
 * animation runs. The shimmer starts on attach and whenever the cell becomes visible, and it stops
 * on detach or whenever the cell is hidden. The first and last flags come from XML attributes or
 * from CellPosition calls. They are merged into the drawable state as order_first and order_last,
 * positive when set and negated when not, so state-list drawables can react to the cell's
 * position. Setting either flag through CellPosition also recomputes whether the separator shows.
 */
package org.melvorix.uikit.components.cells

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import databinding.ShimmerCellBinding
import org.melvorix.uikit.utils.getColorStateListCompat
import org.melvorix.uikit.utils.setBackgroundTintCompat
import org.melvorix.uikit.utils.startShimmer
import org.melvorix.uikit.utils.stopShimmer
import res.AttrRes
import res.Keep
import res.StyleableRes

@Keep
class ShimmerCell
@JvmOverloads
constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = AttrRes.cellShimmersStyle,
) : ConstraintLayout(context, attrs, defStyleAttr), CellPosition {
    // Inflated into this layout first in init, because the visibility setters called below read
    // its views.
    private val binding: ShimmerCellBinding

    private var first = false
    private var last = false

    init {
        binding = ShimmerCellBinding.inflate(LayoutInflater.from(context), this)

        context.obtainStyledAttributes(
            attrs,
            StyleableRes.ShimmerCell,
            defStyleAttr,
            0
        ).apply {
            this@ShimmerCell.setBackgroundTintCompat(
                getColorStateListCompat(context, StyleableRes.ShimmerCell_backgroundTint)
            )
            // These flags are assigned directly, so at inflation the showSeparator attribute alone
            // decides the separator; only later setFirst or setLast calls derive it from last.
            first = getBoolean(StyleableRes.ShimmerCell_first, false)
            last = getBoolean(StyleableRes.ShimmerCell_last, false)
            setIconVisible(getBoolean(StyleableRes.ShimmerCell_showIcon, true))
            // Order matters: when showTitle and showLongTitle are both true, the long title wins,
            // because each setter hides the other title when it shows its own.
            setTitleVisible(getBoolean(StyleableRes.ShimmerCell_showTitle, true))
            setLongTitleVisible(getBoolean(StyleableRes.ShimmerCell_showLongTitle, false))
            setSeparatorVisible(getBoolean(StyleableRes.ShimmerCell_showSeparator, false))
        }.recycle()
    }

    override fun onCreateDrawableState(extraSpace: Int): IntArray {
        // Reserves two extra slots for the two order states merged below.
        val drawableState = super.onCreateDrawableState(extraSpace + 2)

        mergeDrawableStates(
            drawableState,
            intArrayOf(
                if (first) AttrRes.order_first else -AttrRes.order_first,
                if (last) AttrRes.order_last else -AttrRes.order_last
            )
        )

        return drawableState
    }

    override fun setFirst(isFirst: Boolean) {
        first = isFirst
        // Recomputes the separator, which depends only on last, and refreshes the drawable state
        // so the new first flag reaches the background.
        updateSeparatorVisibility()
    }

    override fun setLast(isLast: Boolean) {
        last = isLast
        updateSeparatorVisibility()
    }

    private fun updateSeparatorVisibility() {
        // The last cell hides its separator and any other cell shows it, overriding an earlier
        // setSeparatorVisible call.
        binding.separator.visibility = (if (last) View.GONE else View.VISIBLE)
        refreshDrawableState()
    }

    override fun setVisibility(visibility: Int) {
        super.setVisibility(visibility)
        // INVISIBLE and GONE both stop the shimmer; only VISIBLE restarts it.
        if (visibility == View.VISIBLE) startShimmer(this) else stopShimmer(this)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        startShimmer(this)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        stopShimmer(this)
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        binding.separator.visibility
    }

    fun setIconVisible(isVisible: Boolean) {
        binding.icon.visibility = if (isVisible) View.VISIBLE else View.GONE
    }

    // Showing the title hides the long title, but hiding the title leaves the long title as it
    // was.
    fun setTitleVisible(isVisible: Boolean) {
        with(binding.title) {
            visibility = if (isVisible) View.VISIBLE else View.GONE
            if (isVisible) binding.longTitle.visibility = View.GONE
        }
    }

    fun setLongTitleVisible(isVisible: Boolean) {
        with(binding.longTitle) {
            visibility = if (isVisible) View.VISIBLE else View.GONE
            if (isVisible) binding.title.visibility = View.GONE
        }
    }

    fun setSeparatorVisible(isVisible: Boolean) {
        binding.separator.visibility = if (isVisible) View.VISIBLE else View.GONE
    }
}
