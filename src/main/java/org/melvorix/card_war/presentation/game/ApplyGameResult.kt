/*
 * Maps a GameResult into a GameFinished action queued through addCommandScenario, copying each
 * field as is and taking bonusType from the nested bonus object.
 */
package org.melvorix.card_war.presentation.game

import org.melvorix.core.domain.GameActions
import results.GameResult

private suspend inline fun CardWarViewModel.applyGameResult(result: GameResult) {
    // The empty result adds no command
    if (result != GameResult.empty()) {
        addCommandScenario(
            GameActions.GameFinished(
                newBalance = result.newBalance,
                winSum = result.winSum,
                betSum = result.betSum,
                coefficient = result.coefficient,
                bonusType = result.bonus.bonusType,
                gameStatus = result.gameStatus
            )
        )
    }
}
