/*
 * Lists shop items as rows for the detail page's related section. setItems replaces the whole list
 * and redraws it. Each row shows the name, description and price, and a tap passes that row's item
 * to the constructor callback.
 */
package org.melvorix.promo.impl.promocodes.presentation.detail

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import org.melvorix.promo.impl.R
import org.melvorix.promo.impl.databinding.ItemPromoShopItemBinding
import org.melvorix.promo.impl.promocodes.presentation.shop.models.PromoShopItemUiModel
import org.melvorix.ui_common.viewcomponents.recycler.adapters.AdapterItem

/** Shop item rows (name, what it gives, price in points); a tap reports the item. */
class PromoShopItemsAdapter(
    private val onItemClick: (PromoShopItemUiModel) -> Unit,
) : RecyclerView.Adapter<PromoShopItemsAdapter.Holder>() {

    class Holder(val binding: ItemPromoShopItemBinding) : RecyclerView.ViewHolder(binding.root)

    private var items: List<PromoShopItemUiModel> = emptyList()

    /**
     * Accepts the generic row type but keeps only PromoShopItemUiModel entries, and positions
     * follow the kept list.
     */
    fun setItems(items: List<AdapterItem>) {
        this.items = items.filterIsInstance<PromoShopItemUiModel>()
        /**
         * Refreshes the whole list without diffing, so every visible row is rebound.
         */
        notifyDataSetChanged()
    }

    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(ItemPromoShopItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = items[position]
        with(holder.binding) {
            name.text = item.name
            description.text = item.description
            price.text = root.context.getString(R.string.promo_points, item.price)
            // Set on every bind so that a recycled row reports the item it now shows.
            root.setOnClickListener { onItemClick(item) }
        }
    }
}
