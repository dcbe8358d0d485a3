package org.melvorix.bonuses.impl.presentation

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import org.melvorix.bonuses.impl.data.BonusResponse
import org.melvorix.bonuses.impl.databinding.ItemBonusBinding
import resources.StringResources

/** One card a bonus: name, amount, the wager left, and a button to refuse it. */
class BonusesAdapter(private val onRefuse: (BonusResponse) -> Unit) : RecyclerView.Adapter<BonusesAdapter.Holder>() {

    private var items: List<BonusResponse> = emptyList()

    class Holder(val binding: ItemBonusBinding) : RecyclerView.ViewHolder(binding.root)

    fun submitItems(items: List<BonusResponse>) {
        this.items = items
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder =
        Holder(ItemBonusBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = items[position]
        with(holder.binding) {
            name.text = item.name
            amount.text = "%.2f %s".format(item.amount, item.currency)
            wager.text = root.context.getString(StringResources.bonus_wager_left, "%.2f %s".format(item.wagerLeft, item.currency))
            refuse.setOnClickListener { onRefuse(item) }
        }
    }
}
