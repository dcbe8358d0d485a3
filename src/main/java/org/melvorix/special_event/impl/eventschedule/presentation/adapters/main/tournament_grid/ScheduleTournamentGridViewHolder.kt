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
import u5.c_2
import v5.b_2

fun scheduleTournamentGridAdapterDelegate(
    scheduleTournamentGridClickListener: ScheduleTournamentGridClickListener,
): c_2<List<AdapterItem>> = b_2<ScheduleTournamentGridUiModel, AdapterItem, ItemScheduleTournamentGridBinding>(
    { inflate, parent -> ItemScheduleTournamentGridBinding.inflate(inflate, parent, false) },
    { item, _, _ -> item is ScheduleTournamentGridUiModel },
    {
        // The whole root container is the tap target. onClick takes no argument because the model
        // carries no data.
        c().tournamentGridRootContainer.onDebounceClick {
            scheduleTournamentGridClickListener.onClick()
        }
    },
    { parent -> LayoutInflater.from(parent.context) },
)
