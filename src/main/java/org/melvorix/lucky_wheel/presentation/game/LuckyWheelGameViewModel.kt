package org.melvorix.lucky_wheel.presentation.game

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import org.melvorix.core.domain.BaseGameCommand
import org.melvorix.core.domain.GameActions
import org.melvorix.core.domain.GameCommand
import org.melvorix.core.domain.GamesInteractor
import org.melvorix.core.domain.usecases.AddCommandScenario
import org.melvorix.core.domain.usecases.GameErrorUseCase
import org.melvorix.core.domain.usecases.ObserveCommandUseCase
import org.melvorix.lucky_wheel.data.LuckyWheelRepository
import org.melvorix.lucky_wheel.data.LuckyWheelResponse
import org.melvorix.lucky_wheel.presentation.game.prizes.PrizeListItem
import org.melvorix.lucky_wheel.presentation.game.prizes.PrizesState

/**
 * Lucky Wheel: the holder's bet button sets the stake of a spin; "Spin" turns the wheel for it. A free-spin
 * sector gives a free spin of that stake, which the player plays at once ("Activate"), later from the prize
 * list, or with the others ("Spin all"). The daily free spin waits in the prize list; the timer counts to the next.
 */
class LuckyWheelGameViewModel @AssistedInject constructor(
    @Assisted savedStateHandle: SavedStateHandle,
    private val repository: LuckyWheelRepository,
    private val interactor: GamesInteractor,
    private val addCommandScenario: AddCommandScenario,
    private val gameErrorUseCase: GameErrorUseCase,
    observeCommandUseCase: ObserveCommandUseCase
) : ViewModel() {

    private val wheel = MutableStateFlow(WheelState(0, spinning = false))
    private val spinButton = MutableStateFlow(SpinButtonState(enabled = false, betSum = 0.0))
    private val prizes = MutableStateFlow(PrizesState(emptyList()))
    private val timer = MutableStateFlow<TimerState>(TimerState.Ready)
    private val result = MutableStateFlow<GameResultState>(GameResultState.Hidden)
    private val errorHandler = CoroutineExceptionHandler { _, throwable -> onError(throwable) }

    private var accountId = 0L
    private var wonPrizeIds: List<Long> = emptyList()
    private var timerJob: Job? = null

    init {
        observeCommandUseCase().onEach(::handleCommand).launchIn(viewModelScope)
        viewModelScope.launch(errorHandler) { showState(repository.state()) }
    }

    fun wheelState(): Flow<WheelState> = wheel

    fun spinButtonState(): Flow<SpinButtonState> = spinButton

    fun spinAllButtonState(): Flow<SpinAllButtonState> =
        prizes.map { SpinAllButtonState(enabled = it.prizes.isNotEmpty(), count = it.prizes.size) }

    fun timerState(): Flow<TimerState> = timer

    fun prizesState(): Flow<PrizesState> = prizes

    fun gameResultState(): Flow<GameResultState> = result

    fun resultActivateButtonState(): Flow<Boolean> = result.map { it is GameResultState.Shown && wonPrizeIds.isNotEmpty() }

    fun resultContinueButtonState(): Flow<Boolean> = result.map { it is GameResultState.Shown }

    /** The bonuses info button: shown while the player holds free spins. */
    fun mainBonusesInfoButtonState(): Flow<Boolean> = prizes.map { it.prizes.isNotEmpty() }

    /** The wheel's art for a free spin (true) or a paid one. */
    fun freeSpinResources(): Flow<Boolean> = prizes.map { state -> state.prizes.any { !it.daily } }

    private fun handleCommand(command: GameCommand) {
        when (command) {
            is BaseGameCommand.BetSetCommand -> if (!wheel.value.spinning) {
                accountId = command.accountId
                result.value = GameResultState.Hidden
                spinButton.value = SpinButtonState(enabled = command.betSum > 0, betSum = command.betSum)
            }
            is BaseGameCommand.ChangeAccountCommand -> accountId = command.accountId
            else -> Unit
        }
    }

    fun onSpinClicked() {
        if (spinButton.value.enabled) spin(emptyList())
    }

    fun onSpinAllClicked() = spin(prizes.value.prizes.map { it.id })

    fun onPrizeClicked(prize: PrizeListItem.Prize) = spin(listOf(prize.id))

    fun onResultActivateClicked() = spin(wonPrizeIds)

    fun onResultContinueClicked() {
        result.value = GameResultState.Hidden
    }

    private fun spin(prizeIds: List<Long>) {
        if (wheel.value.spinning || (prizeIds.isEmpty() && !spinButton.value.enabled)) return
        val betSum = if (prizeIds.isEmpty()) spinButton.value.betSum else 0.0
        wheel.value = wheel.value.copy(spinning = true)
        result.value = GameResultState.Hidden
        viewModelScope.launch(errorHandler) {
            addCommandScenario(BaseGameCommand.GameStartedCommand)
            val account = accountId.takeIf { it != 0L } ?: interactor.activeBalance().value.id
            val bonus = interactor.bonus
            val response = repository.spin(account, betSum, bonus.bonusId, prizeIds)
            // A paid spin uses up its bet: the next one needs the bet button again.
            if (prizeIds.isEmpty()) spinButton.value = SpinButtonState(enabled = false, betSum = 0.0)
            wonPrizeIds = response.wonPrizeIds
            wheel.value = WheelState(response.sectors.last(), spinning = false)
            showState(response)
            result.value = GameResultState.Shown(response.sectors, response.winSum, response.status, response.wonPrizeIds.size)
            addCommandScenario(
                GameActions.GameFinished(
                    newBalance = response.newBalance,
                    winSum = response.winSum,
                    betSum = response.betSum,
                    coefficient = if (response.betSum > 0) response.winSum / response.betSum else 0.0,
                    bonusType = bonus.bonusType,
                    gameStatus = response.status
                )
            )
        }
    }

    private fun showState(response: LuckyWheelResponse) {
        prizes.value = PrizesState(response.prizes.map { PrizeListItem.Prize(it.id, it.betSum, it.daily) })
        timerJob?.cancel()
        if (response.secondsToFreeSpin <= 0) {
            timer.value = TimerState.Ready
            return
        }
        timerJob = viewModelScope.launch(errorHandler) {
            for (seconds in response.secondsToFreeSpin downTo 1) {
                timer.value = TimerState.Waiting(seconds)
                delay(1000)
            }
            showState(repository.state())
        }
    }

    private fun onError(throwable: Throwable) {
        wheel.value = wheel.value.copy(spinning = false)
        viewModelScope.launch { gameErrorUseCase(throwable) }
    }
}
