/*
 * Shows the user's game balance inside a game screen and routes balance-related dialogs between
 * the view and OnexGameBalanceViewModel. The view model pushes one-shot actions, selector enabled
 * state and loading state as flows, and the fragment renders each one: it updates the balance
 * widget, toggles the shimmer, or opens a dialog in its child fragment manager. Dialog outcomes
 * come back as fragment results under the request keys in the companion object, and each outcome
 * is forwarded to a matching view model callback. Dependencies must be injected by the parent game
 * holder before the view model is first used.
 */
package org.melvorix.core.presentation.balance

import android.os.Bundle
import android.view.View
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import com.melvorix.balance.change_balance.dialog.ChangeBalanceDialog
import com.melvorix.onexuser.domain.balance.model.Balance
import com.melvorix.onexuser.domain.balance.model.BalanceType
import coreresources.R
import databinding.OnexGameBalanceFragmentBinding
import di.GameComponent
import dialogs.FragmentResults
import javax.inject.Inject
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import org.melvorix.core.presentation.holder.OnexGamesHolderFragment as GameHolderFragment
import org.melvorix.ui_common.fragment.BaseFragment
import org.melvorix.ui_common.utils.StatusBarUtils
import org.melvorix.ui_common.utils.observeFragmentResult
import org.melvorix.ui_common.viewcomponents.viewBinding
import org.melvorix.ui_common.viewmodel.core.ViewModelFactory
import org.melvorix.uikit.components.dialog.AlertType
import org.melvorix.uikit.components.dialog.DialogFields
import org.melvorix.uikit.components.dialog.DialogLauncher
import uiresources.AttrResources
import uiresources.StringResources
import utils.FragmentUtils

class OnexGameBalanceFragment : BaseFragment(R.layout.onex_game_balance_fragment) {
    val binding by viewBinding(OnexGameBalanceFragmentBinding::bind)

    @Inject
    lateinit var mainGameViewModelFactory: GameComponent.Factory

    @Inject
    lateinit var actionDialogManager: DialogLauncher

    /**
     * Injection happens only when the parent is a GameHolderFragment whose gameComponent is
     * non-null; otherwise both lateinit fields stay unset, and building the view model later
     * throws UninitializedPropertyAccessException.
     */
    override fun injectDependencies() {
        (parentFragment as? GameHolderFragment)?.gameComponent?.inject(this)
    }

    override fun setStatusBarColor() {
        activity?.window?.let {
            StatusBarUtils.applyColor(it, requireContext(), AttrResources.black, android.R.attr.statusBarColor, true)
        }
    }

    /**
     * Created lazily on first access, which happens in onViewCreated, so the injected factory must
     * already be set by then.
     */
    val viewModel: OnexGameBalanceViewModel by viewModels {
        ViewModelFactory(FragmentUtils.getRouter(this), mainGameViewModelFactory)
    }

    /**
     * The flows are subscribed and all three result listeners are registered before
     * onViewInitialized is called. Any action or dialog the view model triggers from that call
     * therefore already has a collector and a listener.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel.onInitView()
        binding.onexGameBalance.onBalanceClicked = {
            viewModel.onBalanceClicked()
        }
        subscribeOnVM()
        initUnsufficientBonusAccountDialogListener()
        initChangeBalanceDialogListener()
        initShowErrorPaymentBonusBalanceDialogListener()
        viewModel.onViewInitialized()
    }

    private fun subscribeOnVM() {
        // flowWithLifecycle pauses collection below STARTED, so dialogs are not opened while the
        // fragment is stopped. Using the view lifecycle scope cancels all three collectors when
        // the view is destroyed.
        viewModel.observeViewActions().flowWithLifecycle(viewLifecycleOwner.lifecycle, Lifecycle.State.STARTED)
            .onEach { state ->
                when (state) {
                    is OnexGameBalanceViewModel.BalanceAction.OpenChangeBalanceDialog -> openChangeBalanceDialog(
                        bonusAccountAllowed = state.bonusAccountAllowed
                    )
                    is OnexGameBalanceViewModel.BalanceAction.UpdateBalance -> {
                        setBalance(state.balance)
                    }
                    is OnexGameBalanceViewModel.BalanceAction.ShowChangeAccountDialog -> {
                        showChangeBalanceAccountDialog()
                    }
                    is OnexGameBalanceViewModel.BalanceAction.ShowBonusNotAllowedDialog -> {
                        showBonusAccountNotAllowedDialog()
                    }
                    is OnexGameBalanceViewModel.BalanceAction.ShowNotEnoughMoneyDialog -> {
                        showNotEnoughMoneyDialog()
                    }
                }
            }.launchIn(viewLifecycleOwner.lifecycleScope)

        viewModel.observeBalanceSelectorState().flowWithLifecycle(viewLifecycleOwner.lifecycle, Lifecycle.State.STARTED)
            .onEach { state ->
                handleBalanceSelectorState(state)
            }.launchIn(viewLifecycleOwner.lifecycleScope)

        viewModel.observeLoadingState().flowWithLifecycle(viewLifecycleOwner.lifecycle, Lifecycle.State.STARTED)
            .onEach { state ->
                when (state) {
                    is OnexGameBalanceViewModel.LoadingState.Loading -> {
                        setShimmerVisible(state.show)
                    }
                }
            }.launchIn(viewLifecycleOwner.lifecycleScope)
    }

    /**
     * Swaps the shimmer and the balance widget. With show = true the shimmer animates and the
     * balance is hidden; with false the animation stops and the balance reappears.
     */
    private fun setShimmerVisible(show: Boolean) {
        if (show) binding.balanceShimmer.startShimmer() else binding.balanceShimmer.stopShimmer()
        binding.balanceShimmer.isVisible = show
        binding.onexGameBalance.isVisible = !show
    }

