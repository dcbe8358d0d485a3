package org.melvorix.pandoraslots.presentation.game

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject
import gameactions.GameViewAction
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch
import org.melvorix.core.domain.BaseGameCommand
import org.melvorix.core.domain.GameActions
import org.melvorix.core.domain.GameCommand
import org.melvorix.core.domain.GamesInteractor
import org.melvorix.core.domain.usecases.AddCommandScenario
import org.melvorix.core.domain.usecases.GameErrorUseCase
import org.melvorix.core.domain.usecases.ObserveCommandUseCase
import org.melvorix.core.domain.usecases.UnfinishedGameLoadedScenario
import org.melvorix.pandoraslots.data.PandoraSlotsRepository

/**
 * Pandora slots: the holder's bet sets the coin's value; the player sets lines and coins per line and spins
 * (the spin costs coin x lines x coins). The reels stop, the winning lines are shown; three boxes or more open
 * the bonus game, whose box adds its coins. An unfinished bonus game is offered back when the game opens.
 */
class PandoraSlotsGameViewModel @AssistedInject constructor(
    @Assisted savedStateHandle: SavedStateHandle,
    private val repository: PandoraSlotsRepository,
    private val interactor: GamesInteractor,
    private val addCommandScenario: AddCommandScenario,
    private val gameErrorUseCase: GameErrorUseCase,
    private val unfinishedScenario: UnfinishedGameLoadedScenario,
    observeCommandUseCase: ObserveCommandUseCase
) : ViewModel() {

    val gameState = PandoraSlotsGameState()

    private val actions = Channel<GameViewAction>(Channel.UNLIMITED)
    private var playing = false

    init {
        observeCommandUseCase().onEach(::handleCommand).launchIn(viewModelScope)
        launchWith(GetCoinsErrorHandler(this), GetCoinsStartLoading(this)) {
            val coins = repository.getCoins()
            gameState.coinSteps = coins.coins
            gameState.maxLines = coins.lines
            finishLoading()
            sendAction(GameViewAction.UpdateCoins(gameState.coins()))
            sendAction(GameViewAction.UpdateLines(gameState.lines()))
            updateGameLines()
            launchWith(HandleGameErrorPrintStackTrace, GetActiveGameStartLoading(this)) { getActiveGame() }
        }
    }

    fun actions(): Flow<GameViewAction> = actions.receiveAsFlow()

    fun sendAction(action: GameViewAction) {
        actions.trySend(action)
    }

    fun unfinishedGameLoadedScenario(): UnfinishedGameLoadedScenario = unfinishedScenario

    private fun handleCommand(command: GameCommand) {
        when (command) {
            is BaseGameCommand.BetSetCommand -> if (!playing) {
                gameState.coinValue = command.betSum
                gameState.accountId = command.accountId
                reset()
            }
            is BaseGameCommand.ChangeAccountCommand -> gameState.accountId = command.accountId
            is BaseGameCommand.ResumeUnfinishedGameCommand -> applyBonusGame()
            // Declined: the bonus game's first box is opened for the player.
            is BaseGameCommand.FinishUnfinishedGameCommand -> onBonusBoxClicked(0)
            else -> Unit
        }
    }

    /** A server's unfinished bonus game comes back as it was left: lines, coins, reels and winning lines. */
    private suspend fun getActiveGame() {
        val game = repository.getActiveGame()
        finishLoading()
        if (game.finished) return
        playing = true
        gameState.round = game
        gameState.lineCount = game.lines
        gameState.coinIndex = gameState.coinSteps.indexOf(game.coins).coerceAtLeast(0)
        gameState.coinValue = game.betSum / (game.lines * game.coins)
        GetActiveGameUpdateState(this)()
        sendAction(GameViewAction.SpinReels(game.reels))
        disableGame()
        getActiveGameLoadScenario(this)
    }

    fun onIncreaseLinesPressed() = launchWith(OnIncreaseLinesPressedErrorHandler(this)) { changeLines(1) }

    fun onDecreaseLinesPressed() = launchWith(OnDecreaseLinesPressedErrorHandler(this)) { changeLines(-1) }

    fun onIncreaseCoinsPressed() = changeCoins(1)

    fun onDecreaseCoinsPressed() = changeCoins(-1)

    private fun changeLines(step: Int) {
        if (playing) return
        gameState.lineCount = (gameState.lineCount + step).coerceIn(1, gameState.maxLines)
        sendAction(GameViewAction.UpdateLines(gameState.lines()))
        updateGameLines()
    }

    private fun changeCoins(step: Int) {
        if (playing) return
        gameState.coinIndex = (gameState.coinIndex + step).coerceIn(0, gameState.coinSteps.lastIndex)
        sendAction(GameViewAction.UpdateCoins(gameState.coins()))
        updateGameLines()
    }

    fun updateGameLines() = sendAction(GameViewAction.UpdateGameLines((1..gameState.lines()).toList(), gameState.stake()))

    fun updateCombinations() = sendAction(GameViewAction.ShowCombinations(gameState.round?.combinations.orEmpty()))

    /** The spin button: a spin once a bet has set the coin's value and no round runs. */
    fun playIfPossible() {
        if (playing || gameState.coinValue <= 0.0) return
        playing = true
        launchWith(PlayIfPossibleErrorHandler(this)) { makeBet() }
    }

    private fun makeBet() = launchWith(MakeBetErrorHandler(this), MakeBetStartLoading(this)) {
        disableGame()
        addCommandScenario(BaseGameCommand.GameStartedCommand)
        val round = repository.makeBet(gameState.accountId, gameState.coinValue, interactor.bonus.bonusId, gameState.lines(), gameState.coins())
        gameState.round = round
        finishLoading()
        sendAction(GameViewAction.SpinReels(round.reels))
    }

    /** The reels stopped: the winning lines are shown. */
    fun onSpinFinished() = launchWith(OnSpinFinishedErrorHandler(this)) { updateCombinations() }

    /** The winning lines were shown: the bonus game, or the end of the round. */
    fun onCombinationsShowed() = launchWith(OnCombinationsShowedErrorHandler(this)) {
        val round = gameState.round ?: return@launchWith
        if (!playing) return@launchWith
        if (round.bonusGame && !round.finished) applyBonusGame() else finishGame()
    }

    private fun applyBonusGame() = launchWith(ApplyBonusGameErrorHandler(this)) {
        sendAction(GameViewAction.ShowBonusGame(BONUS_BOXES))
    }

    fun onBonusBoxClicked(box: Int) = launchWith(MakeActionErrorHandler(this), MakeActionStartLoading(this)) {
        val round = repository.makeAction(box)
        gameState.round = round
        finishLoading()
        sendAction(GameViewAction.BonusGameOpened(round.boxCoins, round.opened, round.bonusCoins))
    }

    /** The bonus game's coins were added: the round ends. */
    fun onBonusGameCoinAdded() = launchWith(OnBonusGameCoinAddedPrintStackTrace) { finishGame() }

    private fun finishGame() = launchWith(FinishGameErrorHandler(this)) {
        val round = gameState.round ?: return@launchWith
        playing = false
        // The round used up the bet: the next spin needs the bet button again.
        gameState.coinValue = 0.0
        sendAction(GameViewAction.ShowResult(round.winSum, round.status))
        updateGameLines()
        enableGame()
        launchWith(AddCommandPrintStackTrace) {
            addCommandScenario(
                GameActions.GameFinished(
                    newBalance = round.newBalance,
                    winSum = round.winSum,
                    betSum = round.betSum,
                    coefficient = if (round.betSum > 0) round.winSum / round.betSum else 0.0,
                    bonusType = interactor.bonus.bonusType,
                    gameStatus = round.status
                )
            )
        }
    }

    private fun reset() = launchWith(ResetErrorHandler(this)) {
        gameState.round = null
        sendAction(GameViewAction.Reset)
        updateGameLines()
        enableGame()
    }

    fun startLoading() {
        launchWith(StartLoadingErrorHandler(this)) { sendAction(GameViewAction.ShowLoading(true)) }
    }

    private fun finishLoading() {
        launchWith(FinishLoadingErrorHandler(this)) { sendAction(GameViewAction.ShowLoading(false)) }
    }

    private fun enableGame() = launchWith(EnableGameErrorHandler(this)) { sendAction(GameViewAction.EnableGame(true)) }

    private fun disableGame() = launchWith(DisableGameErrorHandler(this)) { sendAction(GameViewAction.EnableGame(false)) }

    fun handleGameError(throwable: Throwable) {
        playing = false
        sendAction(GameViewAction.ShowLoading(false))
        sendAction(GameViewAction.EnableGame(true))
        viewModelScope.launch(CoroutineExceptionHandler { _, error -> HandleGameErrorPrintStackTrace(error) }) {
            gameErrorUseCase(throwable)
        }
    }

    private fun launchWith(onError: (Throwable) -> Unit, onStart: () -> Unit = {}, block: suspend () -> Unit): Job =
        viewModelScope.launch(CoroutineExceptionHandler { _, throwable -> onError(throwable) }) {
            onStart()
            block()
        }

    private companion object {
        const val BONUS_BOXES = 3
    }
}
