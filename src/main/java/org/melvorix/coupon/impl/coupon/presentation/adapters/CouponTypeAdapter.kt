package org.melvorix.coupon.impl.coupon.presentation.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.melvorix.coupon.impl.databinding.CouponTypeItemBinding
import org.melvorix.coupon.impl.coupon.presentation.models.CouponTypeUiModel

/** The coupon types to pick from; a tap gives the type's position. */
class CouponTypeAdapter(private val onClick: (Int) -> Unit) :
    ListAdapter<CouponTypeUiModel, CouponTypeAdapter.Holder>(Diff) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(CouponTypeItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = getItem(position)
        holder.binding.title.text = item.title
        holder.binding.check.isVisible = item.selected
        holder.binding.root.setOnClickListener { onClick(holder.bindingAdapterPosition) }
    }

    class Holder(val binding: CouponTypeItemBinding) : RecyclerView.ViewHolder(binding.root)

    private object Diff : DiffUtil.ItemCallback<CouponTypeUiModel>() {
        override fun areItemsTheSame(oldItem: CouponTypeUiModel, newItem: CouponTypeUiModel) = oldItem.type == newItem.type
        override fun areContentsTheSame(oldItem: CouponTypeUiModel, newItem: CouponTypeUiModel) = oldItem == newItem
    }
}
