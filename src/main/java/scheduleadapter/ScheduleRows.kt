/*
 * Supplies two schedule rows with nested lists: a horizontal teams strip and a vertical
 * top-players list. Each row's delegate builds its inner RecyclerView adapter once per view
 * holder, and each bind only hands the row model's list to that inner adapter. The teams strip's
 * inner adapter has its own delegates for the filter item and the team items, each fed its
 * listener.
 */
package scheduleadapter

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate
import com.hannesdorfmann.adapterdelegates4.dsl.adapterDelegateViewBinding
import databinding.ScheduleTeamsBinding
import databinding.ScheduleTopPlayersBinding
import org.melvorix.special_event.impl.eventschedule.presentation.adapters.teams.filter.ScheduleTeamFilterClickListener
import org.melvorix.special_event.impl.eventschedule.presentation.adapters.teams.filter.scheduleTeamFilterAdapterDelegate
import org.melvorix.special_event.impl.eventschedule.presentation.adapters.teams.team.ScheduleTeamClickListener
import org.melvorix.special_event.impl.eventschedule.presentation.adapters.teams.team.scheduleTeamAdapterDelegate
import org.melvorix.special_event.impl.eventschedule.presentation.adapters.top_player_statistic.ScheduleTopPlayerStatisticAdapter
import org.melvorix.special_event.impl.eventschedule.presentation.adapters.top_player_statistic.ScheduleTopPlayerStatisticUiModel
import org.melvorix.ui_common.viewcomponents.recycler.adapters.AdapterItem
import org.melvorix.ui_common.viewcomponents.recycler.adapters.DelegationAdapter
import teamitems.ScheduleTeamsUiItem

/** The event's teams as a strip: "all teams" first, then each team. */
data class ScheduleTeamsUiModel(val teams: List<ScheduleTeamsUiItem>) : AdapterItem {
    /**
     * Any two teams strips count as the same item, so a new team list updates the existing row
     * instead of replacing it.
     */
    override fun areItemsTheSame(oldItem: AdapterItem, newItem: AdapterItem): Boolean =
        oldItem is ScheduleTeamsUiModel && newItem is ScheduleTeamsUiModel
}

/** The event's best forecasters with their points. */
internal data class ScheduleTopPlayersUiModel(val players: List<ScheduleTopPlayerStatisticUiModel>) : AdapterItem {
    /**
     * Likewise, any two top-players rows count as the same item.
     */
    override fun areItemsTheSame(oldItem: AdapterItem, newItem: AdapterItem): Boolean =
        oldItem is ScheduleTopPlayersUiModel && newItem is ScheduleTopPlayersUiModel
}

class ScheduleTeamsAdapter(
    teamFilterClickListener: ScheduleTeamFilterClickListener,
    teamClickListener: ScheduleTeamClickListener,
) : DelegationAdapter() {
    init {
        delegatesManager.addDelegate(scheduleTeamFilterAdapterDelegate(teamFilterClickListener))
        delegatesManager.addDelegate(scheduleTeamAdapterDelegate(teamClickListener))
    }
}

/**
 * The block runs once per created view holder, so each holder keeps its own inner adapter;
 * rebinding to another item reuses it.
 */
internal fun scheduleTeamsAdapterDelegate(
    teamFilterClickListener: ScheduleTeamFilterClickListener,
    teamClickListener: ScheduleTeamClickListener,
): AdapterDelegate<List<AdapterItem>> =
    adapterDelegateViewBinding<ScheduleTeamsUiModel, AdapterItem, ScheduleTeamsBinding>(
        { inflater, parent -> ScheduleTeamsBinding.inflate(inflater, parent, false) }
    ) {
        val teamsAdapter = ScheduleTeamsAdapter(teamFilterClickListener, teamClickListener)
        // Horizontal, not reversed, so the strip scrolls sideways from the start edge.
        binding.rvTeams.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        binding.rvTeams.adapter = teamsAdapter
        // setItems hands the new list to the inner adapter on every bind.
        bind { teamsAdapter.setItems(item.teams) }
    }

internal fun scheduleTopPlayersAdapterDelegate(): AdapterDelegate<List<AdapterItem>> =
    adapterDelegateViewBinding<ScheduleTopPlayersUiModel, AdapterItem, ScheduleTopPlayersBinding>(
        { inflater, parent -> ScheduleTopPlayersBinding.inflate(inflater, parent, false) }
    ) {
        // Created once per view holder like the teams adapter; bind only refills it.
        val playersAdapter = ScheduleTopPlayerStatisticAdapter()
        binding.rvTopPlayers.layoutManager = LinearLayoutManager(context)
        binding.rvTopPlayers.adapter = playersAdapter
        bind {
            // The list is replaced outright with no diff, so notifyDataSetChanged redraws every
            // player row on each bind.
            playersAdapter.items = item.players
            playersAdapter.notifyDataSetChanged()
        }
    }
