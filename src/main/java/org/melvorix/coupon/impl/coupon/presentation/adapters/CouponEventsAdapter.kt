/*
 * Holds a flat list of CouponItem rows, replaced whole by submit and drawn as block headers or
 * event cards by view type. As a CouponDragListener, it reorders rows live during a drag, keeping
 * the drag's first source and latest target. It reports those to onEventMoved once onDragEnded
 * fires, then resets both. Headers forward bet and close taps with their block id. Cards forward
 * removal, and for events that carry a block number, a move to another block.
 */
package org.melvorix.coupon.impl.coupon.presentation.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.melvorix.coupon.impl.databinding.CouponBlockItemBinding
import com.melvorix.coupon.impl.databinding.CouponEventItemBinding
import gi4.CoefCouponHelper
import org.melvorix.betting.core.coupon.models.CouponEventModel
import org.melvorix.coupon.impl.coupon.presentation.common.CouponDragListener
import xj.StringResources

/**
 * The coupon's rows. Events are dragged to another place: the rows move while dragging and
 * [onEventMoved] hears the event's first and last position once the drag ends.
 */
class CouponEventsAdapter(
    private val onRemove: (CouponEventModel) -> Unit,
    private val onChangeBlock: ((CouponEventModel) -> Unit),
    private val onBlockBet: (Int) -> Unit,
    private val onBlockClose: (Int) -> Unit,
    private val onEventMoved: (from: Int, to: Int) -> Unit,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>(), CouponDragListener {

    private val coefHelper = CoefCouponHelper()
    private var items: List<CouponItem> = emptyList()
    /**
     * dragFrom and dragTo are -1 when no drag is under way.
     */
    private var dragFrom = -1
    private var dragTo = -1

    fun submit(newItems: List<CouponItem>) {
        items = newItems
        // The whole list is redrawn, because no diff is computed.
        notifyDataSetChanged()
    }

    override fun getItemCount() = items.size

    override fun getItemViewType(position: Int) = if (items[position] is CouponItem.Block) BLOCK else EVENT

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return if (viewType == BLOCK) BlockHolder(CouponBlockItemBinding.inflate(inflater, parent, false))
        else EventHolder(CouponEventItemBinding.inflate(inflater, parent, false))
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (val item = items[position]) {
            is CouponItem.Block -> (holder as BlockHolder).bind(item)
            is CouponItem.Event -> (holder as EventHolder).bind(item)
        }
    }

    /** Events only move among events, in coupons without blocks. */
    override fun onItemMoved(fromPosition: Int, toPosition: Int) {
        // Moves are refused while any block header is present, and for negative positions such as
        // -1.
        if (items.any { it is CouponItem.Block } || fromPosition < 0 || toPosition < 0) return
        // Only the first step of a drag sets the source. Steps 0→1 then 1→2 leave dragFrom 0 and
        // dragTo 2, and onDragEnded reports (0, 2).
        if (dragFrom < 0) dragFrom = fromPosition
        dragTo = toPosition
        // Removing and then inserting keeps the size unchanged and matches notifyItemMoved.
        items = items.toMutableList().apply { add(toPosition, removeAt(fromPosition)) }
        notifyItemMoved(fromPosition, toPosition)
    }

    override fun onDragEnded() {
        // A drag that ends where it began reports nothing.
        if (dragFrom >= 0 && dragTo >= 0 && dragFrom != dragTo) onEventMoved(dragFrom, dragTo)
        dragFrom = -1
        dragTo = -1
    }

    private inner class BlockHolder(private val binding: CouponBlockItemBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bind(item: CouponItem.Block) = with(binding) {
            tvBlockTitle.text = root.context.getString(StringResources.coupon_block_number, item.number)
            tvBlockCoef.text = item.coef
            btnBlockBet.setOnClickListener { onBlockBet(item.blockId) }
            btnBlockClose.setOnClickListener { onBlockClose(item.blockId) }
        }
    }

    private inner class EventHolder(private val binding: CouponEventItemBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bind(item: CouponItem.Event) = with(binding.card) {
            val event = item.event
            setTitle(event.game.champName)
            setSubtitle(event.game.name)
            setTagText(item.blockNumber?.let { context.getString(StringResources.coupon_block_number, it) })
            setMarket(event.bet.name, coefHelper.format(event.bet.coef, 0))
            setError(if (event.bet.blocked) context.getString(StringResources.bet_error_coef_block) else null)
            setCancelButtonClickListener { onRemove(event) }
            // The move-to-block button gets a listener only in blocked coupons; otherwise null is
            // passed.
            setMoveButtonClickListener(if (item.blockNumber != null) { _ -> onChangeBlock(event) } else null)
        }
    }

    private companion object {
        /**
         * View types returned by getItemViewType and matched in onCreateViewHolder.
         */
        const val BLOCK = 0
        const val EVENT = 1
    }
}
