package w51

import org.melvorix.popular.impl.data.PopularEvent

/** A championship's games as last loaded: [loading] until the first answer, [error] when the last load failed. */
data class ChampScreenStates(
    val games: List<PopularEvent>,
    val loading: Boolean = false,
    val error: Throwable? = null,
) {
    companion object {
        fun initial() = ChampScreenStates(emptyList(), loading = true)
    }
}

fun ChampScreenStates.toGames(): List<PopularEvent> = games
