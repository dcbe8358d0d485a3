/*
 * Shows the provably fair dice game and passes the player's input to
 * ProvablyFairDiceGameViewModel. onInitView builds one button per entry of CHANCES and wires the
 * stake field and the roll and statistic buttons. onObserveData collects six state flows and the
 * notification flow while the view is at least started, and each handle method redraws its part of
 * the layout. The view model itself comes from defaultViewModelProviderFactory, so
 * injectDependencies must have set viewModelFactory before viewModel is first read.
 */
package org.melvorix.provably_fair_dice.game.presentation

import android.os.Bundle
import android.text.format.DateFormat
import android.widget.Button
import androidx.core.os.bundleOf
import androidx.core.view.children
import androidx.core.widget.doAfterTextChanged
import androidx.fragment.app.createViewModelLazy
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.lifecycleScope
import app.games.router.ProvablyFairDiceStatisticScreen
import com.melvorix.onexcore.utils.MoneyFormatter
import com.melvorix.onexcore.utils.ValueType
import components.FragmentUtils
import coreresources.R
import javax.inject.Inject
import kotlinx.coroutines.launch
import org.melvorix.core.domain.StatusBetEnum
import org.melvorix.core.presentation.holder.findGamesCoreDependencies
import org.melvorix.provably_fair_dice.game.di.DaggerProvablyFairDiceGameComponent
import org.melvorix.provably_fair_dice.game.di.ProvablyFairDiceGameComponent
import org.melvorix.ui_common.fragment.BaseFragment
import org.melvorix.ui_common.snackbar.SnackbarManager
import org.melvorix.ui_common.viewcomponents.viewBinding
import org.melvorix.ui_common.viewmodel.core.ViewModelFactory
import org.melvorix.uikit.components.snackbar.SnackBarType
import org.melvorix.uikit.components.snackbar.SnackbarModel
import org.melvorix.uikit.utils.debounce.setDebouncedOnClickListener

/**
 * Provably fair dice, opened by its game's name rather than with a bonus: the account and its balance, the stake,
 * the chance picked, the roll button, the last roll with its time and win, and the statistic of rolls.
 */
class ProvablyFairDiceGameFragment : BaseFragment(R.layout.fragment_provably_fair_dice) {

    @Inject
    lateinit var viewModelFactory: ProvablyFairDiceGameComponent.ViewModelFactory

    @Inject
    lateinit var snackbarManager: SnackbarManager

    /**
     * Wraps the injected assisted factory, whose create takes a SavedStateHandle, as the
     * fragment's default provider factory.
     */
    override val defaultViewModelProviderFactory: ViewModelProvider.Factory get() = ViewModelFactory(this, viewModelFactory)

    private val ownerDelegate: Lazy<ViewModelStoreOwner> = lazy(LazyThreadSafetyMode.NONE, ViewModelStoreOwnerProducer(FragmentProducer(this)))

    private val viewModel: ProvablyFairDiceGameViewModel by createViewModelLazy(
        ProvablyFairDiceGameViewModel::class,
        ViewModelStoreProducer(ownerDelegate),
        CreationExtrasProducer(null, ownerDelegate),
        ViewModelFactoryProducer(this, ownerDelegate)
    )

    private val binding by viewBinding(ViewBindingFactory)

    override fun injectDependencies() {
        // Creates a new component for this fragment and fills the two injected fields.
        DaggerProvablyFairDiceGameComponent.factory().create(findGamesCoreDependencies()).inject(this)
    }

    override fun onInitView(savedInstanceState: Bundle?) {
        // The buttons are added in CHANCES order, which handleBetState relies on when it matches a
        // child's index to a chance.
        ProvablyFairDiceGameViewModel.CHANCES.forEach { chance ->
            binding.chances.addView(Button(requireContext()).apply {
                text = getString(R.string.provably_fair_dice_chance, chance)
                setDebouncedOnClickListener { viewModel.onChanceSelected(chance) }
            })
        }
        // Text that does not parse as a number, including an empty field, sends a stake of 0.0.
        binding.betSumInput.doAfterTextChanged { viewModel.onBetSumChanged(it.toString().toDoubleOrNull() ?: 0.0) }
        // The debounced listener guards against rapid taps, and the view model also ignores a roll
        // while one is running.
        binding.rollButton.setDebouncedOnClickListener { viewModel.onRollClicked() }
        binding.statisticButton.setDebouncedOnClickListener { FragmentUtils.router(this).navigateTo(ProvablyFairDiceStatisticScreen()) }
    }

