/*
 * Connects the solitaire board view to SolitaireGameViewModel. Board events and button taps are
 * forwarded to the view model, and five state flows coming back from it drive the board's
 * visibility, the loading indicator, input enabling, the action buttons and the concede dialog.
 * Dependencies come from the parent SolitaireFragment's component, so this fragment works only
 * when nested there. Conceding goes through a dialog whose answer returns via listeners keyed by
 * KEY_CAPITULATE.
 */
package org.melvorix.solitaire.presentation.game

import android.os.Bundle
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import dialogs.setFirstButtonClickListener
import dialogs.setSecondButtonClickListener
import javax.inject.Inject
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import models.SolitaireGameSitModel
import org.melvorix.solitaire.R
import org.melvorix.solitaire.databinding.FragmentSolitaireBinding
import org.melvorix.solitaire.presentation.holder.SolitaireFragment
import org.melvorix.ui_common.fragment.BaseFragment
import org.melvorix.ui_common.viewcomponents.viewBinding
import org.melvorix.uikit.components.dialog.AlertType
import org.melvorix.uikit.components.dialog.DialogFields
import org.melvorix.uikit.components.dialog.DialogLauncher
import org.melvorix.uikit.utils.debounce.Interval
import org.melvorix.uikit.utils.debounce.setDebouncedClickListener
import resources.StringResources

class SolitaireGameFragment : BaseFragment(R.layout.fragment_solitaire) {

    override fun onInitView(savedInstanceState: Bundle?) {
        super.onInitView(savedInstanceState)
        // The listeners are registered on every view init, so the dialog's confirm and cancel
        // results reach the view model whenever the dialog is shown.
        setCapitulateDialogListener()

        binding.solitaireView.piles.apply {
            // Uses the same autoMoveCards arguments as btnAutoFinish, so the end-of-card animation
            // hands back into that automatic move.
            setEndCardAnimation {
                autoMoveCards(false, true)
            }
            setEndGame { viewModel.onEndGame() }
            setEndMove { viewModel.onEndMove(moveCard) }
            // These board flows run in the view's lifecycleScope, so they stay active until the
            // view is destroyed.
            checkAutoToHouse.onEach { viewModel.onAutoHouseAvailable(it) }.launchIn(viewLifecycleOwner.lifecycleScope)
            checkAutoFinish.onEach { viewModel.onAutoMoveCard(it) }.launchIn(viewLifecycleOwner.lifecycleScope)
            blockField.onEach { viewModel.onFieldBlocked(it) }.launchIn(viewLifecycleOwner.lifecycleScope)
        }
        binding.solitaireView.onDeckClick = { viewModel.onDeckClick() }
        binding.btnCapitulate.setDebouncedClickListener {
            // The board is reset through setCards before the view model processes the concede tap.
            binding.solitaireView.piles.setCards()
            viewModel.onCapitulateClick()
        }
        binding.btnAutoFinish.setDebouncedClickListener {
            viewModel.onAutoFinishClick()
            binding.solitaireView.piles.autoMoveCards(false, true)
        }
        // Unlike the other buttons, this one has an explicit debounce interval. It passes false as
        // the second argument to autoMoveCards, where auto-finish passes true.
        binding.btnAutoHouse.setDebouncedClickListener(Interval.INTERVAL_500) {
            viewModel.onAutoHouseClick()
            binding.solitaireView.piles.autoMoveCards(false, false)
        }
    }

    override fun attachToParent() {
        (parentFragment as? SolitaireFragment)?.getSolitaireComponent()?.inject(this)
    }

