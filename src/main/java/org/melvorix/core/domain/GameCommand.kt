package org.melvorix.core.domain

import org.melvorix.games_section.api.models.GameBonusType

/**
 * A message on the games core's command bus, between the holder (bet panel, balance, bet button)
 * and the game the holder shows.
 */
sealed interface GameCommand {
    /** The game's deck was used (solitaire). */
    data object DeckCommand : GameCommand
}

sealed class BaseGameCommand : GameCommand {

    /** Holder → game: the bet button was pressed with this sum on this account. */
    data class BetSetCommand(val betSum: Double, val accountId: Long) : BaseGameCommand()

    /** Game → holder: a round runs; the bet panel and the account choice lock until it ends. */
    data object GameStartedCommand : BaseGameCommand()

    /** Game → holder: the round ended; the balance is read again. */
    data class AddCommandParams(
        val bonusType: GameBonusType,
        val winSum: Double,
        val winStatus: StatusBetEnum,
        val balanceChanged: Boolean,
        val coef: Double,
        val activeGameId: Any?,
        val newGameId: Any?
    ) : BaseGameCommand()

    /** Game → holder: the server keeps an unfinished game of this bet; the holder offers it back. */
    data class UnfinishedGameLoadedCommand(val betSum: Double) : BaseGameCommand()

    /** Holder → game: the player takes the unfinished game back up. */
    data object ResumeUnfinishedGameCommand : BaseGameCommand()

    /** Holder → game: the player declines the unfinished game; the game closes it. */
    data object FinishUnfinishedGameCommand : BaseGameCommand()

    /** Core → everyone: the bet was refused for want of money on the account. */
    data object NotEnoughMoneyCommand : BaseGameCommand()

    /** Core → holder: a request of the game failed for another reason; the round is over. */
    data class GameErrorCommand(val message: String) : BaseGameCommand()

    /** Balance → game: the player chose another account. */
    data class ChangeAccountCommand(val accountId: Long) : BaseGameCommand()
}

/** The commands a game sends when its round ends. */
object GameActions {
    data class GameFinished(
        val newBalance: Double,
        val winSum: Double,
        val betSum: Double,
        val coefficient: Double,
        val bonusType: GameBonusType,
        val gameStatus: StatusBetEnum
    ) : BaseGameCommand() {
        companion object {
            /** A round of [betSum] that paid [winSum]; the coefficient is their ratio (0 for a round without a stake). */
            fun of(newBalance: Double, winSum: Double, betSum: Double, bonusType: GameBonusType, gameStatus: StatusBetEnum) =
                GameFinished(newBalance, winSum, betSum, if (betSum > 0) winSum / betSum else 0.0, bonusType, gameStatus)
        }
    }
}
