package org.melvorix.core.domain.usecases

import com.melvorix.onexcore.data.errors.ErrorsCode
import com.melvorix.onexcore.data.model.ServerException
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import org.melvorix.core.domain.BaseGameCommand
import org.melvorix.core.domain.GameCommand
import org.melvorix.core.domain.GamesInteractor

/** Puts a command on the games core's bus. */
class AddCommandScenario @Inject constructor(private val interactor: GamesInteractor) {
    suspend operator fun invoke(command: GameCommand) = interactor.addCommand(command)
}

/** The commands of the game screen, for the game to react to. */
class ObserveCommandUseCase @Inject constructor(private val interactor: GamesInteractor) {
    operator fun invoke(): Flow<GameCommand> = interactor.observeCommands()
}

/** The game found an unfinished game of [betSum] on the server: the holder offers it back. */
class UnfinishedGameLoadedScenario @Inject constructor(private val interactor: GamesInteractor) {
    suspend operator fun invoke(betSum: Double = 0.0) =
        interactor.addCommand(BaseGameCommand.UnfinishedGameLoadedCommand(betSum))

    suspend fun execute(betSum: Double = 0.0) = invoke(betSum)
}

/**
 * A game request failed: a refusal for want of money goes out as [BaseGameCommand.NotEnoughMoneyCommand],
 * any other failure as [BaseGameCommand.GameErrorCommand] with its message.
 */
class GameErrorUseCase @Inject constructor(private val interactor: GamesInteractor) {
    suspend operator fun invoke(throwable: Throwable) {
        val command = if (throwable is ServerException && throwable.errorCode == ErrorsCode.InsufficientFunds) {
            BaseGameCommand.NotEnoughMoneyCommand
        } else {
            BaseGameCommand.GameErrorCommand(throwable.message.orEmpty())
        }
        interactor.addCommand(command)
    }
}
