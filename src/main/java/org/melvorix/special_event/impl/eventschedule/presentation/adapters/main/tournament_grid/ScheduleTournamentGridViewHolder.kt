/*
 * Builds the adapter delegate for the tournament-grid row. The item check accepts only
 * ScheduleTournamentGridUiModel, the binding is inflated from the parent's context without
 * attaching it to the parent, and a tap is forwarded to the supplied listener.
 */
package org.melvorix.special_event.impl.eventschedule.presentation.adapters.main.tournament_grid

import android.view.LayoutInflater
import databinding.ItemScheduleTournamentGridBinding
import org.melvorix.ui_common.viewcomponents.recycler.adapters.AdapterItem
import org.melvorix.uikit.utils.debounce.onDebounceClick
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate
import com.hannesdorfmann.adapterdelegates4.dsl.adapterDelegateViewBinding

fun scheduleTournamentGridAdapterDelegate(
    scheduleTournamentGridClickListener: ScheduleTournamentGridClickListener,
): AdapterDelegate<List<AdapterItem>> = adapterDelegateViewBinding<ScheduleTournamentGridUiModel, AdapterItem, ItemScheduleTournamentGridBinding>(
    viewBinding = { inflate, parent -> ItemScheduleTournamentGridBinding.inflate(inflate, parent, false) },
    on = { item, _, _ -> item is ScheduleTournamentGridUiModel },
    block = {
        // The whole root container is the tap target. onClick takes no argument because the model
        // carries no data.
        binding.tournamentGridRootContainer.onDebounceClick {
            scheduleTournamentGridClickListener.onClick()
        }
    },
    layoutInflater = { parent -> LayoutInflater.from(parent.context) },
)
