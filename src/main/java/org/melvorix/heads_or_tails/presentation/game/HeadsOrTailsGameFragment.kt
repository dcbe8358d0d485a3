/*
 * Runs the coin-toss game screen by forwarding coin, mode, play-again and finish taps to
 * HeadsOrTailsGameViewModel and rendering what it sends back through three flows, collected only
 * while the view is at least STARTED. The state flow sets the coin images, the mode label, whether
 * controls are clickable, and which bottom layout is visible. One-off events show snackbars, start
 * the toss animation or open the mode bottom sheet. Win results fill the end-game panel. Injection
 * must run before viewModel is first read, because its factory uses the injected
 * headsOrTailsModelFactory.
 */
package org.melvorix.heads_or_tails.presentation.game

import android.os.Bundle
import android.view.View
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import app.resources.R
import com.melvorix.onexcore.utils.MoneyFormatter
import com.melvorix.onexcore.utils.ValueType
import dialogs.FragmentResults
import di.HeadsOrTailsComponent
import utils.FragmentUtils
import javax.inject.Inject
import org.melvorix.heads_or_tails.databinding.FragmentHeadsOrTailsBinding
import org.melvorix.heads_or_tails.domain.models.CoinSideModel
import org.melvorix.heads_or_tails.domain.models.HeadsOrTailsGameMode
import org.melvorix.heads_or_tails.presentation.holder.HeadsOrTailsFragment
import org.melvorix.heads_or_tails.presentation.mode.HeadsOrTailsModeBottomSheet
import org.melvorix.ui_common.fragment.BaseFragment
import org.melvorix.ui_common.snackbar.SnackbarManager
import org.melvorix.ui_common.utils.observeWithLifecycle
import org.melvorix.ui_common.utils.onResult
import org.melvorix.ui_common.viewcomponents.viewBinding
import org.melvorix.ui_common.viewmodel.core.ViewModelFactory
import org.melvorix.uikit.components.dialog.BaseDesignSystemActionDialog.Result
import org.melvorix.uikit.components.snackbar.SnackBarType
import org.melvorix.uikit.components.snackbar.Snackbar
import org.melvorix.uikit.components.snackbar.SnackbarModel
import org.melvorix.uikit.utils.debounce.setDebouncedOnClickListener
import strings.StringResources

class HeadsOrTailsGameFragment : BaseFragment(R.layout.fragment_heads_or_tails) {

    private val viewBinding by viewBinding(FragmentHeadsOrTailsBinding::bind)

    @Inject
    lateinit var headsOrTailsModelFactory: HeadsOrTailsComponent.HeadsOrTailsModelFactory

    /**
     * The viewModels delegate is lazy, so this factory lambda runs on first access. If
     * headsOrTailsModelFactory has not been injected by then, the lateinit read throws.
     */
    private val viewModel: HeadsOrTailsGameViewModel by viewModels {
        ViewModelFactory(FragmentUtils.savedStateOwner(this), headsOrTailsModelFactory)
    }

    @Inject
    lateinit var snackbarManager: SnackbarManager

    /**
     * Only the "select outcome" prompt is kept here, so coin taps can dismiss it and
     * showSelectOutcomeMessage can avoid stacking copies; other snackbars are not stored.
     */
    private var snackbar: Snackbar? = null

    override fun onInitView(savedInstanceState: Bundle?) {
        super.onInitView(savedInstanceState)

        viewBinding.headCoinView.setDebouncedOnClickListener {
            // Dismissing before selecting keeps the prompt from staying on screen after the user
            // has already picked a side.
            snackbar?.dismiss()
            viewModel.selectCoinSide(CoinSideModel.HEAD)
        }

        viewBinding.tailCoinView.setDebouncedOnClickListener {
            snackbar?.dismiss()
            viewModel.selectCoinSide(CoinSideModel.TAIL)
        }

        viewBinding.chooseGameModeLayout.setDebouncedOnClickListener {
            viewModel.onChooseGameModeClick()
        }

        viewBinding.endGameLayout.playAgainButton.setDebouncedOnClickListener {
            viewModel.onPlayAgainClick()
        }

        viewBinding.endGameLayout.finishGameButton.setDebouncedOnClickListener {
            viewModel.onFinishGameClick()
        }

        // Receives the mode picked in the bottom sheet opened by showModeBottomSheet, which is
        // given this same request key.
        onResult<HeadsOrTailsGameMode>(SELECT_GAME_MODE_REQUEST_KEY) { gameMode ->
            viewModel.changeGameMode(gameMode)
        }

        // The first-button result posted under NOT_ENOUGH_FUNDS is forwarded without a payload,
        // and the view model decides the reaction.
        FragmentResults.listen(this, NOT_ENOUGH_FUNDS, Result.FIRST_BUTTON) {
            viewModel.onNotEnoughFunds()
        }
    }

