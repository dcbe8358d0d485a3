/*
 * Lays out SegmentedButton children in a row and marks the one at selectedPosition as selected.
 * Positions count only SegmentedButton children, in child order, and are looked up again at each
 * use, so adding or removing segments shifts them. A selection set in code updates the buttons
 * without calling the listener; a tap on an unselected segment does both.
 */
package org.melvorix.uikit.components.segmentedcontrol

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.view.children

/** A row of segments (its [SegmentedButton] children), one selected; a tap on another selects it and reports its position. */
class SegmentedGroup @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : LinearLayout(context, attrs) {

    private var onSegmentSelected: ((Int) -> Unit)? = null

    var selectedPosition: Int = 0
        /**
         * The setter is renamed for the JVM so it does not clash with the explicit
         * setSelectedPosition(Int) method below.
         */
        @JvmName("selectPosition")
        set(value) {
            field = value
            // A position outside the range leaves every segment unselected.
            segments().forEachIndexed { i, segment -> segment.isSelected = i == value }
        }

    init {
        orientation = HORIZONTAL
    }

    fun setOnSegmentSelectedListener(onSegmentSelectedListener: ((Int) -> Unit)?) {
        onSegmentSelected = onSegmentSelectedListener
    }

    fun setSelectedPosition(position: Int) {
        selectedPosition = position
    }

    /** Adds a segment with [item]'s title at the end, sharing the row's width with the others. */
    fun addItem(item: SegmentedItem) {
        addView(SegmentedButton(context).apply { setTitle(item.label ?: "") }, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
    }

    fun addSegment(segmentedItem: SegmentedItem) = addItem(segmentedItem)

    fun getSegment(position: Int): SegmentedButton? = segments().getOrNull(position)

    override fun onViewAdded(child: View) {
        super.onViewAdded(child)
        if (child !is SegmentedButton) return
        // A segment added at the selected position is marked at once, without waiting for a setter
        // call.
        child.isSelected = segments().indexOf(child) == selectedPosition
        child.setOnClickListener {
            val position = segments().indexOf(child)
            // Example: with three segments and position 0 selected, tapping the third sets
            // position 2 and reports 2; tapping the selected one does nothing.
            if (position != selectedPosition) {
                selectedPosition = position
                onSegmentSelected?.invoke(position)
            }
        }
    }

    private fun segments(): List<SegmentedButton> = children.filterIsInstance<SegmentedButton>().toList()
}

/** One segment of a [SegmentedGroup]. */
class SegmentedButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : AppCompatTextView(context, attrs) {

    init {
        gravity = Gravity.CENTER
    }

    fun setTitle(title: CharSequence) {
        text = title
    }
}

/** A segment as [SegmentedGroup.addItem] takes it: its title. */
class SegmentedItem {
    internal var label: CharSequence? = null

    fun setTitle(title: CharSequence?) {
        label = title
    }

    fun setText(text: CharSequence?) = setTitle(text)
}
