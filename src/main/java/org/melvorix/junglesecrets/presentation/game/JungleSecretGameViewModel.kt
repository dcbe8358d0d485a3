/*
 * Plays a Jungle Secrets round whenever a bet command arrives. The animal and colour set by the
 * click methods are held in state flows. play checks that both are set, asks the repository for
 * the round, publishes its cards, bonus flag and formatted win, and then reports the result as a
 * command. The fragment only reads the getters; every write happens here.
 */
package org.melvorix.junglesecrets.presentation.game

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.melvorix.onexcore.utils.MoneyFormatter
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import models.JungleSecretAnimalElement
import models.JungleSecretCard
import models.JungleSecretColorElement
import org.melvorix.core.domain.BaseGameCommand
import org.melvorix.core.domain.GameCommand
import org.melvorix.core.domain.GamesInteractor
import org.melvorix.core.domain.StatusBetEnum
import org.melvorix.core.domain.usecases.AddCommandScenario
import org.melvorix.core.domain.usecases.GameErrorUseCase
import org.melvorix.core.domain.usecases.ObserveCommandUseCase
import org.melvorix.junglesecrets.data.JungleSecretsRepository

/**
 * Jungle Secrets: the player chooses an animal and a colour, the holder's bet plays a round: three cards are drawn,
 * each paying by what of the choice it shows; three alike animals open the bonus (the win doubled). A bet without a
 * choice asks for one.
 */
class JungleSecretGameViewModel @AssistedInject constructor(
    @Assisted savedStateHandle: SavedStateHandle,
    private val repository: JungleSecretsRepository,
    private val interactor: GamesInteractor,
    private val addCommandScenario: AddCommandScenario,
    private val gameErrorUseCase: GameErrorUseCase,
    observeCommandUseCase: ObserveCommandUseCase
) : ViewModel() {

    /** The win shown after a round: [chooseFirst] when the bet came without a choice. */
    data class WinGameDialogState(val visible: Boolean = false, val chooseFirst: Boolean = false, val status: StatusBetEnum = StatusBetEnum.LOSE, val winSum: String = "")

    /**
     * The selections persist across rounds; nothing here clears them after a play.
     */
    private val animalSelected = MutableStateFlow<JungleSecretAnimalElement?>(null)
    private val colorSelected = MutableStateFlow<JungleSecretColorElement?>(null)
    private val animalCards = MutableStateFlow<List<JungleSecretCard>>(emptyList())
    private val bonusGame = MutableStateFlow(false)
    private val winGameDialog = MutableStateFlow(WinGameDialogState())

    init {
        /**
         * Collection starts at construction in viewModelScope, so bets are handled even while no
         * view is observing.
         */
        observeCommandUseCase().onEach(::handleCommand).launchIn(viewModelScope)
    }

    fun getAnimalSelectedState(): Flow<JungleSecretAnimalElement?> = animalSelected

    fun getAnimalSelections(): Flow<JungleSecretColorElement?> = colorSelected

    fun getAnimalCardsState(): Flow<List<JungleSecretCard>> = animalCards

    fun getBonusGameState(): Flow<Boolean> = bonusGame

    fun getWinGameDialogState(): Flow<WinGameDialogState> = winGameDialog

    fun onAnimalClick(element: JungleSecretAnimalElement) {
        animalSelected.value = element
    }

    fun onColorClick(element: JungleSecretColorElement) {
        colorSelected.value = element
    }

    private fun handleCommand(command: GameCommand) {
        if (command is BaseGameCommand.BetSetCommand) play(command)
    }

    private fun play(bet: BaseGameCommand.BetSetCommand) {
        // Both values are read once here, so clicks during the request do not change the round
        // being played.
        val animal = animalSelected.value
        val color = colorSelected.value
        if (animal == null || color == null) {
            // Nothing goes to the server. WinGameDialogState is a data class and StateFlow skips
            // equal values, so a second bet without a choice emits nothing new.
            winGameDialog.value = WinGameDialogState(visible = true, chooseFirst = true)
            return
        }
        // Hides the previous win while the request runs.
        winGameDialog.value = WinGameDialogState()
        viewModelScope.launch {
            // A throw from the start command or from the repository ends up in onFailure; the
            // cards and the bonus then keep the previous round's values.
            runCatching {
                addCommandScenario(BaseGameCommand.GameStartedCommand)
                repository.play(bet.accountId, bet.betSum, interactor.bonus.bonusId, animal, color)
            }.onSuccess { result ->
                animalCards.value = result.cards
                bonusGame.value = result.bonus
                // The win sum is formatted with the active balance's currency symbol. The state is
                // set before the finishing command is added.
                winGameDialog.value = WinGameDialogState(true, false, result.status, MoneyFormatter.format(result.winSum, interactor.activeBalance().value.currencySymbol))
                addCommandScenario(BaseGameCommand.AddCommandParams(interactor.bonus.bonusType, result.winSum, result.status, true, result.coefficient, null, null))
            }.onFailure { gameErrorUseCase(it) }
        }
    }
}
