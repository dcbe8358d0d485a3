package org.melvorix.special_event.impl.search.presentation.adapters.filters

import com.hannesdorfmann.adapterdelegates4.ListDelegationAdapter
import com.hannesdorfmann.adapterdelegates4.dsl.adapterDelegateViewBinding
import databinding.SearchFilterItemBinding

/** A sport the search can be narrowed to. */
data class FilterUiModel(val sportId: Long, val title: String, val selected: Boolean)

/** The sport chips above the search results. */
class FiltersAdapter(onFilterClick: (FilterUiModel) -> Unit) : ListDelegationAdapter<List<FilterUiModel>>() {

    init {
        delegatesManager.addDelegate(
            adapterDelegateViewBinding<FilterUiModel, FilterUiModel, SearchFilterItemBinding>(
                { inflater, parent -> SearchFilterItemBinding.inflate(inflater, parent, false) }
            ) {
                binding.chip.setOnClickListener { onFilterClick(item) }
                bind {
                    binding.chip.text = item.title
                    binding.chip.isChecked = item.selected
                }
            }
        )
    }

    /** Shows [items]; [onShown] runs once the list has them. */
    fun setItems(items: List<FilterUiModel>, onShown: () -> Unit = {}) {
        this.items = items
        notifyDataSetChanged()
        onShown()
    }
}
