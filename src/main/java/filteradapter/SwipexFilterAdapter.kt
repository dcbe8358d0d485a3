/*
 * Shows the SwipeX filter as sport rows and championship rows, with one view-binding delegate for
 * each row class. On a sport row, a tap on the row and a tap on the check box go to separate
 * callbacks. On a championship row, both taps go to one callback. The adapter keeps no selection
 * state of its own: checked and expanded are read from the items, so only submitting new items
 * changes what is shown.
 */
package filteradapter

import com.hannesdorfmann.adapterdelegates4.dsl.adapterDelegateViewBinding
import org.melvorix.swipex.impl.databinding.SwipexFilterChampItemBinding
import org.melvorix.swipex.impl.databinding.SwipexFilterSportItemBinding
import org.melvorix.swipex.impl.presentation.models.FilterChampsUiModel
import org.melvorix.swipex.impl.presentation.models.FilterSportsUiModel
import org.melvorix.ui_common.viewcomponents.recycler.adapters.AdapterItem
import org.melvorix.ui_common.viewcomponents.recycler.adapters.DelegationAdapter

/** The filter's rows: a sport (tap: expand, check box: all its championships) and its championships. */
class SwipexFilterAdapter(
    onClickOnSport: (FilterSportsUiModel) -> Unit,
    onSelectedSport: (FilterSportsUiModel) -> Unit,
    onClickOnChamp: (FilterChampsUiModel) -> Unit,
) : DelegationAdapter() {
    init {
        delegatesManager.addDelegate(
            adapterDelegateViewBinding<FilterSportsUiModel, AdapterItem, SwipexFilterSportItemBinding>(
                { inflater, parent -> SwipexFilterSportItemBinding.inflate(inflater, parent, false) }
            ) {
                // Listeners are set once, when the holder is created. They read item at click
                // time, so they act on whatever item is bound at that moment.
                binding.root.setOnClickListener { onClickOnSport(item) }
                binding.sportCheck.setOnClickListener { onSelectedSport(item) }
                bind {
                    binding.sportName.text = item.name
                    binding.sportCheck.isChecked = item.checked
                    // The arrow turns 180 degrees while the sport is expanded and returns to 0
                    // otherwise.
                    binding.sportArrow.rotation = if (item.expanded) EXPANDED_ROTATION else 0f
                }
            }
        ).addDelegate(
            adapterDelegateViewBinding<FilterChampsUiModel, AdapterItem, SwipexFilterChampItemBinding>(
                { inflater, parent -> SwipexFilterChampItemBinding.inflate(inflater, parent, false) }
            ) {
                binding.root.setOnClickListener { onClickOnChamp(item) }
                // A tap on the check box only calls the callback. The box shows the new state once
                // a new item is bound.
                binding.champCheck.setOnClickListener { onClickOnChamp(item) }
                bind {
                    binding.champName.text = item.name
                    binding.champCheck.isChecked = item.checked
                }
            }
        )
    }

    private companion object {
        const val EXPANDED_ROTATION = 180f
    }
}
