/*
 * Two list adapters for SwipeX: a plain adapter that binds event card text and pads cards on
 * tablets, and a delegation adapter for the sports strip.
 */
package adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import org.melvorix.swipex.impl.databinding.SwipexCardItemBinding
import org.melvorix.swipex.impl.presentation.swipex.delegates.sport_feed.filterAdapterDelegate
import org.melvorix.swipex.impl.presentation.swipex.delegates.sport_feed.sportAdapterDelegate
import org.melvorix.swipex.impl.presentation.swipex.model.SwipexCardUiModel
import org.melvorix.ui_common.viewcomponents.recycler.adapters.DelegationAdapter

/** The SwipeX event cards; a tablet gets wider side margins. */
class CardAdapter(private val isTablet: Boolean) : RecyclerView.Adapter<CardAdapter.Holder>() {

    private var items: List<SwipexCardUiModel> = emptyList()

    fun setItems(items: List<SwipexCardUiModel>) {
        this.items = items
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        val binding = SwipexCardItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        if (isTablet) {
            // Side padding is a sixth of the display width: at 1200 px each side gets 200 px,
            // leaving 800 px for the card; top and bottom padding stay as inflated.
            val side = parent.resources.displayMetrics.widthPixels / TABLET_MARGIN_PART
            binding.root.setPadding(side, binding.root.paddingTop, side, binding.root.paddingBottom)
        }
        return Holder(binding)
    }

    /**
     * Copies the card's six text fields into the binding; cards have no click handling here.
     */
    override fun onBindViewHolder(holder: Holder, position: Int) = with(holder.binding) {
        val item = items[position]
        champ.text = item.champName
        team1.text = item.team1
        team2.text = item.team2
        start.text = item.start
        betName.text = item.betName
        coef.text = item.coef
    }

    class Holder(val binding: SwipexCardItemBinding) : RecyclerView.ViewHolder(binding.root)

    private companion object {
        const val TABLET_MARGIN_PART = 6
    }
}

/** The SwipeX strip: the filter entry, then the chosen sports. */
class SportsAdapter(onSportItemClick: (Long, Long) -> Unit, onFilterItemClick: () -> Unit) : DelegationAdapter() {
    init {
        // The filter delegate is added first, so it is asked before the sport delegate; sport taps
        // report two Long values, filter taps nothing.
        delegatesManager.addDelegate(filterAdapterDelegate(onFilterItemClick))
            .addDelegate(sportAdapterDelegate(onSportItemClick))
    }
}
