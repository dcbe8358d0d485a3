package org.melvorix.nerves_of_steel.presentation.game

import androidx.lifecycle.SavedStateHandle
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject
import java.util.Locale
import models.LastAction
import org.melvorix.core.domain.StepGame
import org.melvorix.core.presentation.step.StepGameScenarios
import org.melvorix.core.presentation.step.StepGameViewModel
import org.melvorix.nerves_of_steel.data.datasource.LastActionHolder
import org.melvorix.nerves_of_steel.data.datasource.NervesOfSteelRemoteDataSource
import requestparams.RequestParamsDataSource

/**
 * Nerves of Steel: a field of rows of five cells, a bomb in one cell a row; the player opens a cell of the next
 * row or takes the money. Each request carries the number of the player's action, one after the last.
 */
class NervesOfSteelGameViewModel @AssistedInject constructor(
    @Assisted savedStateHandle: SavedStateHandle,
    private val dataSource: NervesOfSteelRemoteDataSource,
    private val lastActionHolder: LastActionHolder,
    private val scenarios: StepGameScenarios
) : StepGameViewModel(scenarios) {

    private val lng get() = Locale.getDefault().language

    private val nextAction get() = lastActionHolder.getLastAction().actionNumber + 1

    override suspend fun create(token: String, betSum: Double, accountId: Long, bonusId: Long) =
        dataSource.sendBet(token, lng, WHENCE, betSum, accountId, scenarios.interactor.bonus)

    override suspend fun step(token: String, column: Int) =
        dataSource.sendCellSelection(token, lng, WHENCE, nextAction, column, state.value.picks.size)

    override suspend fun takeMoney(token: String) = dataSource.sendChoice(token, lng, WHENCE, nextAction)

    override suspend fun activeGame(token: String) = dataSource.sendAction(token, lng, WHENCE, nextAction)

    override fun keep(game: StepGame) =
        if (game.active) lastActionHolder.setLastAction(LastAction(game.picks.size)) else lastActionHolder.resetLastAction()

    private companion object {
        const val WHENCE = RequestParamsDataSource.WHENCE
    }
}
