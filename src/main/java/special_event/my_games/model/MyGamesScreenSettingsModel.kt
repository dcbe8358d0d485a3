/*
 * Holds, as one immutable and structurally compared value, several ids, a list of content ids,
 * five boolean flags and a GameUtilsProvider instance.
 */
package special_event.my_games.model

import fe1.GameUtilsProvider

data class MyGamesScreenSettingsModel(
    val eventId: Int,
    val globalChampId: Int,
    val sportId: Long,
    val myGamesContentIds: List<Int>,
    val customSportIcon: Boolean,
    val topIcon: Boolean,
    val isBettingDisabled: Boolean,
    val hasStream: Boolean,
    val hasZone: Boolean,
    val gameUtilsProvider: GameUtilsProvider
)
