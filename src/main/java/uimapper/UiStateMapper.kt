/*
 * Builds the all-games screen state. It picks the content of the selected tab and turns that
 * content's status into Loading, Error, Empty or a list of rows. It also copies the sport and
 * banner values across. Lines and live games become game cards. Each history game becomes a result
 * card, followed by its statistic rows only while its event id is in expandIds.
 */
package uimapper

import org.melvorix.special_event.impl.alleventsgames.presentation.AllEventGamesViewModel
import org.melvorix.special_event.impl.alleventsgames.presentation.model.AllEventGamesStateModel
import org.melvorix.special_event.impl.alleventsgames.presentation.model.AllEventGamesStateModel.AllEventGamesContentStatusType
import org.melvorix.special_event.impl.alleventsgames.presentation.model.AllEventGamesType
import gamecard.GameCardUiModel
import mappers.toStatisticItem
import org.melvorix.ui_common.viewcomponents.recycler.adapters.AdapterItem
import resultgamecard.ResultGameCardUiModel
import uimodel.AllEventGamesUiState
import uimodel.AllEventGamesUiState.Content

/** The chosen tab's content as rows: game cards, or result cards with an expanded game's statistic under it. */
object UiStateMapper {

    fun map(
        state: AllEventGamesStateModel,
        currentSportId: Long,
        currentBannerPosition: Long,
        isCurrentBannerFavorite: Boolean,
        isCurrentBannerNotify: Boolean,
    ): AllEventGamesUiState {
        // The when has no else, so adding an AllEventGamesType stops compilation until the new
        // type is given its content here.
        val content: AllEventGamesViewModel.Content? = when (state.selectedType) {
            AllEventGamesType.LINE -> state.lines
            AllEventGamesType.LIVE -> state.live
            AllEventGamesType.HISTORY -> state.history
        }
        return AllEventGamesUiState(
            selectedType = state.selectedType,
            content = when (content?.status) {
                // A null content gives a null status, so the tab shows Loading.
                null -> Content.Loading
                AllEventGamesContentStatusType.ERROR -> Content.Error
                AllEventGamesContentStatusType.SUCCESS_WITH_EMPTY -> Content.Empty
                // The !! holds, because a non-null status means content was not null.
                AllEventGamesContentStatusType.SUCCESS -> Content.Items(content!!.items())
            },
            sportId = currentSportId,
            bannerId = currentBannerPosition,
            isBannerFavorite = isCurrentBannerFavorite,
            isBannerNotify = isCurrentBannerNotify,
        )
    }

    /**
     * Example: with history games A (expanded, two statistics) and B (not expanded), the rows are
     * result A, stat, stat, result B.
     */
    private fun AllEventGamesViewModel.Content.items(): List<AdapterItem> = when (this) {
        is AllEventGamesViewModel.Content.Lines -> list.map { GameCardUiModel(it.event) }
        is AllEventGamesViewModel.Content.Live -> list.map { GameCardUiModel(it.event) }
        is AllEventGamesViewModel.Content.History -> list.flatMap { game ->
            listOf<AdapterItem>(ResultGameCardUiModel(game.event)) +
                if (game.event.id in expandIds) game.statistics.map { it.toStatisticItem() } else emptyList()
        }
    }
}
