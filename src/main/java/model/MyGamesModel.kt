package model

import org.melvorix.popular.impl.data.PopularEvent
import stadiummodel.Stadium

/** Where a part of the my-games tab stands. */
enum class ContentLoadState { Loading, Success, Error }

/** A part of the my-games tab as its load left it. */
sealed interface MyGamesContent {
    val state: ContentLoadState

    data class Locations(override val state: ContentLoadState, val items: List<String>) : MyGamesContent

    data class MedalsTable(override val state: ContentLoadState, val items: List<String>) : MyGamesContent

    data class Promotions(override val state: ContentLoadState, val items: List<String>) : MyGamesContent

    data class Stadiums(override val state: ContentLoadState, val items: List<Stadium>) : MyGamesContent

    data class Teams(override val state: ContentLoadState, val items: List<String>) : MyGamesContent

    data class TopPlayers(override val state: ContentLoadState, val community: List<String>, val experts: List<String>) : MyGamesContent
}

/** The event's coming and live games. */
data class GamesLine(override val state: ContentLoadState, val games: List<PopularEvent>) : MyGamesContent

/** The event's played games; [champs]: champ id to its name. */
data class GamesHistory(
    override val state: ContentLoadState,
    val games: List<PopularEvent>,
    val champs: Map<Long, String>,
) : MyGamesContent

/** The tab's parts, the last state of each. */
data class MyGamesModel(val contents: List<MyGamesContent>) {

    /** This model with [content] in place of the part of its kind. */
    fun with(content: MyGamesContent): MyGamesModel =
        MyGamesModel(contents.filterNot { it.javaClass == content.javaClass } + content)
}
