/*
 * Hosts the lottery bonus game view and connects it to LotteryGameViewModel. Dependencies come
 * from the parent holder fragment, and the view model is built from the injected factory. The
 * view's selection and completion callbacks go to the view model. Two flows come back while the
 * view is at least STARTED: states reset the board, toggle input or show the info dialog, and
 * events deliver the prize or toggle input. The lottery view's own state is saved into the
 * fragment bundle under one key and restored after the view state is restored.
 */
package org.melvorix.bonus_games.impl.lottery.presentation.game

import android.os.Bundle
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import bonus.LayoutResources
import common.StringResources
import databinding.FragmentLotteryBinding
import di.LotteryGameHost
import javax.inject.Inject
import kotlinx.coroutines.launch
import model.LotteryResult
import org.melvorix.bonus_games.impl.lottery.presentation.holder.LotteryHolderFragment
import org.melvorix.bonus_games.impl.lottery.presentation.views.LotteryViewListener
import org.melvorix.ui_common.fragment.BaseFragment
import org.melvorix.ui_common.fragment.addBackPressedCallback
import org.melvorix.ui_common.viewcomponents.viewBinding
import org.melvorix.ui_common.viewmodel.core.ViewModelFactory
import org.melvorix.uikit.components.dialog.AlertType
import org.melvorix.uikit.components.dialog.DialogFields
import org.melvorix.uikit.components.dialog.DialogLauncher
import utils.FragmentUtils

class LotteryGameFragment : BaseFragment(LayoutResources.fragment_lottery) {

    /**
     * Read lazily by the viewModels delegate, so it must be injected before viewModel is first
     * touched in onInitView.
     */
    @Inject
    lateinit var lotteryViewModelFactory: LotteryGameHost.LotteryViewModelFactory

    @Inject
    lateinit var actionDialogManager: DialogLauncher

    /**
     * Owner is this fragment, so the view model lives as long as this fragment.
     */
    private val viewModel: LotteryGameViewModel by viewModels(
        ownerProducer = { this },
        factoryProducer = { ViewModelFactory(FragmentUtils.viewModelOwner(this), lotteryViewModelFactory) },
    )

    private val binding: FragmentLotteryBinding by viewBinding(FragmentLotteryBinding::bind)

    override fun onInitView(savedInstanceState: Bundle?) {
        super.onInitView(savedInstanceState)
        addBackPressedCallback(this, viewModel::onBackPressed)
        // Input stays off until an Enable event or a SetEnabled(true) state arrives.
        setViewEnabled(false)
        binding.lottery.setListener(object : LotteryViewListener {
            override fun onItemSelected(type: Int) = viewModel.onItemSelected(type)

            override fun onCompleted() = viewModel.onCompleted()
        })
    }

    /**
     * Injection only happens when the parent is a LotteryHolderFragment; with any other parent the
     * lateinit fields stay unset.
     */
    override fun inject() {
        (parentFragment as? LotteryHolderFragment)?.getLotteryGameHost()?.inject(this)
    }

    override fun onObserveData() {
        super.onObserveData()
        // Both collectors use the view lifecycle, so they pause below STARTED, restart on start
        // and end with the view.
        val minActiveState = Lifecycle.State.STARTED
        val uiState = viewModel.getUiState()
        val stateOwner = viewLifecycleOwner
        stateOwner.lifecycleScope.launch {
            uiState.flowWithLifecycle(stateOwner.lifecycle, minActiveState).collect { state ->
                when (state) {
                    is LotteryGameViewModel.UiState.Reset -> binding.lottery.reset()
                    is LotteryGameViewModel.UiState.SetEnabled -> setViewEnabled(state.enabled)
                    is LotteryGameViewModel.UiState.ShowInfoDialog -> showInfoDialog()
                }
            }
        }
        val uiEvent = viewModel.getUiEvent()
        val eventOwner = viewLifecycleOwner
        eventOwner.lifecycleScope.launch {
            // Any event other than ShowResult or Enable disables input.
            uiEvent.flowWithLifecycle(eventOwner.lifecycle, minActiveState).collect { state ->
                when (state) {
                    is LotteryGameViewModel.UiEvent.ShowResult -> applyResult(state.result)
                    is LotteryGameViewModel.UiEvent.Enable -> setViewEnabled(true)
                    else -> setViewEnabled(false)
                }
            }
        }
    }

    private fun applyResult(data: LotteryResult) {
        // The completion callback is empty; nothing runs here once the prize is shown.
        binding.lottery.setPrize(data.prize) {}
    }

    private fun setViewEnabled(value: Boolean) {
        binding.lottery.setGameEnabled(value)
    }

    private fun showInfoDialog() {
        val fields = org.melvorix.uikit.components.dialog.DialogFields(
            title = getString(StringResources.game_lottery_dialog_title),
            message = getString(StringResources.game_lottery_dialog),
            positiveButtonText = getString(StringResources.ok_new),
            alertType = org.melvorix.uikit.components.dialog.AlertType.INFO,
        )

        // Uses the child fragment manager, so the dialog belongs to this fragment.
        actionDialogManager.showWithTag(fields, childFragmentManager)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Any exception from reading the binding or saving the view state is swallowed, leaving
        // the key absent from the bundle.
        runCatching {
            outState.putBundle(BONUS_LOTTERY, binding.lottery.saveState())
        }
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        // With no saved bundle, such as on first creation, nothing is restored.
        val state = savedInstanceState?.getBundle(BONUS_LOTTERY) ?: return
        binding.lottery.restoreState(state)
    }

    companion object {
        /**
         * The same key is used by both save and restore.
         */
        private const val BONUS_LOTTERY = "_lottery"
    }
}
