/*
 * Provides two list adapters for the promo code screen: one for the status chips and one for the
 * codes. Both are ListAdapters diffed with SameContent, so submitList compares old and new models
 * by equality and only differing rows are touched. Each bind sets its row's click listener to pass
 * the bound model to the constructor callback.
 */
package org.melvorix.promo.impl.promocodes.presentation.list.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import bp2.PromoCodeListChipUiModel
import org.melvorix.promo.impl.databinding.ItemPromoCodeChipBinding
import org.melvorix.promo.impl.databinding.ItemPromoCodeListBinding
import promolistmodels.PromoCodeListInfoUiModel

/** The status chips; the chosen one is selected, a tap reports the chip. */
class PromoCodeChipsAdapter(
    private val onChipClick: (PromoCodeListChipUiModel) -> Unit,
) : ListAdapter<PromoCodeListChipUiModel, PromoCodeChipsAdapter.Holder>(SameContent()) {

    class Holder(val binding: ItemPromoCodeChipBinding) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(ItemPromoCodeChipBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val chip = getItem(position)
        holder.binding.chip.text = chip.title
        /**
         * Selection comes from the model. The list view model rebuilds every chip when one is
         * chosen, so the checked chip follows the saved status.
         */
        holder.binding.chip.isChecked = chip.selected
        /**
         * The callback receives the chip as it was bound, not the checked state after the tap.
         */
        holder.binding.chip.setOnClickListener { onChipClick(chip) }
    }
}

/** The promo codes: code, what it gives, status and date; the copy button reports the row. */
class PromoCodeListAdapter(
    private val onCopyClick: (PromoCodeListInfoUiModel) -> Unit,
) : ListAdapter<PromoCodeListInfoUiModel, PromoCodeListAdapter.Holder>(SameContent()) {

    class Holder(val binding: ItemPromoCodeListBinding) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(ItemPromoCodeListBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = getItem(position)
        with(holder.binding) {
            code.text = item.code
            name.text = item.name
            status.text = item.status
            date.text = item.date
            btnCopy.setOnClickListener { onCopyClick(item) }
        }
    }
}

/**
 * Items count as the same only when they are equal. A model whose fields differ is therefore
 * handled as a removed row plus an inserted one, not as an update in place.
 */
private class SameContent<T : Any> : DiffUtil.ItemCallback<T>() {
    override fun areItemsTheSame(oldItem: T, newItem: T) = oldItem == newItem
    override fun areContentsTheSame(oldItem: T, newItem: T) = oldItem == newItem
}
