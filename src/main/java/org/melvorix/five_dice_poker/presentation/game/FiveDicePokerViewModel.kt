package org.melvorix.five_dice_poker.presentation.game

import androidx.lifecycle.ViewModel
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import org.melvorix.core.data.ChoiceResponse
import org.melvorix.five_dice_poker.data.repositories.FiveDicePokerRepository
import org.melvorix.five_dice_poker.domain.models.PokerCombinationType
import org.melvorix.games_section.api.models.GameBonus

/**
 * A round of Five Dice Poker: the bet and the first roll, the dice the player keeps (those of the combination to
 * begin with), the re-roll of the others, which settles it against the bot's dice.
 */
class FiveDicePokerViewModel(private val repository: FiveDicePokerRepository) : ViewModel() {

    private val rollFlow = MutableStateFlow<Roll?>(null)
    /** The player's dice and the combination to name; null while no dice are on the table. */
    val roll: StateFlow<Roll?> = rollFlow

    private var choice = CompletableDeferred<List<Int>>()

    suspend fun round(accountId: Long, betSum: Double, bonus: GameBonus): ChoiceResponse {
        rollFlow.value = null
        val first = repository.startGame(accountId, betSum, bonus)
        val state = repository.combinationState
        choice = CompletableDeferred()
        rollFlow.value = Roll(first.userDice, first.userDice.indices.toSet() - state.noCombinationIndexList.toSet(), state.combinationType, false)
        val last = repository.makeChoice(choice.await())
        rollFlow.value = Roll(last.userDice, emptySet(), state.winCombinationType, true)
        return ChoiceResponse(last.userDice + last.botDice, requireNotNull(last.status), last.betSum, last.winSum, last.newBalance)
    }

    fun toggle(index: Int) {
        rollFlow.update { roll ->
            if (roll == null || roll.settled) roll else roll.copy(kept = if (index in roll.kept) roll.kept - index else roll.kept + index)
        }
    }

    fun reroll() {
        rollFlow.value?.takeIf { !it.settled }?.let { choice.complete(it.kept.sorted()) }
    }

    /** [combination] is the player's until [settled], then the winning one. */
    data class Roll(val dice: List<Int>, val kept: Set<Int>, val combination: PokerCombinationType, val settled: Boolean)
}