    /**
     * Only the enabled flag is applied; a disabled widget still displays its current balance.
     */
    fun handleBalanceSelectorState(
        state: OnexGameBalanceViewModel.BalanceSelectorState
    ) {
        binding.onexGameBalance.setEnabled(state.enabled)
    }

    private fun setBalance(balance: Balance) {
        binding.onexGameBalance.setBalance(balance)
    }

    /**
     * The dialog is bound to the GAMES balance type. Its choice comes back under
     * REQUEST_CHANGE_BALANCE_DIALOG_KEY, which initChangeBalanceDialogListener reads.
     */
    private fun openChangeBalanceDialog(bonusAccountAllowed: Boolean) {
        ChangeBalanceDialog.show(
            balanceType = BalanceType.GAMES,
            fragmentManager = childFragmentManager,
            bonusAccountAllowed = bonusAccountAllowed,
            requestKey = REQUEST_CHANGE_BALANCE_DIALOG_KEY
        )
    }

    private fun initChangeBalanceDialogListener() {
        // A result is ignored if the bundle lacks the item key or holds a value that does not cast
        // to Balance.
        observeFragmentResult(REQUEST_CHANGE_BALANCE_DIALOG_KEY) { bundle ->
            if (bundle.containsKey(RESULT_ON_ITEM_SELECTED_LISTENER_KEY)) {
                val balance = bundle.getSerializable(RESULT_ON_ITEM_SELECTED_LISTENER_KEY) as? Balance
                if (balance != null) {
                    // The widget is updated locally before the view model is told, so the new
                    // balance shows without waiting for an UpdateBalance action.
                    setBalance(balance)
                    viewModel.onBalanceChanged(balance)
                }
            }
        }
    }

    fun initUnsufficientBonusAccountDialogListener() {
        // Only the first (OK) button of the bonus-not-allowed dialog is handled, because that
        // dialog sets only requestKey.
        FragmentResults.onFirstButtonClick(this, REQUEST_UNSUFFICIENT_BONUS_ACCOUNT_KEY) {
            viewModel.onBonusAccountNotAllowedConfirmed()
        }
    }

    // The change-account dialog reports its second button and its first button separately.
    fun initShowErrorPaymentBonusBalanceDialogListener() {
        // Both buttons share REQUEST_CHANGE_ACCOUNT_KEY. The second button means "change account"
        // and the first means acknowledging the error.
        FragmentResults.onSecondButtonClick(this, REQUEST_CHANGE_ACCOUNT_KEY) {
            viewModel.onChangeAccountClicked()
        }
        FragmentResults.onFirstButtonClick(this, REQUEST_CHANGE_ACCOUNT_KEY) {
            viewModel.onErrorPaymentBonusBalanceConfirmed()
        }
    }

    /**
     * No result key is set, so closing this dialog reaches none of the registered listeners and
     * the view model is not notified.
     */
    fun showNotEnoughMoneyDialog() {
        actionDialogManager.showWithTag(
            DialogFields(
                title = getString(StringResources.not_enough_money),
                message = getString(StringResources.insufficient_bonus_balance_for_increase_dialog_body),
                positiveButtonText = getString(StringResources.ok),
                alertType = AlertType.WARNING
            ),
            childFragmentManager
        )
    }

    /**
     * Setting requestKey alone is what routes both button clicks to the listeners in
     * initShowErrorPaymentBonusBalanceDialogListener.
     */
    fun showChangeBalanceAccountDialog() {
        actionDialogManager.showWithTag(
            DialogFields(
                title = getString(StringResources.change_balance_account),
                message = getString(StringResources.not_enough_money_bonus_balance_message),
                positiveButtonText = getString(StringResources.ok),
                negativeButtonText = getString(StringResources.change_balance_account),
                requestKey = REQUEST_CHANGE_ACCOUNT_KEY,
                alertType = AlertType.WARNING
            ),
            childFragmentManager
        )
    }

    fun showBonusAccountNotAllowedDialog() {
        actionDialogManager.showWithTag(
            DialogFields(
                title = getString(StringResources.attention),
                message = getString(
                    StringResources.game_not_allowed_from_bonus_account_warning_message
                ),
                positiveButtonText = getString(StringResources.ok_new),
                requestKey = REQUEST_UNSUFFICIENT_BONUS_ACCOUNT_KEY,
                alertType = AlertType.WARNING
            ),
            childFragmentManager
        )
    }

    /**
     * Each dialog and its listener must use the same key string; if only one side changes, clicks
     * stop reaching the view model.
     */
    companion object {
        private const val REQUEST_CHANGE_BALANCE_DIALOG_KEY = "REQUEST_CHANGE_BALANCE_DIALOG_KEY"
        private const val RESULT_ON_ITEM_SELECTED_LISTENER_KEY = "RESULT_ON_ITEM_SELECTED_LISTENER_KEY"
        private const val REQUEST_CHANGE_ACCOUNT_KEY = "CHANGE_ACCOUNT_REQUEST_KEY"
        private const val REQUEST_UNSUFFICIENT_BONUS_ACCOUNT_KEY =
            "CHANGE_BONUS_ACCOUNT_TO_PRIMARY_REQUEST_KEY"
    }
}
