/*
 * Exposes three streams to the screen: game state for the header and buttons, fields for both seas
 * and the ship counts, and a buffered channel of shot events. The latest server model is kept in
 * game. Each answer passes through show and then turnOrEnd, which sets the next state. At start it
 * asks for an active battle and, if one comes back, calls loadUnfinishedGame. The holder's
 * commands start play, resume or surrender.
 */
package org.melvorix.seabattle.presentation.game

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.melvorix.onexcore.utils.MoneyFormatter
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject
import kotlin.math.abs
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch
import model.ShipsLeftModel
import org.melvorix.core.domain.BaseGameCommand
import org.melvorix.core.domain.GameCommand
import org.melvorix.core.domain.GamesInteractor
import org.melvorix.core.domain.StatusBetEnum
import org.melvorix.core.domain.usecases.AddCommandScenario
import org.melvorix.core.domain.usecases.GameErrorUseCase
import org.melvorix.core.domain.usecases.ObserveCommandUseCase
import org.melvorix.core.domain.usecases.UnfinishedGameLoadedScenario
import org.melvorix.seabattle.data.SeaBattleRepository
import seabattlemodels.SeaBattleModel
import seabattlemodels.SeaBattleShot

/**
 * Sea Battle: the player's fleet is placed at random (placed again on request) and goes with the holder's bet; the
 * player fires at the bot's sea, again after each hit; after a miss the bot's shots come back with the answer and
 * are shown in its turn. Sinking the bot's fleet wins, losing one's own or surrendering loses. An unfinished battle
 * is offered back through the holder.
 */
