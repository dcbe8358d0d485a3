/*
 * A RecyclerView ItemDecoration that changes item margins and first/last flags and, for the cell
 * style, paints backgrounds behind items. Behavior is chosen by the DecoratorStyle subtype passed
 * to the constructor. getItemOffsets never writes to outRect; it edits each child's layout params
 * instead. CellStyle handles cells that hold an Accordion child, HeaderStyle marks cells next to
 * HeaderComponent views, and PlainStyle applies fixed margins. Only CellStyle draws, filling
 * rectangles behind matching cells and a bottom-rounded shape near the accordion cell, with
 * adapter items matched to the style by class simple name.
 */
package org.melvorix.uikit.components.decorator

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Rect
import android.graphics.RectF
import android.view.View
import android.view.ViewGroup
import androidx.core.view.children
import androidx.core.view.updateLayoutParams
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.ItemDecoration
import androidx.recyclerview.widget.RecyclerView.State
import com.hannesdorfmann.adapterdelegates4.AsyncListDifferDelegationAdapter
import com.hannesdorfmann.adapterdelegates4.dsl.AdapterDelegateViewBindingViewHolder
import org.melvorix.uikit.components.accordion.Accordion
import org.melvorix.uikit.components.cells.BaseCell
import org.melvorix.uikit.components.decorator.DecoratorStyle.CellStyle
import org.melvorix.uikit.components.decorator.DecoratorStyle.HeaderStyle
import org.melvorix.uikit.components.decorator.DecoratorStyle.PlainStyle
import org.melvorix.uikit.components.header.HeaderComponent

public class CellDecorator(private val style: DecoratorStyle) : ItemDecoration() {

