/*
 * Binds each bonus to one card of the item layout through the shared single-item recycler adapter.
 * submitItems hands a new list to the adapter, and each refuse button passes its bonus to the
 * callback given at construction.
 */
package org.melvorix.bonuses.impl.presentation

import android.view.View
import org.melvorix.bonuses.impl.data.BonusResponse
import org.melvorix.bonuses.impl.databinding.ItemBonusBinding
import org.melvorix.client1.R
import org.melvorix.ui_common.viewcomponents.recycler.BaseSingleItemRecyclerAdapterNew
import org.melvorix.ui_common.viewcomponents.recycler.BaseViewHolder
import resources.StringResources

/** One card a bonus: name, amount, the wager left, and a button to refuse it. */
class BonusesAdapter(private val onRefuse: (BonusResponse) -> Unit) : BaseSingleItemRecyclerAdapterNew<BonusResponse, BonusesAdapter.Holder>() {

    fun submitItems(items: List<BonusResponse>) = setItems(items)

    override fun getLayoutId(viewType: Int) = R.layout.item_bonus

    override fun onCreateViewHolder(view: View) = Holder(view)

    inner class Holder(view: View) : BaseViewHolder<BonusResponse>(view) {
        private val binding = ItemBonusBinding.bind(view)

        override fun bind(item: BonusResponse) = with(binding) {
            name.text = item.name
            // Two decimals, then the currency, so an amount of 12.5 in EUR shows as 12.50 EUR.
            // format uses the default locale, so the decimal separator may be a comma.
            amount.text = "%.2f %s".format(item.amount, item.currency)
            wager.text = root.context.getString(StringResources.bonus_wager_left, "%.2f %s".format(item.wagerLeft, item.currency))
            // The listener is set on every bind, so a reused holder sends the bonus it shows now.
            refuse.setOnClickListener { onRefuse(item) }
        }
    }
}
