/*
 * Groups the filter rows into cards. getItemOffsets spaces each row, and onDraw paints one rounded
 * rectangle behind each run made of a sport row and the championship rows that follow it. Both
 * methods look items up by adapter position in the list given to setItems, so that list must match
 * the adapter's items. A row whose position is not in the list gets no offset and is not drawn.
 */
package filterdecoration

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import org.melvorix.ui_common.viewcomponents.recycler.adapters.AdapterItem

/**
 * Draws each sport of the filter with its championships as one rounded card ([backgroundColor],
 * a [strokeWidth] outline in [strokeColor]): [top] space above a sport, [bottom] under a group's
 * last row, [space] on the sides.
 */
class SwipexFilterItemDecoration(
    backgroundColor: Int,
    strokeColor: Int,
    strokeWidth: Float,
    private val cornerRadius: Float,
    private val top: Int,
    private val bottom: Int,
    private val space: Int,
    private val isSport: (AdapterItem) -> Boolean,
    private val isChamp: (AdapterItem) -> Boolean,
) : RecyclerView.ItemDecoration() {

    private var items: List<AdapterItem> = emptyList()
    private val fill = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = backgroundColor }
    private val stroke = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = strokeColor
        style = Paint.Style.STROKE
        this.strokeWidth = strokeWidth
    }

    fun setItems(items: List<AdapterItem>) {
        this.items = items
    }

    /**
     * A row ends its group when the next item is not a championship or when there is no next item.
     * For example, in sport, champ, champ, sport, positions 2 and 3 end groups.
     */
    private fun lastOfGroup(position: Int) = items.getOrNull(position + 1)?.let { !isChamp(it) } ?: true

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        val item = items.getOrNull(position) ?: return
        outRect.set(space, if (isSport(item)) top else 0, space, if (lastOfGroup(position)) bottom else 0)
    }

    override fun onDraw(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        var group: RectF? = null
        for (index in 0 until parent.childCount) {
            val child = parent.getChildAt(index)
            val position = parent.getChildAdapterPosition(child)
            val item = items.getOrNull(position) ?: continue
            val rect = RectF(child.left.toFloat(), child.top.toFloat(), child.right.toFloat(), child.bottom.toFloat())
            // A sport row starts a new rectangle. A championship row grows the current rectangle,
            // or starts one when its sport row is off screen.
            group = if (group == null || isSport(item)) rect else group.apply { union(rect) }
            if (lastOfGroup(position)) {
                canvas.drawRoundRect(group, cornerRadius, cornerRadius, fill)
                canvas.drawRoundRect(group, cornerRadius, cornerRadius, stroke)
                group = null
            }
        }
    }
}