class SeaBattleViewModel @AssistedInject constructor(
    @Assisted savedStateHandle: SavedStateHandle,
    private val repository: SeaBattleRepository,
    private val interactor: GamesInteractor,
    private val addCommandScenario: AddCommandScenario,
    private val gameErrorUseCase: GameErrorUseCase,
    private val unfinishedGameLoadedScenario: UnfinishedGameLoadedScenario,
    observeCommandUseCase: ObserveCommandUseCase
) : ViewModel() {

    /** The newest shots, to animate on the seas: the player's at the bot's sea and the bot's at the player's. */
    sealed interface Event {
        /**
         * Both lists hold only the shots new in one answer, cut at the sizes of the previous
         * model's lists.
         */
        data class Shots(val player: List<SeaBattleShot>, val bot: List<SeaBattleShot>) : Event
    }

    data class FieldsState(
        val playerShips: List<List<List<Int>>> = emptyList(),
        val playerShots: List<SeaBattleShot> = emptyList(),
        val botShots: List<SeaBattleShot> = emptyList(),
        val playerShipsLeft: ShipsLeftModel = ShipsLeftModel.empty(),
        val botShipsLeft: ShipsLeftModel = ShipsLeftModel.empty()
    )

    sealed interface SeaBattleGameState {
        data object PlaceShips : SeaBattleGameState
        data object PlayerTurn : SeaBattleGameState
        data object BotTurn : SeaBattleGameState
        data class Finished(val status: StatusBetEnum, val winSum: String) : SeaBattleGameState
    }

    /**
     * An UNLIMITED buffer, so events queue until collected. receiveAsFlow delivers each event to
     * one collector only.
     */
    private val events = Channel<Event>(Channel.UNLIMITED)
    private val fieldsState = MutableStateFlow(FieldsState(randomFleet()))
    private val gameState = MutableStateFlow<SeaBattleGameState>(SeaBattleGameState.PlaceShips)
    /**
     * Null before any battle or after a shuffle. Its active flag guards shuffling, surrendering,
     * betting and firing.
     */
    private var game: SeaBattleModel? = null
    /**
     * Set from the shot request until its answer is handled, so taps in between are dropped.
     */
    private var firing = false

    init {
        observeCommandUseCase().onEach(AttachToCommandsHandler(this)).catch { HandleCommandErrorPrinter(it) }.launchIn(viewModelScope)
        viewModelScope.launch {
            // A failure turns into null through getOrNull, so the launch stops here and nothing is
            // loaded.
            game = runCatching { repository.active() }.onFailure(OnUserActiveErrorIgnorer).getOrNull() ?: return@launch
            loadUnfinishedGame(this@SeaBattleViewModel)
        }
    }

    fun getClickEvents(): Flow<Event> = events.receiveAsFlow()

    fun getFieldsState(): Flow<FieldsState> = fieldsState

    fun getGameState(): Flow<SeaBattleGameState> = gameState

    fun getUnfinishedGameLoadedScenario() = unfinishedGameLoadedScenario

    suspend fun handleCommand(command: GameCommand) {
        when (command) {
            is BaseGameCommand.BetSetCommand -> if (game?.active != true) play(command)
            BaseGameCommand.ResumeUnfinishedGameCommand -> game?.let { CurrentGameUpdater(this, it).invoke() }
            BaseGameCommand.FinishUnfinishedGameCommand -> onSurrenderClicked()
            else -> Unit
        }
    }

    /** The fleet placed again, before a battle. */
    fun onShuffleClicked() {
        if (game?.active == true) return
        game = null
        fieldsState.value = FieldsState(randomFleet())
        gameState.value = SeaBattleGameState.PlaceShips
    }

    fun onBotCellClicked(x: Int, y: Int) {
        val current = game ?: return
        // Ignores a tap when no battle is active, a shot is pending, it is not the player's turn,
        // or the square was already shot. For example, tapping (3, 5) twice sends one request.
        if (!current.active || firing || gameState.value != SeaBattleGameState.PlayerTurn || current.playerShots.any { it.x == x && it.y == y }) return
        firing = true
        viewModelScope.launch {
            runCatching { repository.shot(x, y) }
                .onSuccess { next ->
                    events.trySend(Event.Shots(next.playerShots.drop(current.playerShots.size), next.botShots.drop(current.botShots.size)))
                    show(next)
                    // The bot's turn is shown only when the answer adds bot shots. It stays for
                    // BOT_TURN_MILLIS before turnOrEnd sets the next state.
                    if (next.botShots.size > current.botShots.size) {
                        gameState.value = SeaBattleGameState.BotTurn
                        delay(BOT_TURN_MILLIS)
                    }
                    turnOrEnd(next)
                }
                .onFailure(SendErrorHandler(this@SeaBattleViewModel))
            // Reached on both success and failure, because runCatching keeps the error inside this
            // coroutine.
            firing = false
        }
    }

    fun onSurrenderClicked() {
        if (game?.active != true) return
        viewModelScope.launch {
            runCatching { repository.surrender() }.onSuccess { show(it); turnOrEnd(it) }.onFailure(FinishGameErrorHandler(this@SeaBattleViewModel))
        }
    }

    /** The battle [model] shown as it stands (an unfinished one taken back up). */
    fun applyCurrentGame(model: SeaBattleModel) {
        show(model)
        gameState.value = SeaBattleGameState.PlayerTurn
    }

    private suspend fun play(bet: BaseGameCommand.BetSetCommand) {
        runCatching {
            addCommandScenario(BaseGameCommand.GameStartedCommand)
            repository.play(bet.accountId, bet.betSum, interactor.bonus.bonusId, fieldsState.value.playerShips)
        }.onSuccess(::applyCurrentGame).onFailure(::handleGameError)
    }

    private fun show(model: SeaBattleModel) {
        game = model
        fieldsState.value = FieldsState(
            model.playerShips, model.playerShots, model.botShots, ShipsLeftModel(model.playerShipsLeft), ShipsLeftModel(model.botShipsLeft)
        )
    }

    private suspend fun turnOrEnd(model: SeaBattleModel) {
        // An active model returns the turn to the player. Otherwise the result is shown, with the
        // win sum formatted in the active balance's currency.
        if (model.active) {
            gameState.value = SeaBattleGameState.PlayerTurn
            return
        }
        gameState.value = SeaBattleGameState.Finished(model.status, MoneyFormatter.format(model.winSum, interactor.activeBalance().value.currencySymbol))
        runCatching {
            // The finish is reported after the Finished state is set. A failure here only goes to
            // the printer and does not undo that state.
            addCommandScenario(
                BaseGameCommand.AddCommandParams(interactor.bonus.bonusType, model.winSum, model.status, true, model.coefficient, null, model.id)
            )
        }.onFailure(AddCommandErrorPrinter)
    }

    /** A request refused: its message shown; without a battle, back to placing the ships. */
    fun handleGameError(error: Throwable) {
        viewModelScope.launch { runCatching { gameErrorUseCase(error) }.onFailure(HandleGameErrorPrinter) }
        // The error is shown in its own coroutine. The state falls back to placing only when no
        // battle is active, so an error mid-battle leaves the current turn.
        if (game?.active != true) gameState.value = SeaBattleGameState.PlaceShips
    }

    private companion object {
        const val BOT_TURN_MILLIS = 800L
        /**
         * Ten ships of twenty squares in all: one of 4, two of 3, three of 2 and four of 1.
         */
        val FLEET = listOf(4, 3, 3, 2, 2, 2, 1, 1, 1, 1)

        /** Ships of [FLEET]'s sizes put down at random, across or down, none touching another, not even by a corner. */
        fun randomFleet(): List<List<List<Int>>> {
            val fleet = mutableListOf<List<List<Int>>>()
            for (size in FLEET) {
                var ship: List<List<Int>>
                do {
                    val across = kotlin.random.Random.nextBoolean()
                    // These bounds keep the ship on the 10 by 10 sea. For example, a 4-ship placed
                    // across starts at x 0..6 and ends no further than x 9.
                    val x = kotlin.random.Random.nextInt(if (across) 11 - size else 10)
                    val y = kotlin.random.Random.nextInt(if (across) 10 else 11 - size)
                    ship = List(size) { if (across) listOf(x + it, y) else listOf(x, y + it) }
                } while (fleet.any { other -> other.any { p -> ship.any { abs(p[0] - it[0]) <= 1 && abs(p[1] - it[1]) <= 1 } } })
                fleet += ship
            }
            return fleet
        }
    }
}