    /**
     * Injection happens only when the parent is a HeadsOrTailsFragment that returns a component.
     * Otherwise the lateinit fields stay unset and their first read throws
     * UninitializedPropertyAccessException.
     */
    override fun initDagger() {
        (parentFragment as? HeadsOrTailsFragment)?.headsOrTailsComponent()?.inject(this)
    }

    override fun onObserveData() {
        super.onObserveData()

        // Events arriving while the view is below STARTED are not handled by this block. Each
        // branch maps one event type to a single UI action.
        viewModel.events.observeWithLifecycle(viewLifecycleOwner, Lifecycle.State.STARTED) { event ->
            when (event) {
                is HeadsOrTailsGameViewModel.Event.SelectOutcomeRequired -> showSelectOutcomeMessage()
                is HeadsOrTailsGameViewModel.Event.ModeReset -> showResetMode()
                is HeadsOrTailsGameViewModel.Event.BonusDeactivated -> showBonusDeactivated()
                is HeadsOrTailsGameViewModel.Event.CoinTossed -> tossCoin(event.coinSide)
                is HeadsOrTailsGameViewModel.Event.ModeChangeRequested -> showModeBottomSheet(event.mode)
            }
        }
        // Every emission reapplies all five aspects of the screen, so rendering depends only on
        // the latest state and not on earlier emissions.
        viewModel.state.observeWithLifecycle(viewLifecycleOwner, Lifecycle.State.STARTED) { state ->
            showCoinSide(state.coinSide)
            showGameMode(state.mode)
            setCoinsClickable(state.coinsClickable)
            showEndGameLayout(state.endGameVisible)
            showChooseGameModeLayout(state.chooseGameModeVisible)
        }
        viewModel.winResult.observeWithLifecycle(viewLifecycleOwner, Lifecycle.State.STARTED) { result ->
            showWin(result.winAmount, result.currencySymbol)
        }
    }

    /**
     * The mode selector is locked together with the coins, so the mode cannot change while a toss
     * is blocked.
     */
    private fun setCoinsClickable(enable: Boolean) = with(viewBinding) {
        headCoinView.isClickable = enable
        tailCoinView.isClickable = enable
        chooseGameModeLayout.isClickable = enable
    }

    private fun showSelectOutcomeMessage() {
        // A new prompt is shown only when none exists or the last one is hidden. For example,
        // three quick taps while the prompt is visible still leave just one snackbar.
        if (snackbar == null || snackbar?.isShown == false) {
            snackbar = snackbarManager.show(
                model = SnackbarModel(
                    type = SnackBarType.Info,
                    title = getString(StringResources.games_select_outcome_to_start_game_message)
                ),
                fragment = this
            )
        }
    }

    private fun showGameMode(gameMode: HeadsOrTailsGameMode) {
        // Every mode other than FIXED is shown with the raise-bet text and icon.
        val isFixed = gameMode == HeadsOrTailsGameMode.FIXED

        viewBinding.modeText.text = if (isFixed) {
            getString(StringResources.coin_game_fix_bet)
        } else {
            getString(StringResources.coin_game_raise_bet)
        }

        viewBinding.modeIcon.setImageResource(
            if (isFixed) R.drawable.head_coin_selected
            else R.drawable.ic_raised_mode
        )
    }

