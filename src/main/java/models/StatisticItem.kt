package models

import org.melvorix.popular.impl.data.PopularEvent
import org.melvorix.special_event.impl.medal_statistic.data.CountryMedalsResponse
import org.melvorix.special_event.impl.statistic.data.TopPlayer
import stadiummodel.Stadium

/** A section of a special event's statistic tab as its load left it; [StatisticHeader.Empty] hides it. */
sealed interface StatisticItem {
    val header: StatisticHeader
}

sealed interface StatisticHeader {
    /** The section has nothing to show (not loaded, failed or empty). */
    data object Empty : StatisticHeader

    data class Title(val title: String) : StatisticHeader
}

/** The event's categories. */
sealed interface StatisticUiState : StatisticItem {

    data class Locations(override val header: StatisticHeader, val items: List<String>) : StatisticUiState

    data class MedalsTable(override val header: StatisticHeader, val items: List<CountryMedalsResponse>) : StatisticUiState

    data class Promotions(override val header: StatisticHeader, val items: List<String>) : StatisticUiState

    data class Stadiums(override val header: StatisticHeader, val items: List<Stadium>) : StatisticUiState

    data class Teams(override val header: StatisticHeader, val items: List<String>) : StatisticUiState

    data class TopPlayers(
        override val header: StatisticHeader,
        val community: List<TopPlayer>,
        val experts: List<TopPlayer>,
    ) : StatisticUiState
}

/** The event's coming games. */
data class StatisticGamesLine(override val header: StatisticHeader, val items: List<PopularEvent>) : StatisticItem

/** The event's last results; [games]: all results by sport id. */
data class StatisticGamesHistory(
    override val header: StatisticHeader,
    val items: List<PopularEvent>,
    val games: Map<Long, List<PopularEvent>>,
) : StatisticItem
