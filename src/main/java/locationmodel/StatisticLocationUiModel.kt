package locationmodel

import androidx.annotation.StringRes
import org.melvorix.client1.R
import org.melvorix.ui_common.viewcomponents.recycler.adapters.AdapterItem

/** A row that leads to a part of the event ([location]) with a few [labels] from it. */
data class StatisticLocationUiModel(
    val location: StatisticLocation,
    val labels: List<String>,
) : AdapterItem {

    @StringRes
    val title: Int = location.title

    override fun areItemsTheSame(oldItem: AdapterItem, newItem: AdapterItem): Boolean =
        oldItem is StatisticLocationUiModel && newItem is StatisticLocationUiModel && oldItem.location == newItem.location
}

/** The parts of the event a statistic row leads to. */
enum class StatisticLocation(@StringRes val title: Int) {
    STADIUMS(R.string.special_event_venues),
    MEDALS_TABLE(R.string.special_event_medals),
    TOP_PLAYERS_COMMUNITY(R.string.special_event_top_players_community),
    TOP_PLAYERS_EXPERTS(R.string.special_event_top_players_experts),
}