    private fun showBonusDeactivated() {
        snackbarManager.show(
            model = SnackbarModel(
                type = SnackBarType.Info,
                title = getString(StringResources.heads_or_tails_bonus_deactivated)
            ),
            fragment = this
        )
    }

    private fun showModeBottomSheet(selectedGameMode: HeadsOrTailsGameMode) {
        // The sheet is hosted in childFragmentManager and answers under
        // SELECT_GAME_MODE_REQUEST_KEY, the key that onInitView listens for.
        HeadsOrTailsModeBottomSheet.show(
            fragmentManager = childFragmentManager,
            selectedGameMode = selectedGameMode,
            requestKey = SELECT_GAME_MODE_REQUEST_KEY
        )
    }

    private fun showEndGameLayout(show: Boolean) =
        with(viewBinding.endGameLayoutContainer) {
            visibility = when (show) {
                true -> View.VISIBLE
                false -> View.GONE
            }
        }

    private fun showChooseGameModeLayout(show: Boolean) =
        with(viewBinding.chooseGameModeLayout) {
            visibility = when (show) {
                true -> View.VISIBLE
                false -> View.GONE
            }
        }

    private fun showResetMode() {
        snackbarManager.show(
            model = SnackbarModel(
                type = SnackBarType.Info,
                title = getString(StringResources.heads_or_tails_reset_mode)
            ),
            fragment = this
        )
    }

    /**
     * The animation runs in the fragment's lifecycleScope rather than the view's. The finish
     * callback reports the end of the toss back to the view model, which can then move the game
     * on.
     */
    private fun tossCoin(coinSideModel: CoinSideModel) = with(viewBinding) {
        tossCoinView.toss(
            coinSideModel = coinSideModel,
            tossCoinViewCoroutineScope = this@HeadsOrTailsGameFragment.lifecycleScope,
        )
        tossCoinView.setFinishEvent {
            viewModel.onTossAnimationFinished()
        }
    }

    /**
     * The else branch leaves both images unchanged for any enum value not listed.
     */
    private fun showCoinSide(coinSideModel: CoinSideModel) = with(viewBinding) {
        when (coinSideModel) {
            CoinSideModel.HEAD -> {
                headCoinView.setImageResource(R.drawable.head_coin_selected)
                tailCoinView.setImageResource(R.drawable.tail_coin)
            }

            CoinSideModel.TAIL -> {
                headCoinView.setImageResource(R.drawable.head_coin)
                tailCoinView.setImageResource(R.drawable.tail_coin_selected)
            }

            CoinSideModel.EMPTY -> {
                headCoinView.setImageResource(R.drawable.head_coin)
                tailCoinView.setImageResource(R.drawable.tail_coin)
            }

            else -> Unit
        }
    }

    /**
     * Forces the play-again button visible and fills the end-game texts. The empty string fills
     * the first placeholder of games_win_status. The amount, formatted with ValueType.LIMIT,
     * appears both in the status line and in parentheses after the get-money label, followed by
     * currencySymbol.
     */
    private fun showWin(
        winAmount: Double,
        currencySymbol: String
    ) = with(viewBinding.endGameLayout) {
        playAgainButton.isVisible = true

        titleText.text = getString(StringResources.win_title)
        winStatusText.text = getString(
            StringResources.games_win_status,
            "",
            MoneyFormatter.format(winAmount, ValueType.LIMIT),
            currencySymbol
        )

        playAgainButton.text = getString(StringResources.drop_up)
        finishGameButton.text = getString(StringResources.get_money) +
                " (${MoneyFormatter.format(winAmount, ValueType.LIMIT)} $currencySymbol)"

        raiseIcon.setImageResource(R.drawable.ic_raised_mode)
        raiseModeText.text = getString(StringResources.coin_game_raise_bet)
    }

    companion object {
        /**
         * These keys tie the listeners in onInitView to whatever posts results under the same
         * strings, so renaming one side breaks the link silently.
         */
        private const val SELECT_GAME_MODE_REQUEST_KEY = "SELECT_GAME_MODE_REQUEST_KEY"
        private const val NOT_ENOUGH_FUNDS = "NOT_ENOUGH_FUNDS"
    }
}