    override fun onObserveData() {
        super.onObserveData()

        // Each flow is collected only while the view lifecycle is at least STARTED and is
        // cancelled with the view. Start and StartShown differ only in the isShown flag passed to
        // initGame.
        viewModel.getGameState().flowWithLifecycle(viewLifecycleOwner.lifecycle)
            .onEach { state ->
                when (state) {
                    is SolitaireGameViewModel.GameState.Update ->
                        showGameWithBet(state.gameSitModel, state.betSum)
                    is SolitaireGameViewModel.GameState.Start ->
                        showGame(state.gameSitModel, state.isRepeat, state.betSum, false)
                    is SolitaireGameViewModel.GameState.StartShown ->
                        showGame(state.gameSitModel, state.isRepeat, state.betSum, true)
                    is SolitaireGameViewModel.GameState.Empty -> hideGame()
                }
            }.launchIn(viewLifecycleOwner.lifecycleScope)

        viewModel.getLoadingState().flowWithLifecycle(viewLifecycleOwner.lifecycle)
            .onEach { show -> showLoading(show) }
            .launchIn(viewLifecycleOwner.lifecycleScope)

        viewModel.getViewsEnabledState().flowWithLifecycle(viewLifecycleOwner.lifecycle)
            .onEach { enable -> enableViews(enable) }
            .launchIn(viewLifecycleOwner.lifecycleScope)

        viewModel.getButtonsState().flowWithLifecycle(viewLifecycleOwner.lifecycle)
            .onEach { state -> setButtons(state) }
            .launchIn(viewLifecycleOwner.lifecycleScope)

        viewModel.getCapitulateDialogState().flowWithLifecycle(viewLifecycleOwner.lifecycle)
            .onEach { visible -> showCapitulateDialog(visible) }
            .launchIn(viewLifecycleOwner.lifecycleScope)
    }

    /**
     * Shows the board, applies the stake and builds the layout from the model, then reports back
     * through onGameShown.
     */
    private fun showGame(
        gameSitModel: SolitaireGameSitModel,
        isRepeat: Boolean,
        betSum: String,
        isShown: Boolean,
    ) {
        binding.solitaireView.isVisible = true
        binding.vEmptyGame.isVisible = false
        binding.solitaireView.betSum = betSum
        binding.solitaireView.initGame(gameSitModel, isRepeat, isShown)
        viewModel.onGameShown()
    }

    private fun hideGame() {
        binding.solitaireView.isVisible = false
        binding.vEmptyGame.isVisible = true
    }

    private fun showGameWithBet(gameSitModel: SolitaireGameSitModel, betSum: String) {
        binding.solitaireView.isVisible = true
        binding.vEmptyGame.isVisible = false
        // Unlike showGame, this refreshes the existing board with updateGame and sets betSum
        // afterwards rather than before.
        binding.solitaireView.updateGame(gameSitModel)
        binding.solitaireView.betSum = betSum
        viewModel.onGameShown()
    }

    private fun showLoading(show: Boolean) {
        binding.progressView.isVisible = show
    }

    private fun enableViews(enable: Boolean) {
        // Disabling the board view blocks card interaction while the view model holds input off.
        binding.solitaireView.isEnabled = enable
    }

    /**
     * Each flag maps one-to-one onto a button, so a button can be visible yet disabled.
     */
    private fun setButtons(state: SolitaireGameViewModel.ButtonsState) = with(binding) {
        btnAutoHouse.isEnabled = state.autoHouseEnabled
        btnCapitulate.isEnabled = state.capitulateEnabled
        btnAutoFinish.isEnabled = state.autoFinishEnabled
        btnAutoHouse.isVisible = state.autoHouseVisible
        btnAutoFinish.isVisible = state.autoFinishVisible
        btnCapitulate.isVisible = state.capitulateVisible
    }

    private fun setCapitulateDialogListener() {
        setFirstButtonClickListener(KEY_CAPITULATE) { viewModel.onCapitulateConfirmed() }
        setSecondButtonClickListener(KEY_CAPITULATE) { viewModel.onCapitulateCanceled() }
    }

    private fun showCapitulateDialog(show: Boolean) {
        // Only a true value opens the dialog. A false value does nothing here, and the dialog
        // closes through its own buttons.
        if (show) {
            actionDialogManager.show(
                DialogFields(
                    getString(StringResources.are_you_sure),
                    getString(StringResources.durak_concede_message),
                    getString(StringResources.concede),
                    getString(StringResources.cancel),
                    requestKey = KEY_CAPITULATE,
                    alertType = AlertType.INFO
                ),
                childFragmentManager
            )
        }
    }

    private val binding: FragmentSolitaireBinding by viewBinding(FragmentSolitaireBinding::bind)
    /**
     * The viewModels delegate is lazy, so the factory is read on first access. That access must
     * come after attachToParent has injected it.
     */
    private val viewModel: SolitaireGameViewModel by viewModels(factoryProducer = { viewModelFactory })

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    @Inject
    lateinit var actionDialogManager: DialogLauncher

    companion object {

        /**
         * The request key shared by the concede dialog and both result listeners. All three must
         * use the same value for answers to arrive.
         */
        private const val KEY_CAPITULATE = "CAPITULATE_GAME_CODE"
    }
}
