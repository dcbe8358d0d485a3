/*
 * Drives the card war game screen: the user places win or draw bets with two bet buttons, starts a
 * round, sees the dealt cards, and may then choose war or give up. The fragment only renders the
 * screen and forwards every click to CardWarViewModel. Two flows from the view model come back as
 * UI updates: betsFlow sets chip selection and sums, and viewStateFlow picks which stage of the
 * round is shown. Dependencies come from the parent holder's component in onAttachFragment, and
 * that must run before viewModel is first read. Card animations report completion back to the view
 * model through onAnimationFinished.
 */
package org.melvorix.card_war.presentation.game

import android.os.Bundle
import androidx.core.view.isGone
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import javax.inject.Inject
import kotlinx.coroutines.launch
import org.melvorix.card_war.R
import org.melvorix.card_war.databinding.FragmentCardWarBinding
import org.melvorix.card_war.domain.models.BetType
import org.melvorix.card_war.domain.models.CardWarBetsModel
import org.melvorix.card_war.domain.models.GameResult
import org.melvorix.card_war.presentation.game.CardWarViewModel.ViewState
import org.melvorix.card_war.presentation.holder.CardWarHolderFragment
import org.melvorix.core.presentation.custom_views.buttons.GameSelectBetButtonView
import org.melvorix.ui_common.fragment.BaseFragment
import org.melvorix.ui_common.snackbar.SnackbarManager
import org.melvorix.ui_common.utils.AndroidUtilities
import org.melvorix.ui_common.viewcomponents.viewBinding
import org.melvorix.uikit.components.snackbar.SnackBarType
import org.melvorix.uikit.components.snackbar.Snackbar
import org.melvorix.uikit.components.snackbar.SnackbarModel
import org.melvorix.uikit.utils.debounce.debounceClick
import org.melvorix.ui_common.R as uiCommonR

class CardWarGameFragment : BaseFragment(R.layout.fragment_card_war) {

    @Inject
    lateinit var cardWarViewModelFactory: ViewModelProvider.Factory
    @Inject
    lateinit var snackbarManager: SnackbarManager
    var snackbar: Snackbar? = null

    /**
     * The delegate reads the factory lazily on first access, so injection must already have filled
     * cardWarViewModelFactory by then.
     */
    private val viewModel: CardWarViewModel by viewModels { cardWarViewModelFactory }

    private val binding by viewBinding(FragmentCardWarBinding::bind)

    override fun onInitView(savedInstanceState: Bundle?) {
        // Placing a bet goes through a fragment method that also dismisses any open snackbar,
        // while deleting a bet goes straight to the view model.
        binding.winBetButton.setup(
            model =
                GameSelectBetButtonView.Model(
                    imageRes = uiCommonR.drawable.blue_chip,
                    nameRes = uiCommonR.string.win,
                ),
            onPlaceBetClick = this::onWinButtonClicked,
            onDeleteClick = viewModel::onWinBetCleared,
        )

        binding.drawBetButton.setup(
            model =
                GameSelectBetButtonView.Model(
                    imageRes = uiCommonR.drawable.green_chip,
                    nameRes = uiCommonR.string.draw,
                ),
            onPlaceBetClick = this::onDrawButtonClicked,
            onDeleteClick = viewModel::onDrawBetCleared,
        )

        // Both in-game actions use one view model entry point and differ only by the integer
        // passed: war sends 2 and give up sends 1.
        binding.warButton.debounceClick { viewModel.onGameAction(2) }
        binding.giveUpButton.debounceClick { viewModel.onGameAction(1) }

        binding.startBtn.debounceClick { startGame() }
    }

    override fun onAttachFragment() {
        // If the parent is not a CardWarHolderFragment, injection is skipped without error and the
        // lateinit fields stay unset, so the first viewModel access would throw.
        val holderFragment = (parentFragment as? CardWarHolderFragment)
        holderFragment?.getCardWarComponent()?.inject(this)
    }

    override fun onObserveData() {
        val betsFlow = viewModel.betsFlow
        val betsLifecycleOwner = viewLifecycleOwner
        // Collection pauses when the view lifecycle drops below STARTED and restarts on return, so
        // the latest bets state is applied again whenever the view comes back.
        betsLifecycleOwner.lifecycleScope.launch {
            betsFlow
                .flowWithLifecycle(betsLifecycleOwner.lifecycle, Lifecycle.State.STARTED)
                .collect { observeBetsState(it) }
        }

        val viewStateFlow = viewModel.viewStateFlow
        val viewStateLifecycleOwner = viewLifecycleOwner
        viewStateLifecycleOwner.lifecycleScope.launch {
            viewStateFlow
                .flowWithLifecycle(viewStateLifecycleOwner.lifecycle, Lifecycle.State.STARTED)
                .collect { observeViewState(it) }
        }
    }

