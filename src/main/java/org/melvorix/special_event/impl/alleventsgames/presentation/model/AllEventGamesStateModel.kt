package org.melvorix.special_event.impl.alleventsgames.presentation.model

import org.melvorix.special_event.impl.alleventsgames.presentation.AllEventGamesViewModel

/** The all-games screen: the chosen tab and each tab's content (null while it is loading). */
data class AllEventGamesStateModel(
    val selectedType: AllEventGamesType = AllEventGamesType.LINE,
    val lines: AllEventGamesViewModel.Content.Lines? = null,
    val live: AllEventGamesViewModel.Content.Live? = null,
    val history: AllEventGamesViewModel.Content.History? = null,
) {
    enum class AllEventGamesContentStatusType { ERROR, SUCCESS, SUCCESS_WITH_EMPTY }
}

/** The tabs of the all-games screen. */
enum class AllEventGamesType { LINE, LIVE, HISTORY }
