package adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import org.melvorix.promo.impl.databinding.ItemPromoCodeBinding
import org.melvorix.promo.impl.promocheck.data.PromoCodeResponse

/** The checked promo code's results: one row each, the code, what it gives and its state. */
class PromoAdapter : RecyclerView.Adapter<PromoAdapter.Holder>() {

    private var items: List<PromoCodeResponse> = emptyList()

    class Holder(val binding: ItemPromoCodeBinding) : RecyclerView.ViewHolder(binding.root)

    fun setItems(items: List<PromoCodeResponse>) {
        this.items = items
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder =
        Holder(ItemPromoCodeBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = items[position]
        holder.binding.code.text = item.code
        holder.binding.description.text = item.description
        holder.binding.status.text = item.status
    }
}
