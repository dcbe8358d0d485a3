/*
 * Turns the loaded My Games model into the tab's UI state: shimmer until every part has a result
 * that is no longer loading, then each championship's upcoming games and results, followed by
 * stadium rows. When there is nothing to show, it returns an empty state with a search animation.
 */
package mapper

import gamecard.GameCardUiModel
import headermodel.MyGamesHeaderItem
import locationmodel.MyGamesLocationItem
import model.ContentLoadState
import model.GamesHistory
import model.GamesLine
import model.MyGamesContent
import model.MyGamesModel
import org.melvorix.client1.R
import org.melvorix.special_event.impl.my_games.presentation.MyGamesUiState
import org.melvorix.ui_common.viewcomponents.lottie_empty_view.LottieConfig
import org.melvorix.ui_common.viewcomponents.lottie_empty_view.LottieSet
import resultgamecard.ResultGameCardUiModel
import special_event.my_games.model.MyGamesScreenSettingsModel

/**
 * The tab's rows once its [parts] have loaded: each championship under its title with its coming
 * games and then its results, then the event's stadiums; nothing to show gives the empty state.
 */
fun MyGamesModel.toUiState(params: MyGamesScreenSettingsModel): MyGamesUiState {
    // Shimmer while any of the three parts has no content of exactly that class outside Loading; a
    // part missing from contents counts as not loaded.
    if (parts.any { kind -> contents.none { it.javaClass == kind && it.state != ContentLoadState.Loading } }) return MyGamesUiState.Shimmer
    // With betting disabled, upcoming games still show, but their bets are cleared.
    val line = contents.filterIsInstance<GamesLine>().flatMap { it.games }
        .map { if (params.isBettingDisabled) it.copy(bets = emptyList()) else it }
    val history = contents.filterIsInstance<GamesHistory>().flatMap { it.games }
    // Championships keep their first appearance across upcoming games and then results, e.g. line
    // [A, B] plus history [B, C] gives A, B, C.
    val champs = (line + history).map { it.champName }.distinct()
    val items = champs.flatMap { champ ->
        listOf(MyGamesHeaderItem(champ)) +
            line.filter { it.champName == champ }.map(::GameCardUiModel) +
            history.filter { it.champName == champ }.map(::ResultGameCardUiModel)
    } + contents.filterIsInstance<MyGamesContent.Stadiums>().flatMap { it.items }.map { stadium ->
        MyGamesLocationItem(stadium.id.toInt(), stadium.title, listOf(stadium.address, stadium.capacity.toString()))
    }
    // Empty only when there are no championships and no stadiums, since each championship always
    // adds its header.
    return if (items.isEmpty()) {
        MyGamesUiState.Empty(
            LottieConfig(LottieSet.getLottieRes(LottieSet.SEARCH, LottieSet.STYLE_DEFAULT), R.string.special_event_my_games_empty, 0, {}, 0L)
        )
    } else {
        MyGamesUiState.Content(items)
    }
}

/** The parts the tab loads. */
private val parts = listOf(GamesLine::class.java, GamesHistory::class.java, MyGamesContent.Stadiums::class.java)
