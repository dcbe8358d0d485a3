/*
 * Shows the shop as one flat list in which a category head row is followed by that category's item
 * rows. getItemViewType picks the row type from the model's class, and onCreateViewHolder inflates
 * the matching layout. onBindViewHolder casts the model back by holder type, so the list given to
 * submitItems must hold only PromoShopCategoryUiModel and PromoShopItemUiModel entries. A tap on a
 * head's all button or on an item row reports the bound model to the matching callback.
 */
package org.melvorix.promo.impl.promocodes.presentation.shop.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import org.melvorix.promo.impl.R
import org.melvorix.promo.impl.databinding.ItemPromoShopHeadBinding
import org.melvorix.promo.impl.databinding.ItemPromoShopItemBinding
import org.melvorix.promo.impl.promocodes.presentation.shop.models.PromoShopCategoryUiModel
import org.melvorix.promo.impl.promocodes.presentation.shop.models.PromoShopItemUiModel
import org.melvorix.ui_common.viewcomponents.recycler.adapters.AdapterItem

/** The shop's rows: a category's head (tap: the whole category) and its items (tap: the item). */
class PromoShopAdapter(
    private val onCategoryClick: (PromoShopCategoryUiModel) -> Unit,
    private val onItemClick: (PromoShopItemUiModel) -> Unit,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private class CategoryHolder(val binding: ItemPromoShopHeadBinding) : RecyclerView.ViewHolder(binding.root)

    private class ItemHolder(val binding: ItemPromoShopItemBinding) : RecyclerView.ViewHolder(binding.root)

    /**
     * Holds flat rows that arrive already ordered; the adapter does no grouping itself.
     */
    private var items: List<AdapterItem> = emptyList()

    fun submitItems(items: List<AdapterItem>) {
        this.items = items
        /**
         * Replaces everything, so every visible row is rebound.
         */
        notifyDataSetChanged()
    }

    override fun getItemCount() = items.size

    /**
     * Any model that is not a category head gets the item row layout.
     */
    override fun getItemViewType(position: Int) = if (items[position] is PromoShopCategoryUiModel) CATEGORY else ITEM

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return if (viewType == CATEGORY) CategoryHolder(ItemPromoShopHeadBinding.inflate(inflater, parent, false))
        else ItemHolder(ItemPromoShopItemBinding.inflate(inflater, parent, false))
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is CategoryHolder -> {
                // The holder's type came from getItemViewType for this same position, so this cast
                // matches it.
                val category = items[position] as PromoShopCategoryUiModel
                holder.binding.title.text = category.name
                // Only the head's all button reacts to taps, not the whole head row.
                holder.binding.all.setOnClickListener { onCategoryClick(category) }
            }
            is ItemHolder -> {
                val item = items[position] as PromoShopItemUiModel
                holder.binding.name.text = item.name
                holder.binding.description.text = item.description
                // Uses the same format string as the detail page's price text.
                holder.binding.price.text = holder.itemView.context.getString(R.string.promo_points, item.price)
                holder.binding.root.setOnClickListener { onItemClick(item) }
            }
        }
    }

    private companion object {
        /**
         * View type ids, only compared with each other inside this adapter.
         */
        const val CATEGORY = 0
        const val ITEM = 1
    }
}
