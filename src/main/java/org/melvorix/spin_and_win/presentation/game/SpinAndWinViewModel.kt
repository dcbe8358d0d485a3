package org.melvorix.spin_and_win.presentation.game

import androidx.lifecycle.ViewModel
import bets.BetItem
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.receiveAsFlow
import org.melvorix.spin_and_win.domain.model.SpinAndWinBetType

/** The bets of the next spin: each on a sector, listed, removable until the wheel spins, settled all by one spin. */
class SpinAndWinViewModel : ViewModel() {

    private val bets = mutableListOf<BetItem>()

    private val betInfoChannel = Channel<BetInfoAction>(Channel.UNLIMITED)
    val betInfoActions: Flow<BetInfoAction> = betInfoChannel.receiveAsFlow()

    private val gameViewChannel = Channel<GameViewAction>(Channel.UNLIMITED)
    val gameViewActions: Flow<GameViewAction> = gameViewChannel.receiveAsFlow()

    fun betList(): List<BetItem> = bets.toList()

    fun betSum(): Double = bets.sumOf { it.betSum }

    fun addBet(betType: SpinAndWinBetType, betSum: Double) {
        bets.add(BetItem(betType, betSum))
        gameViewChannel.trySend(GameViewAction.HighlightButton(betType, sumOn(betType)))
        betsChanged()
    }

    fun removeBet(index: Int) {
        val betType = bets.removeAt(index).betType
        gameViewChannel.trySend(
            if (bets.any { it.betType == betType }) GameViewAction.HighlightButton(betType, sumOn(betType)) else GameViewAction.ResetButton(betType)
        )
        betsChanged()
    }

    fun onSpin() {
        betInfoChannel.trySend(BetInfoAction.EnableBetInfo(false))
    }

    /** The wheel stopped: a settled spin clears the bets, a refused one leaves them. */
    fun onSpinEnd(settled: Boolean) {
        if (settled) {
            bets.map { it.betType }.distinct().forEach { gameViewChannel.trySend(GameViewAction.ResetButton(it)) }
            bets.clear()
            betsChanged()
        }
        betInfoChannel.trySend(BetInfoAction.EnableBetInfo(true))
    }

    /** The field is laid out again: it shows the bets kept. */
    fun onViewCreated() {
        gameViewChannel.trySend(GameViewAction.RestoreGameField(bets.toList()))
        betsChanged()
    }

    private fun sumOn(betType: SpinAndWinBetType) = bets.filter { it.betType == betType }.sumOf { it.betSum }

    private fun betsChanged() {
        betInfoChannel.trySend(BetInfoAction.UpdateBetInfo(bets.toList()))
        betInfoChannel.trySend(BetInfoAction.ChangeBetSumText(sum = betSum()))
        gameViewChannel.trySend(GameViewAction.ShowWheelGameField(bets.isNotEmpty()))
    }
}
