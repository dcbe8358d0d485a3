/*
 * Drives drag reordering of market settings rows in a RecyclerView: only pinned rows get up/down
 * movement flags, drags start on long press, and swiping is off. Each move step is passed to the
 * helper. The callback tracks where the drag began and where it last ended, so when the touch
 * helper goes back to idle it reports a finished drag only if the row actually changed place.
 */
package org.melvorix.sportgame.impl.markets_settings.presentation.adapters

import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.ViewHolder
import com.hannesdorfmann.adapterdelegates4.dsl.AdapterDelegateViewBindingViewHolder
import uimodels.MarketSettingUiItem as MarketSettingItem
import org.melvorix.sportgame.impl.markets_settings.presentation.models.MarketSettingType

class MarketSettingsDragCallback(private val helper: ItemMoveHelper) :
    ItemTouchHelper.Callback() {
    /**
     * -1 means no drag is being tracked; it is set on the first move step and reset when the
     * drag ends.
     */
    private var startPosition = -1
    private var endPosition = -1

    override fun onMove(
        recyclerView: RecyclerView,
        sourceViewHolder: ViewHolder,
        targetViewHolder: ViewHolder
    ): Boolean {
        helper.onItemMoved(sourceViewHolder.bindingAdapterPosition, targetViewHolder.bindingAdapterPosition)
        if (startPosition == -1) {
            startPosition = targetViewHolder.bindingAdapterPosition
        }
        // Updated on every step, so only the drag's last position is compared with startPosition
        // when the drag ends.
        endPosition = sourceViewHolder.absoluteAdapterPosition
        return true
    }

    override fun isItemViewSwipeEnabled(): Boolean = false

    override fun isLongPressDragEnabled(): Boolean = true

    override fun onSwiped(viewHolder: ViewHolder, direction: Int) {
    }

    override fun onSelectedChanged(viewHolder: ViewHolder?, actionState: Int) {
        // Report the drag once it ends with the item in a new position
        if (actionState == ItemTouchHelper.ACTION_STATE_IDLE) {
            if (startPosition != -1 && startPosition != endPosition) {
                helper.onDragFinished()
            }
            startPosition = -1
            endPosition = -1
        }
    }

    override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: ViewHolder): Int {
        val item = (viewHolder as? AdapterDelegateViewBindingViewHolder<*, *>)?.item as? MarketSettingItem
        // Only pinned markets can be dragged up or down
        return if (item?.type == MarketSettingType.PINNED) {
            makeMovementFlags(ItemTouchHelper.UP or ItemTouchHelper.DOWN, 0)
        } else {
            makeMovementFlags(0, 0)
        }
    }
}
