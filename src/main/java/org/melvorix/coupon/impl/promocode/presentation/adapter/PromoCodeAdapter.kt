package org.melvorix.coupon.impl.promocode.presentation.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.melvorix.coupon.impl.databinding.CouponTypeItemBinding

/** The promo codes; a tap gives the code. */
class PromoCodeAdapter(private val onClick: (String) -> Unit) : RecyclerView.Adapter<PromoCodeAdapter.Holder>() {

    private var items: List<String> = emptyList()

    fun update(promoCodes: List<String>) {
        items = promoCodes
    }

    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(CouponTypeItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val code = items[position]
        holder.binding.title.text = code
        holder.binding.check.isVisible = false
        holder.binding.root.setOnClickListener { onClick(code) }
    }

    class Holder(val binding: CouponTypeItemBinding) : RecyclerView.ViewHolder(binding.root)
}
