package jackpot

import org.melvorix.games_section.feature.popular.domain.JackpotModel

/** The jackpot as the popular games tab holds it. */
sealed interface JackpotState {
    data class Loaded(val jackpot: JackpotModel) : JackpotState
}