    private fun startGame() {
        // The keyboard is hidden only when some view in the activity currently holds focus.
        requireActivity().currentFocus?.let {
            AndroidUtilities.hideKeyboard(requireContext(), it, 0)
        }
        viewModel.startGame()
    }

    private fun showProgress() = with(binding) {
        progress.isVisible = true
    }

    private fun showBetState() = with(binding) {
        cardWarFlipCard.isInvisible = true
        progress.isGone = true
        betButtonsGroup.isVisible = true
        startBtn.isVisible = true

        // Resetting the card while it is hidden clears the previous round's cards before new bets
        // are placed.
        cardWarFlipCard.reset()
    }

    /**
     * The selection marks which bet type is current, but both buttons always show their own sums.
     * For example, win 10.0 and draw 0.0 give a total of 10.0, which enables start, while both at
     * zero disable it.
     */
    private fun observeBetsState(bets: CardWarBetsModel) = with(binding) {
        when (bets.type) {
            BetType.WIN -> {
                winBetButton.isSelected = true
                drawBetButton.isSelected = false
            }

            BetType.DRAW -> {
                winBetButton.isSelected = false
                drawBetButton.isSelected = true
            }

            BetType.EMPTY -> {
                winBetButton.isSelected = false
                drawBetButton.isSelected = false
            }
            else -> {
            }
        }

        winBetButton.setBet(bets.winSum, bets.currency)
        drawBetButton.setBet(bets.drawSum, bets.currency)

        val totalBet = bets.drawSum + bets.winSum
        startBtn.isEnabled = totalBet > 0.0
    }

    private fun observeViewState(viewState: ViewState) {
        when (viewState) {
            is ViewState.BetState -> showBetState()

            is ViewState.Progress -> showProgress()

            is ViewState.ChooseBet -> showChooseBetSnackbar()

            is ViewState.ActiveGame -> {
                // setConsumed(true) is called only after the active game state has been rendered
                // and its animation started.
                stateActiveGame(viewState.gameModel, viewState.animated)
                viewState.setConsumed(true)
            }

            is ViewState.WarState -> stateWar(viewState.gameModel)

            else -> {
            }
        }
    }

    private fun onDrawButtonClicked() {
        snackbar?.dismiss()
        viewModel.onDrawBetPlaced()
    }

    private fun onWinButtonClicked() {
        snackbar?.dismiss()
        viewModel.onWinBetPlaced()
    }

    private fun showChooseBetSnackbar() {
        // The hint is shown only when the stored snackbar is absent or not on screen, so repeated
        // ChooseBet states do not stack hints.
        if (snackbar?.isShown != true) {
            snackbar = snackbarManager.show(
                model = SnackbarModel(
                    SnackBarType.Info,
                    getString(uiCommonR.string.baccarat_choose_text)
                ),
                fragment = this
            )
        }
    }

    private fun stateActiveGame(gameModel: GameResult, animated: Boolean) = with(binding) {
        cardWarFlipCard.isVisible = true
        // The card is reset before showResult so each result starts from a fresh card, and the war
        // and give up buttons stay hidden in this state.
        cardWarFlipCard.reset()
        progress.isGone = true
        betButtonsGroup.isGone = true
        giveUpButton.isGone = true
        warButton.isGone = true
        startBtn.isGone = true

        cardWarFlipCard.showResult(
            playerCard = gameModel.playerCard,
            opponentCard = gameModel.opponentCard,
            animated = animated
        ) {
            viewModel.onAnimationFinished()
        }
    }

    /**
     * Unlike the active game state, this neither resets the card nor changes its visibility, shows
     * the war and give up buttons, and always animates the result.
     */
    private fun stateWar(gameModel: GameResult) = with(binding) {
        progress.isGone = true
        betButtonsGroup.isGone = true
        giveUpButton.isVisible = true
        warButton.isVisible = true
        startBtn.isGone = true
        cardWarFlipCard.showResult(
            playerCard = gameModel.playerCard,
            opponentCard = gameModel.opponentCard,
            animated = true
        ) {
            viewModel.onAnimationFinished()
        }
    }

    companion object
}
