/*
 * Lists followed countries in a RecyclerView. updateItems swaps in a whole new list and rebinds
 * every row, and each row shows the country's name. The remove button reports a position, not the
 * country itself.
 */
package countries

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import feedbinding.ItemFeedCountryBinding

/** The countries the user follows, each with a remove button that gives its position to [onRemove]. */
class CountriesAdapter(private val onRemove: (Int) -> Unit) : RecyclerView.Adapter<CountriesAdapter.Holder>() {

    private var items: List<CountryItem> = emptyList()

    class Holder(val binding: ItemFeedCountryBinding) : RecyclerView.ViewHolder(binding.root)

    fun updateItems(newItems: List<CountryItem>) {
        items = newItems
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder =
        Holder(ItemFeedCountryBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        holder.binding.title.text = items[position].name
        // The position is read when the button is tapped, not when the row was bound, so a row
        // that has moved reports where it is now. It can be RecyclerView.NO_POSITION (-1) while
        // the row is being removed.
        holder.binding.remove.setOnClickListener { onRemove(holder.bindingAdapterPosition) }
    }
}