    /**
     * Fill paint shared by all draws; its color is set again at the start of each drawForAccordion
     * pass.
     */
    private val paint by lazy {
        Paint().apply {
            style = Paint.Style.FILL
            isAntiAlias = true
        }
    }
    /**
     * One path reused for every rounded background and reset before each use, so drawing allocates
     * no new Path.
     */
    private val path = Path()

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: State
    ) {
        val position = parent.getChildAdapterPosition(view)
        // A negative position such as RecyclerView.NO_POSITION means the view has no adapter
        // position, so its layout params are left alone.
        if (position < 0) return

        when (style) {
            is CellStyle -> applyAccordionChildStyle(view, parent, position, style)
            is HeaderStyle -> applyHeaderStyle(view, parent, position, style)
            is PlainStyle -> applyPlainStyle(view, style)
        }
    }

    override fun onDraw(
        canvas: Canvas,
        parent: RecyclerView,
        state: State
    ) {
        // Only CellStyle paints anything; HeaderStyle and PlainStyle affect layout params alone.
        when (style) {
            is CellStyle -> drawForAccordion(parent, canvas, style)
        }
    }

    /**
     * Takes a child index in the RecyclerView. Any exception during lookup, such as an index with
     * no child, gives null, and so does a holder that is not an AdapterDelegateViewBindingViewHolder.
     */
    private fun findViewHolder(parent: RecyclerView, index: Int): AdapterDelegateViewBindingViewHolder<*, *>? {
        return try {
            parent.getChildViewHolder(parent.getChildAt(index)) as? AdapterDelegateViewBindingViewHolder<*, *>
        } catch (e: Exception) {
            null
        }
    }

    /**
     * The root view of the cell at the adapter position before [position]; null when that cell
     * is not laid out or its holder is not an AdapterDelegateViewBindingViewHolder.
     */
    private fun previousCellView(parent: RecyclerView, position: Int): View? =
        (parent.findViewHolderForAdapterPosition(position - 1) as? AdapterDelegateViewBindingViewHolder<*, *>)?.binding?.root

    private fun applyAccordionChildStyle(
        view: View,
        parent: RecyclerView,
        position: Int,
        style: CellStyle
    ) {
        // Only BaseCell views are styled under CellStyle.
        if (view !is BaseCell) return

        // Проверяем тип элемента
        val adapter = parent.adapter as? AsyncListDifferDelegationAdapter<*> ?: return
        // If the adapter is not an AsyncListDifferDelegationAdapter, or the position lies outside its item list,
        // the view is left unchanged.
        val uiItem = adapter.items?.getOrNull(position) ?: return

        val childViews = view.children
        // Only direct children are searched, so an Accordion nested deeper is not found.
        val accordion = childViews.firstOrNull { it is Accordion } as? Accordion

        // A cell holding an accordion is styled whatever its item class; other cells get margins
        // only when their item class matches the style.
        if (accordion != null) {
            applyAccordionCellStyle(accordion, view, parent, style, position)
        } else if (matchesStyleType(uiItem, style)) {
            view.updateLayoutParams<ViewGroup.MarginLayoutParams> {
                bottomMargin = style.cellBottomMargin
                leftMargin = style.cellHorizontalMargin
                rightMargin = style.cellHorizontalMargin
            }
        }
    }

    private fun matchesStyleType(uiItem: Any, style: CellStyle): Boolean {
        // Only simple names are compared, so two classes both named Item in different packages
        // count as a match.
        return style.itemClasses.any { it.simpleName == uiItem.javaClass.simpleName }
    }

    private fun applyAccordionCellStyle(
        accordion: Accordion,
        view: BaseCell,
        parent: RecyclerView,
        style: CellStyle,
        position: Int
    ) {
        // A collapsed accordion cell stands alone and is rounded at both ends; an expanded one
        // becomes the top of a group.
        if (!accordion.isExpanded) {
            applySingleCellStyle(view, style)
        } else {
            applyFirstCellStyle(view, style, parent, position)
        }
    }

    private fun applySingleCellStyle(
        view: BaseCell,
        style: CellStyle
    ) {
        view.setFirst(true)
        view.setLast(true)
        view.updateLayoutParams<ViewGroup.MarginLayoutParams> {
            bottomMargin = style.accordionBottomMargin
        }
    }

    private fun applyFirstCellStyle(
        view: BaseCell,
        style: CellStyle,
        parent: RecyclerView,
        position: Int
    ) {
        view.setFirst(true)
        view.updateLayoutParams<ViewGroup.MarginLayoutParams> {
            rightMargin = style.accordionHorizontalMargin
            leftMargin = style.accordionHorizontalMargin
            // A zero bottom margin lets whatever follows join the expanded cell with no gap.
            bottomMargin = 0
        }
        val prevView = previousCellView(parent, position) ?: return
        // A preceding cell without an accordion gets the extra gap; for example, cellBottomMargin
        // 8 and accordionOffset 4 give a bottom margin of 12.
        if (!containsAccordion(prevView)) {
            prevView.updateLayoutParams<ViewGroup.MarginLayoutParams> {
                bottomMargin = style.cellBottomMargin + style.accordionOffset
            }
        }
    }

    private fun drawForAccordion(
        parent: RecyclerView,
        canvas: Canvas,
        style: CellStyle
    ) {
        paint.color = style.backgroundColor

        // The index is the child's order on screen; the adapter item is fetched by the child's
        // adapter position.
        parent.children.forEachIndexed { index, child ->
            val nextIndex = index + 1
            // A bare return ends the whole draw pass, so no later child gets a background once a
            // holder lookup fails.
            val viewHolder = findViewHolder(parent, index) ?: return
            val adapter = parent.adapter as? AsyncListDifferDelegationAdapter<*>
            val uiItem = adapter?.items?.getOrNull(parent.getChildAdapterPosition(child)) ?: return@forEachIndexed

            if (!matchesStyleType(uiItem, style)) return@forEachIndexed

            // Проверяем, не содержит ли текущий View аккордеон
            val currentView = viewHolder.binding.root
            if (containsAccordion(currentView)) return@forEachIndexed

            // Проверяем, не содержит ли следующий View аккордеон
            val nextView = findViewHolder(parent, nextIndex)?.binding?.root
            val nextContainsAccordion = nextView != null && containsAccordion(nextView)

            // The last attached child has index + 1 equal to childCount, so like a cell followed
            // by an accordion cell it takes the accordion branch.
            if (!nextContainsAccordion && nextIndex != parent.childCount) {
                drawCellBackground(viewHolder, style, canvas)
            } else {
                // Если это последний элемент или следующий содержит аккордеон, ищем ячейку с аккордеоном
                val accordion = parent.children
                    .filterIsInstance<BaseCell>()
                    .firstOrNull { containsAccordion(it) } ?: return

                drawAccordionBackground(accordion, currentView, style, canvas)
            }
        }
    }

    private fun containsAccordion(view: View): Boolean {
        // Checks direct children only; a view that is not a ViewGroup gives false.
        return (view as? ViewGroup)?.children?.any { it is Accordion } ?: false
    }

    private fun drawCellBackground(
        viewHolder: AdapterDelegateViewBindingViewHolder<*, *>,
        style: CellStyle,
        canvas: Canvas
    ) {
        val cellView = viewHolder.binding.root
        val bottom = cellView.bottom.toFloat() + style.accordionBottomMargin
        // Example: a cell at left 16 with cellHorizontalMargin 16 and accordionHorizontalMargin 8
        // is filled from x 8; top is raised by cellBottomMargin to cover the gap above the cell.
        val left = cellView.left.toFloat() - style.cellHorizontalMargin + style.accordionHorizontalMargin
        val right = cellView.right.toFloat() + style.cellHorizontalMargin - style.accordionHorizontalMargin
        val top = cellView.top.toFloat() - style.cellBottomMargin
        val rect = RectF(left, top, right, bottom)
        canvas.drawRect(rect, paint)

    }

    private fun drawAccordionBackground(
        parent: View,
        child: View,
        style: CellStyle,
        canvas: Canvas
    ) {
        val bottom = child.bottom.toFloat() + style.accordionOffset
        val top = child.top.toFloat()
        // The fill takes its width from the accordion cell and its height from the current child,
        // extended down by accordionOffset.
        val rect = RectF(parent.left.toFloat(), top, parent.right.toFloat(), bottom)
        path.reset()
        // Radii pairs run top-left, top-right, bottom-right, bottom-left, so only the two bottom
        // corners are rounded.
        path.addRoundRect(
            rect,
            floatArrayOf(
                0f, 0f,
                0f, 0f,
                style.cornerRadius, style.cornerRadius,
                style.cornerRadius, style.cornerRadius
            ),
            Path.Direction.CW
        )
        canvas.drawPath(path, paint)
    }

    private fun applyHeaderStyle(
        view: View,
        parent: RecyclerView,
        position: Int,
        style: HeaderStyle
    ) {
        // Headers get the style's vertical margins on every layout pass.
        if (view is HeaderComponent) {
            view.updateLayoutParams<ViewGroup.MarginLayoutParams> {
                bottomMargin = style.bottomMargin
                topMargin = style.topMargin
            }
            // For a header that is not first, a BaseCell found at the previous adapter position is
            // marked last.
            if (position != 0) {
                val lastCellView = previousCellView(parent, position)
                if (lastCellView is BaseCell) {
                    lastCellView.setLast(true)
                }
            }
        } else if (view is BaseCell) {
            // A BaseCell at adapter position 0 always starts a group.
            if (position == 0) {
                view.setFirst(true)
            } else {
                val prevCellView = previousCellView(parent, position)
                if (prevCellView != null && prevCellView is HeaderComponent) {
                    view.setFirst(true)
                    view.setLast(position == (parent.adapter?.itemCount ?: 0) - 1)
                }
            }
        }
    }

    private fun applyPlainStyle(
        view: View,
        style: PlainStyle
    ) {
        // Applied to every view regardless of type or position; the top margin is left untouched.
        view.updateLayoutParams<ViewGroup.MarginLayoutParams> {
            bottomMargin = style.bottomMargin
            leftMargin = style.leftMargin
            rightMargin = style.rightMargin
        }
    }

    companion object
}
