package org.melvorix.uikit.components.cells

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.children
import cells.TitledCell
import org.melvorix.uikit.components.cells.left.LeftCellIconMarker
import org.melvorix.uikit.components.cells.right.CellRightBehavior
import uikit.AttrRes

/**
 * Base of the list cells: a ConstraintLayout whose left (icon), middle (titles) and right element
 * are found among its children by kind. The first and last cell of a group get the order_first /
 * order_last drawable states. A click on a cell whose right element handles clicks selects it
 * (toggles it when the element allows several selections).
 */
open class BaseCell @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : ConstraintLayout(context, attrs, defStyleAttr), CellPosition {

    private var first = false
    private var last = false

    val cellLeftView: View?
        get() = children.firstOrNull { it is LeftCellIconMarker }

    val cellMiddleView: View?
        get() = children.firstOrNull { it is TitledCell }

    val cellRightView: View?
        get() = children.firstOrNull { it is CellRightBehavior }

    init {
        isClickable = true
    }

    override fun setFirst(isFirst: Boolean) {
        first = isFirst
        refreshDrawableState()
    }

    override fun setLast(isLast: Boolean) {
        last = isLast
        refreshDrawableState()
    }

    override fun onCreateDrawableState(extraSpace: Int): IntArray = mergeDrawableStates(
        super.onCreateDrawableState(extraSpace + 2),
        intArrayOf(
            if (first) AttrRes.order_first else -AttrRes.order_first,
            if (last) AttrRes.order_last else -AttrRes.order_last,
        ),
    )

    /**
     * Enables or disables the cell's switch or checkbox.
     */
    fun setActionEnabled(enabled: Boolean) {
        children.filter(BaseCellSetActionEnabled1).forEach { it.isEnabled = enabled }
    }

    override fun performClick(): Boolean {
        (cellRightView as? CellRightBehavior)?.takeIf { it.isDefaultClickHandleEnabled() }?.let {
            isSelected = !it.isMultiSelectable() || !it.isCheckedState()
        }
        return super.performClick()
    }
}
