/*
 * Immutable data class holding event, championship and sport ids, content ids, display and betting
 * flags, and a GameUtilsProvider; its equality and copies cover all ten fields.
 */
package statistic.ui

import fe1.GameUtilsProvider

data class StatisticScreenSettingsModel(
    val eventId: Int,
    val globalChampId: Int,
    val sportId: Long,
    val statisticContentIds: List<Int>,
    val customSportIcon: Boolean,
    val topIcon: Boolean,
    val isBettingDisabled: Boolean,
    val hasStream: Boolean,
    val hasZone: Boolean,
    val gameUtilsProvider: GameUtilsProvider
)
