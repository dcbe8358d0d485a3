package gameactions

import org.melvorix.core.domain.StatusBetEnum
import org.melvorix.pandoraslots.presentation.game.PandoraSlotsCombination

/** What Pandora slots' view model asks its view to show. */
sealed interface GameViewAction {
    /** Coins played per line. */
    data class UpdateCoins(val coins: Int) : GameViewAction
    /** Lines played. */
    data class UpdateLines(val lines: Int) : GameViewAction
    /** The lines played, by number, and the stake of a spin (coin value x lines x coins; 0 before a bet). */
    data class UpdateGameLines(val lines: List<Int>, val stake: Double) : GameViewAction
    data class EnableGame(val enabled: Boolean) : GameViewAction
    data class ShowLoading(val visible: Boolean) : GameViewAction
    /** The symbols the reels stopped on: [reels] per reel, top to bottom. */
    data class SpinReels(val reels: List<List<Int>>) : GameViewAction
    /** The winning lines of the spin (none: an empty list). */
    data class ShowCombinations(val combinations: List<PandoraSlotsCombination>) : GameViewAction
    /** Three boxes or more: the bonus game, one of [boxes] to open. */
    data class ShowBonusGame(val boxes: Int) : GameViewAction
    /** The coins in every box, the box opened and the coins it added. */
    data class BonusGameOpened(val boxCoins: List<Int>, val opened: Int, val coinsAdded: Int) : GameViewAction
    data class ShowResult(val winSum: Double, val status: StatusBetEnum) : GameViewAction
    data object Reset : GameViewAction
}
