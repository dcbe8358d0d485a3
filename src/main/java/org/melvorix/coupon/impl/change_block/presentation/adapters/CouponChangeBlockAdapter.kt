package org.melvorix.coupon.impl.change_block.presentation.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.melvorix.coupon.impl.databinding.CouponTypeItemBinding
import org.melvorix.coupon.impl.change_block.presentation.ChangeBlockViewModel.BlockUiModel

/** The blocks to move an event to; a tap gives the block's id. */
class CouponChangeBlockAdapter(private val onClick: (Int) -> Unit) :
    ListAdapter<BlockUiModel, CouponChangeBlockAdapter.Holder>(Diff) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(CouponTypeItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = getItem(position)
        holder.binding.title.text = item.title
        holder.binding.check.isVisible = item.selected
        holder.binding.root.setOnClickListener { onClick(item.blockId) }
    }

    class Holder(val binding: CouponTypeItemBinding) : RecyclerView.ViewHolder(binding.root)

    private object Diff : DiffUtil.ItemCallback<BlockUiModel>() {
        override fun areItemsTheSame(oldItem: BlockUiModel, newItem: BlockUiModel) = oldItem.blockId == newItem.blockId
        override fun areContentsTheSame(oldItem: BlockUiModel, newItem: BlockUiModel) = oldItem == newItem
    }
}
