/*
 * Builds the view-binding adapter delegate for the all-games button row. The on predicate claims
 * only ScheduleAllGamesButtonUiModel items. The binding is inflated with attachToParent false so
 * the RecyclerView does the attaching. The block runs when a holder is created, so the click
 * listener is set once per holder and forwards debounced taps to the supplied callback.
 */
package org.melvorix.special_event.impl.eventschedule.presentation.adapters.main.all_games_button

import android.view.LayoutInflater
import android.view.ViewGroup

import databinding.ItemScheduleAllGamesButtonBinding

import org.melvorix.ui_common.viewcomponents.recycler.adapters.AdapterItem
import org.melvorix.uikit.utils.debounce.setDebouncedOnClickListener

import com.hannesdorfmann.adapterdelegates4.AdapterDelegate

import com.hannesdorfmann.adapterdelegates4.dsl.AdapterDelegateViewBindingViewHolder
import com.hannesdorfmann.adapterdelegates4.dsl.adapterDelegateViewBinding

fun scheduleAllGamesButtonAdapterDelegate(
    scheduleAllGamesBtnClickListener: OnScheduleAllGamesClickListener
): AdapterDelegate<List<AdapterItem>> = adapterDelegateViewBinding<ScheduleAllGamesButtonUiModel, AdapterItem, ItemScheduleAllGamesButtonBinding>(
    viewBinding = { inflater: LayoutInflater, parent: ViewGroup -> ItemScheduleAllGamesButtonBinding.inflate(inflater, parent, false) },
    on = { item: AdapterItem, _: List<AdapterItem>, _: Int -> item is ScheduleAllGamesButtonUiModel },
    block = fun AdapterDelegateViewBindingViewHolder<ScheduleAllGamesButtonUiModel, ItemScheduleAllGamesButtonBinding>.() {
        // The listener never reads the bound item, since this object carries no data to pass on.
        itemView.setDebouncedOnClickListener {
            scheduleAllGamesBtnClickListener.onAllGamesClick()
        }
    },
    layoutInflater = { parent: ViewGroup -> LayoutInflater.from(parent.context) }
)