    override fun onObserveData() {
        val owner = viewLifecycleOwner
        // Each flow is collected in its own child coroutine of the view lifecycle scope, so every
        // collector ends when the view is destroyed.
        owner.lifecycleScope.launch {
            // Every collector is given Lifecycle.State.STARTED, so it is tied to the view being at
            // least started.
            launch { viewModel.getBalanceState().observeWithLifecycleCoroutine7(owner, Lifecycle.State.STARTED, BalanceStateHandler(this@ProvablyFairDiceGameFragment)) }
            launch { viewModel.getBetState().observeWithLifecycleCoroutine7(owner, Lifecycle.State.STARTED, BetStateHandler(this@ProvablyFairDiceGameFragment)) }
            launch { viewModel.getGameState().observeWithLifecycleCoroutine7(owner, Lifecycle.State.STARTED, GameStateHandler(this@ProvablyFairDiceGameFragment)) }
            launch { viewModel.getTimerState().observeWithLifecycleCoroutine7(owner, Lifecycle.State.STARTED, TimerStateHandler(this@ProvablyFairDiceGameFragment)) }
            launch { viewModel.getUiState().observeWithLifecycleCoroutine7(owner, Lifecycle.State.STARTED, UiStateHandler(this@ProvablyFairDiceGameFragment)) }
            launch { viewModel.getUserInfoState().observeWithLifecycleCoroutine7(owner, Lifecycle.State.STARTED, UserInfoStateHandler(this@ProvablyFairDiceGameFragment)) }
            launch { viewModel.getNotifications().observeLifecycleCoroutine7(owner, Lifecycle.State.STARTED, NotificationHandler(this@ProvablyFairDiceGameFragment)) }
        }
    }

    internal fun handleBalanceState(state: ProvablyFairDiceGameViewModel.BalanceState) {
        binding.balance.text = MoneyFormatter.format(state.money, state.currency)
    }

    internal fun handleBetState(state: ProvablyFairDiceGameViewModel.BetState) {
        // This assumes the chances container holds only the buttons from onInitView. Child i is
        // selected when CHANCES[i] equals the chosen chance, so with chance 50 the third button is
        // selected.
        binding.chances.children.forEachIndexed { index, button -> button.isSelected = ProvablyFairDiceGameViewModel.CHANCES[index] == state.chance }
        // The possible win is stake × 99 / chance from BetState. For example, a stake of 10 at
        // chance 50 gives 19.8.
        binding.possibleWin.text = getString(R.string.provably_fair_dice_possible_win, state.chance, MoneyFormatter.format(state.possibleWin, ValueType.LIMIT))
    }

    internal fun handleGameState(state: ProvablyFairDiceGameViewModel.GameState) {
        // Before any roll, roll is null and the result text stays as it is.
        val roll = state.roll ?: return
        binding.result.text = when (state.status) {
            // Only WIN shows the win sum. Every other status uses the losing text with the roll
            // alone.
            StatusBetEnum.WIN -> getString(R.string.provably_fair_dice_rolled_win, roll, MoneyFormatter.format(state.winSum, ValueType.LIMIT))
            else -> getString(R.string.provably_fair_dice_rolled_lose, roll)
        }
    }

    internal fun handleTimerState(state: ProvablyFairDiceGameViewModel.TimerState) {
        // The time is shown in 24-hour form, and a null time clears the text.
        binding.rolledAt.text = state.rolledAt?.let { DateFormat.format("HH:mm:ss", it) }
    }

    internal fun handleUiState(state: ProvablyFairDiceGameViewModel.UiState) {
        // The roll button is disabled from the moment a roll starts until the server answers or
        // the request fails.
        binding.rollButton.isEnabled = !state.rolling
    }

    internal fun handleUserInfoState(state: ProvablyFairDiceGameViewModel.UserInfoState) {
        binding.account.text = state.accountName
    }

    internal fun handleNotification(notification: ProvablyFairDiceGameViewModel.Notification) {
        val title = when (notification) {
            ProvablyFairDiceGameViewModel.Notification.NotEnoughMoney -> getString(R.string.not_enough_money)
            is ProvablyFairDiceGameViewModel.Notification.Error -> notification.message
        }
        // Both kinds of notification appear as an Info snackbar that shows only a title.
        snackbarManager.show(SnackbarModel(type = SnackBarType.Info, title = title), this)
    }

    companion object {
        private const val GAME_NAME = "GAME_NAME"

        /**
         * Stores the game name in the arguments under GAME_NAME.
         */
        fun newInstance(gameName: String) = ProvablyFairDiceGameFragment().apply { arguments = bundleOf(GAME_NAME to gameName) }
    }
}
