package org.melvorix.ui_common.viewcomponents.recycler.decorators

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.hannesdorfmann.adapterdelegates4.AsyncListDifferDelegationAdapter
import com.hannesdorfmann.adapterdelegates4.ListDelegationAdapter
import kotlin.math.roundToInt

/**
 * Where the gap between two items goes: all after the earlier item (ZERO_BIAS), split (HALF_BIAS)
 * or all before the later one (FULL_BIAS).
 */
enum class SpacingItemDecorationBias(val fraction: Float) {
    ZERO_BIAS(0f),
    HALF_BIAS(0.5f),
    FULL_BIAS(1f),
}

/**
 * Puts [spacing] between the items of a linear list and the paddings around the list: the first
 * item gets the leading padding, the last one the trailing padding, every item the cross-axis
 * paddings. Items [shouldDecorate] refuses get no offsets.
 */
open class SpacingItemDecoration(
    private val spacing: Int = 0,
    private val paddingStart: Int = 0,
    private val paddingTop: Int = 0,
    private val paddingEnd: Int = paddingStart,
    private val paddingBottom: Int = paddingTop,
    private val orientation: Int = RecyclerView.VERTICAL,
    private val bias: SpacingItemDecorationBias = SpacingItemDecorationBias.HALF_BIAS,
    private val shouldDecorate: (Any?) -> Boolean = { true },
) : RecyclerView.ItemDecoration() {

    /** A horizontal strip: [spaceStart] before the first item, [spaceEnd] after the last, [spaceBetween] between them. */
    constructor(spaceStart: Int, spaceEnd: Int, spaceTop: Int, spaceBottom: Int, spaceBetween: Int) : this(
        spacing = spaceBetween,
        paddingStart = spaceStart,
        paddingTop = spaceTop,
        paddingEnd = spaceEnd,
        paddingBottom = spaceBottom,
        orientation = RecyclerView.HORIZONTAL,
    )

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        if (position == RecyclerView.NO_POSITION || !shouldDecorate(itemAt(parent.adapter, position))) return
        val first = position == 0
        val last = position == state.itemCount - 1
        val before = (spacing * bias.fraction).roundToInt()
        val leading = if (first) if (orientation == RecyclerView.VERTICAL) paddingTop else paddingStart else before
        val trailing = if (last) if (orientation == RecyclerView.VERTICAL) paddingBottom else paddingEnd else spacing - before
        if (orientation == RecyclerView.VERTICAL) {
            outRect.set(paddingStart, leading, paddingEnd, trailing)
        } else {
            outRect.set(leading, paddingTop, trailing, paddingBottom)
        }
    }

    private fun itemAt(adapter: RecyclerView.Adapter<*>?, position: Int): Any? = when (adapter) {
        is AsyncListDifferDelegationAdapter<*> -> adapter.items.getOrNull(position)
        is ListDelegationAdapter<*> -> (adapter.items as? List<*>)?.getOrNull(position)
        is ListAdapter<*, *> -> adapter.currentList.getOrNull(position)
        else -> null
    }
}
