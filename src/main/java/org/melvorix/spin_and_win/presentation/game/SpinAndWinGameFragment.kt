/*
 * Builds Spin and Win on the shared choice-game screen. The base fragment reports each bet as an
 * option index and a sum, and this fragment hands it to [SpinAndWinViewModel], whose actions
 * redraw the bet list, the colour buttons and the bet total. A spin locks the panel and plays the
 * total of all bets. The round sends the whole bet list, and its outcome tells the view model
 * whether to clear the bets. The option list, [SpinAndWinBetType] and the buttons under the choice
 * options view must share one order, since the ordinal indexes all three.
 */
package org.melvorix.spin_and_win.presentation.game

import android.os.Bundle
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.core.view.children
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import bets.BetItem
import coreresources.R
import com.melvorix.onexcore.utils.MoneyFormatter
import com.melvorix.onexcore.utils.ValueType
import org.melvorix.core.data.ChoiceRound
import org.melvorix.core.presentation.choice.ChoiceGameFragment
import org.melvorix.core.presentation.holder.findGamesCoreDependencies
import org.melvorix.spin_and_win.data.SpinAndWinRepository
import org.melvorix.spin_and_win.databinding.SpinAndWinBetsBinding
import org.melvorix.spin_and_win.domain.model.SpinAndWinBetType
import org.melvorix.ui_common.utils.observeWithLifecycle
import org.melvorix.uikit.utils.debounce.setDebouncedOnClickListener

/**
 * A wheel of six colours: each bet of the bet panel goes on the colour picked into the bet list (a tap on a bet
 * removes it); the spin stops the wheel on one colour and pays six times every bet on it.
 */
class SpinAndWinGameFragment : ChoiceGameFragment() {

    override val game = "SpinAndWin"

    /**
     * The index into this list is the bet type's ordinal; for example, choice 2 is GREEN and its
     * button shows the green string.
     */
    override val options = listOf(
        R.string.spin_and_win_red,
        R.string.spin_and_win_blue,
        R.string.spin_and_win_green,
        R.string.spin_and_win_yellow,
        R.string.spin_and_win_purple,
        R.string.spin_and_win_orange
    )

    private val betsViewModel: SpinAndWinViewModel by viewModels()

    private lateinit var bets: SpinAndWinBetsBinding

    /**
     * The choice index picks the bet type by position, so an index past the six entries throws.
     */
    override fun betTaken(): (Int, Double) -> Unit = { choice, betSum -> betsViewModel.addBet(SpinAndWinBetType.entries[choice], betSum) }

    override fun gameRound(): ChoiceRound {
        // A repository is built on every call to [gameRound].
        val repository = findGamesCoreDependencies().run { SpinAndWinRepository(serviceGenerator(), tokenRefresher()) }
        return { accountId, _, _, bonus ->
            runCatching { repository.play(accountId, betsViewModel.betList(), bonus.bonusId) }
                .also { betsViewModel.onSpinEnd(it.isSuccess) }
                .getOrThrow()
        }
    }

    override fun onInitView(savedInstanceState: Bundle?) {
        super.onInitView(savedInstanceState)
        // The bet panel is attached to the fragment's root view, which must therefore be a
        // ViewGroup.
        bets = SpinAndWinBetsBinding.inflate(layoutInflater, requireView() as ViewGroup, true)
        bets.spinAndWinSpin.setDebouncedOnClickListener {
            // The panel is locked first, then the round is played on the sum of all bets; for
            // example, 10 on red and 5 on blue play 15.
            betsViewModel.onSpin()
            playOn(betsViewModel.betSum())
        }
        // Replays the kept bets onto the newly built field.
        betsViewModel.onViewCreated()
    }

    override fun onObserveData() {
        super.onObserveData()
        betsViewModel.betInfoActions.observeWithLifecycle(viewLifecycleOwner, Lifecycle.State.STARTED) { action ->
            when (action) {
                is BetInfoAction.UpdateBetInfo -> showBets(action.betsList)
                is BetInfoAction.EnableBetInfo -> (bets.spinAndWinBetInfo.children + bets.spinAndWinSpin).forEach { it.isEnabled = action.enable }
                is BetInfoAction.ChangeBetSumText ->
                    bets.spinAndWinBetSum.text = getString(R.string.spin_and_win_bet_sum, MoneyFormatter.format(action.sum, action.currency, ValueType.LIMIT))
            }
        }
        betsViewModel.gameViewActions.observeWithLifecycle(viewLifecycleOwner, Lifecycle.State.STARTED) { action ->
            when (action) {
                is GameViewAction.ShowWheelGameField -> bets.spinAndWinSpin.isVisible = action.show
                is GameViewAction.RestoreGameField ->
                    action.betsList.groupBy { it.betType }.forEach { (betType, list) -> highlight(betType, list.sumOf { it.betSum }) }
                is GameViewAction.HighlightButton -> highlight(action.betType, action.betSum)
                is GameViewAction.ResetButton -> button(action.betType).setText(options[action.betType.ordinal])
            }
        }
    }

    private fun showBets(betsList: List<BetItem>) {
        // The rows are rebuilt from scratch on each update, so the index each row captures matches
        // the list it came from.
        bets.spinAndWinBetInfo.removeAllViews()
        betsList.forEachIndexed { index, bet ->
            val row = TextView(requireContext()).apply { text = betText(bet.betType, bet.betSum) }
            row.setOnClickListener { betsViewModel.removeBet(index) }
            bets.spinAndWinBetInfo.addView(row)
        }
    }

    private fun highlight(betType: SpinAndWinBetType, betSum: Double?) {
        // Without a sum, the button shows just the colour's name.
        button(betType).text = betSum?.let { betText(betType, it) } ?: getString(options[betType.ordinal])
    }

    private fun betText(betType: SpinAndWinBetType, betSum: Double) =
        getString(R.string.spin_and_win_bet, getString(options[betType.ordinal]), MoneyFormatter.format(betSum, ValueType.LIMIT))

    private fun button(betType: SpinAndWinBetType): Button =
        requireView().findViewById<ViewGroup>(R.id.choiceOptions).getChildAt(betType.ordinal) as Button
}
