/*
 * Builds a list delegate for discipline rows: one lambda inflates DisciplineItemBinding, another
 * accepts only DisciplineUiModel items, and the setup lambda wires a tap on scDiscipline to the
 * supplied callback, then, inside the block passed to b, sets the selection, the title and the
 * separator.
 */
package org.melvorix.special_event.impl.medal_statistic.presentation.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import org.melvorix.ui_common.viewcomponents.recycler.adapters.AdapterItem
import org.melvorix.uikit.utils.debounce.setDebouncedOnClickListener
import p73.DisciplineItemBinding
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate
import com.hannesdorfmann.adapterdelegates4.dsl.AdapterDelegateViewBindingViewHolder
import com.hannesdorfmann.adapterdelegates4.dsl.adapterDelegateViewBinding

fun disciplineAdapterDelegate(
    onDisciplineClickListener: (discipline: String, title: String) -> Unit,
): AdapterDelegate<List<AdapterItem>> =
    adapterDelegateViewBinding<DisciplineUiModel, AdapterItem, DisciplineItemBinding>(
        viewBinding = { layoutInflater: LayoutInflater, parent: ViewGroup ->
            DisciplineItemBinding.inflate(layoutInflater, parent, false)
        },
        on = { item: AdapterItem, _: List<AdapterItem>, _: Int ->
            item is DisciplineUiModel
        },
        block = fun AdapterDelegateViewBindingViewHolder<DisciplineUiModel, DisciplineItemBinding>.() {
            // Debounced so that quick repeated taps do not fire the callback many times;
            // discipline and title are read when the click happens, not when the listener is
            // attached.
            binding.scDiscipline.setDebouncedOnClickListener {
                onDisciplineClickListener(item.discipline, item.title)
            }

            bind {
                binding.scDiscipline.isSelected = item.selected
                binding.cellTitle.setTitle(item.title)
                // Only the row flagged isLastItem hides its separator, so no divider trails the
                // final discipline.
                binding.sSeparator.visibility = if (!item.isLastItem) View.VISIBLE else View.GONE
            }
        },
        layoutInflater = { parent: ViewGroup ->
            LayoutInflater.from(parent.context)
        },
    )
