/*
 * Drives the stake-entry screen for a single fin bet: it wires the step input, the balance block,
 * the tax block and the possible-payout text to SimpleBetViewModel and renders whatever state that
 * view model emits. User input flows one way, from widget listeners into view model calls, and the
 * results come back as six flows that are collected while the view is at least STARTED. Dialogs
 * for changing the balance, payment errors and an already existing bet are shown through the child
 * fragment manager. Their answers come back as fragment results keyed by the companion constants
 * and are turned into further view model calls. The bet model arrives through newInstance and must
 * be readable before initDependencies builds the component, because the component is created from
 * it.
 */
package org.melvorix.feature.fin_bet.impl.makebet.presentation.fragment

import analytics.BetAnalytics
import android.os.Bundle
import android.view.View
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import arguments.RestoreTypeArgument
import com.melvorix.onexcore.utils.MoneyFormatter
import com.melvorix.onexcore.utils.ValueType
import com.melvorix.onexuser.domain.balance.model.Balance
import com.melvorix.onexuser.domain.balance.model.BalanceType
import component.SimpleBetDependencies
import di.ComponentProvider
import di.FragmentUtils
import dialogs.FragmentResults
import javax.inject.Inject
import kotlinx.coroutines.launch
import org.melvorix.feature.fin_bet.impl.databinding.FinBetFragmentSimpleBetBinding
import org.melvorix.feature.fin_bet.impl.domain.model.FinBetInfoModel
import org.melvorix.feature.fin_bet.impl.makebet.presentation.viewmodel.BaseMakeBetViewModel
import org.melvorix.feature.fin_bet.impl.makebet.presentation.viewmodel.BetExistErrorEvent
import org.melvorix.feature.fin_bet.impl.makebet.presentation.viewmodel.PaymentErrorEvent
import org.melvorix.feature.fin_bet.impl.makebet.presentation.viewmodel.SimpleBetViewModel
import org.melvorix.ui_common.router.ScreensProvider
import org.melvorix.ui_common.utils.closeScreen
import org.melvorix.ui_common.viewcomponents.viewBinding
import org.melvorix.ui_common.viewcomponents.views.StepInputView
import org.melvorix.ui_common.viewmodel.core.ViewModelFactory
import org.melvorix.uikit.components.dialog.AlertType
import org.melvorix.uikit.components.dialog.DialogFields
import org.melvorix.uikit.components.dialog.DialogLauncher
import resources.StringResources

class SimpleBetFragment : BaseMakeBetFragment(finbet.R.layout.fin_bet_fragment_simple_bet) {
    val binding by viewBinding(FinBetFragmentSimpleBetBinding::bind)

    @Inject
    lateinit var betAnalytics: BetAnalytics
    @Inject
    lateinit var screensProvider: ScreensProvider
    @Inject
    lateinit var viewModelFactory: ViewModelFactory
    @Inject
    lateinit var actionDialogManager: DialogLauncher

    /**
     * Written by newInstance and read by initDependencies, which passes it as the model when
     * creating the component.
     */
    private var finBetInfoModel by RestoreTypeArgument<FinBetInfoModel>(
        key = EXTRA_BET_INFO,
    )

    /**
     * The lazy delegate reads viewModelFactory only on first access, so the injection done in
     * initDependencies has to happen before any code touches viewModel.
     */
    private val viewModel by viewModels<SimpleBetViewModel> { viewModelFactory }

    // Looks up the screen's component factory registered in the application and injects this fragment.
    override fun initDependencies() {
        val application = requireActivity().application
        // Each safe cast and safe call turns any missing link into null. That covers an
        // application that is not a ComponentProvider, no factory registered for
        // SimpleBetDependencies, or a factory of another type, and all of these end in the
        // exception below.
        val dependencies = (application as? ComponentProvider)
            ?.componentFactories()
            ?.get(SimpleBetDependencies::class.java)
            ?.get() as? SimpleBetDependencies
        if (dependencies != null) {
            dependencies
                .create(
                    router = FragmentUtils.getRouter(this),
                    model = finBetInfoModel,
                    coefViewPrefs = BaseMakeBetFragment.parentComponent(this).coefViewPrefsProvider().coefViewPrefs(),
                )
                .inject(this)
            return
        }
        throw IllegalStateException("Cannot create dependency ${SimpleBetDependencies::class.java}")
    }

    /**
     * Exposes the inner etStep field found inside the step input widget, not the widget itself.
     */
    override val stepInputView: View
        get() = binding.stepInputView.findViewById(org.melvorix.ui_common.R.id.etStep)

    override fun onInitView(savedInstanceState: Bundle?) {
        super.onInitView(savedInstanceState)

        binding.balanceView.setAddDepositClickListener {
            viewModel.onRefillBalanceClick()
        }

        // Every text change is forwarded straight to onValuesChanged. The config passes 13 as
        // intEntries and 2 as accuracyFloatEntries.
        binding.stepInputView.setTextChangeListener(
            textChangeConfig = StepInputView.TextChangeConfig(
                intEntries = 13,
                accuracyFloatEntries = 2,
            ),
            onTextChange = viewModel::onValuesChanged,
        )

        binding.stepInputView.setActionCLickListener {
            viewModel.onActionClick()
        }

        binding.stepInputView.setStepUpClickListener {
            viewModel.onStepUpClick()
        }

        binding.stepInputView.setStepDownClickListener {
            viewModel.onStepDownClick()
        }

        registerChangeBalanceListener()
        registerPaymentDialogListener()
        initBetExistDialogListener()

        // The payment dialog is shown with this same key as its view tag, so a positive answer in
        // that dialog goes back into onRefillBalanceClick.
        FragmentResults.setResultListener(this, REQUEST_OPEN_PAYMENT_DIALOG, viewModel::onRefillBalanceClick)
    }

    override fun onObserveData() {
        super.onObserveData()

        // Each flow gets its own coroutine in the view lifecycle scope. flowWithLifecycle stops
        // collection below STARTED and resumes it on return, and everything is cancelled when the
        // view is destroyed.
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.balanceStateFlow().flowWithLifecycle(
                viewLifecycleOwner.lifecycle,
                Lifecycle.State.STARTED,
            ).collect(::handleBalanceStates)
        }

        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.taxStateFlow().flowWithLifecycle(
                viewLifecycleOwner.lifecycle,
                Lifecycle.State.STARTED,
            ).collect(::handleTaxesState)
        }

        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.betSumInputStateFlow().flowWithLifecycle(
                viewLifecycleOwner.lifecycle,
                Lifecycle.State.STARTED,
            ).collect(::handleBetInputStates)
        }

        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.navigationActionFlow().flowWithLifecycle(
                    viewLifecycleOwner.lifecycle,
                    Lifecycle.State.STARTED,
                ).collect(::handleNavigationActions)
        }

        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.eventFlow().flowWithLifecycle(
                    viewLifecycleOwner.lifecycle,
                    Lifecycle.State.STARTED,
                ).collect(::handleEvents)
        }

        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.possiblePayoutStateFlow().flowWithLifecycle(
                viewLifecycleOwner.lifecycle,
                Lifecycle.State.STARTED,
            ).collect(::handlePossiblePayoutState)
        }
    }

    private fun handleBalanceStates(balanceState: SimpleBetViewModel.BalanceState) {
        // Only Hidden removes the block. Loading keeps it shown with the loader on, and Content
        // turns the loader off and fills in the balance.
        binding.balanceView.isVisible = balanceState !is SimpleBetViewModel.BalanceState.Hidden

        setBalanceLoading(balanceState is SimpleBetViewModel.BalanceState.Loading)
        when (balanceState) {
            SimpleBetViewModel.BalanceState.Hidden,
            SimpleBetViewModel.BalanceState.Loading,
            -> Unit

            is SimpleBetViewModel.BalanceState.Content -> {
                setUpBalance(balanceState.balance, balanceState.changeBalanceAvailable)
            }
        }
    }

    private fun setBalanceLoading(loading: Boolean) {
        if (loading) {
            binding.balanceView.showLoading()
        } else {
            binding.balanceView.hideLoading()
        }
    }

    /**
     * The only action is OpenChangeBalance. Its balance type is handed to the change-balance
     * dialog.
     */
    private fun handleNavigationActions(navigationAction: SimpleBetViewModel.NavigationAction) {
        when (navigationAction) {
            is SimpleBetViewModel.NavigationAction.OpenChangeBalance -> {
                openChangeBalance(navigationAction.balanceType)
            }
        }
    }

    private fun handleEvents(event: BaseMakeBetViewModel.Event) {
        // The shared handler receives this screen's lambda for the two error events it can show
        // dialogs for.
        super.handleCommonEvents(event) {
            when (event) {
                is PaymentErrorEvent -> showPaymentDialog(event.message)
                is BetExistErrorEvent -> showBetExistDialog(event.message)
            }
        }
        // Called after every event, whichever branch handled it, so the view model learns that the
        // event was consumed.
        viewModel.onEventHandled()
    }

    private fun handleBetInputStates(betSumInputState: SimpleBetViewModel.BetSumInputState) {
        // Disabled turns off the actions and hides the step buttons, then returns early. The
        // Disabled branch in the when below exists only to keep it exhaustive.
        if (betSumInputState is SimpleBetViewModel.BetSumInputState.Disabled) {
            binding.stepInputView.apply {
                setActionsEnabled(false)
                setVisibilityStepButtons(false)
            }
            return
        }

        when (betSumInputState) {
            is SimpleBetViewModel.BetSumInputState.Enabled.Idle -> {
                binding.stepInputView.apply {
                    setUnderInputHintText(betSumInputState.hint.toSpannable(requireContext()))
                    setActionsEnabled(betSumInputState.actionsEnabled)
                    setStepUpEnabled(betSumInputState.stepUpEnabled)
                    setStepDownEnabled(betSumInputState.stepDownEnabled)
                }
            }

            is SimpleBetViewModel.BetSumInputState.Enabled.WithValue -> {
                binding.stepInputView.apply {
                    setUnderInputHintText(betSumInputState.hint.toSpannable(requireContext()))
                    setActionsEnabled(betSumInputState.actionsEnabled)
                    setStepUpEnabled(betSumInputState.stepUpEnabled)
                    setStepDownEnabled(betSumInputState.stepDownEnabled)
                    // Only WithValue overwrites the field text and decides whether the step
                    // buttons are visible.
                    setText(betSumInputState.value)
                    setVisibilityStepButtons(betSumInputState.visibilityStepButtons)
                }
            }

            SimpleBetViewModel.BetSumInputState.Disabled -> Unit
        }
    }

    private fun handlePossiblePayoutState(possiblePayoutState: SimpleBetViewModel.PossiblePayoutState) {
        // The shimmer is hidden in every handled branch. Any state other than Hidden and Visible
        // leaves the views untouched.
        when (possiblePayoutState) {
            SimpleBetViewModel.PossiblePayoutState.Hidden -> {
                binding.possibleWinShimmer.isVisible = false
                binding.tvPossibleWin.isVisible = false
                binding.tvPossibleWinValue.isVisible = false
            }

            is SimpleBetViewModel.PossiblePayoutState.Visible -> {
                binding.possibleWinShimmer.isVisible = false
                binding.tvPossibleWin.isVisible = true
                binding.tvPossibleWin.text = possiblePayoutState.text.toSpannable(requireContext())
            }

            else -> Unit
        }
    }

    private fun handleTaxesState(tax: SimpleBetViewModel.TaxState) {
        when (tax) {
            // None and Hidden are rendered the same way: the tax block is removed from view.
            SimpleBetViewModel.TaxState.None,
            SimpleBetViewModel.TaxState.Hidden,
            -> binding.ellTax.isVisible = false

            is SimpleBetViewModel.TaxState.Visible -> {
                binding.ellTax.isVisible = true
                // The description is the text of the first span in the title, or an empty string
                // when the title has no spans.
                binding.ellTax.setHeaderTitle(
                    title = tax.title.toSpannable(requireContext()),
                    description = tax.title.spans.firstOrNull()?.text ?: "",
                )
                binding.ellTax.setContentText(tax.contentText)
            }
        }
    }

    /**
     * The dialog answers on REQUEST_CHANGE_BALANCE_DIALOG, which registerChangeBalanceListener
     * handles. The view model is told right after the dialog is requested.
     */
    private fun openChangeBalance(balanceType: BalanceType) {
        screensProvider.showChangeBalance(
            fragmentManager = childFragmentManager,
            balanceType = balanceType,
            requestKey = REQUEST_CHANGE_BALANCE_DIALOG,
        )
        viewModel.onChangeBalanceOpened()
    }

    private fun registerChangeBalanceListener() {
        childFragmentManager.setFragmentResultListener(
            REQUEST_CHANGE_BALANCE_DIALOG,
            this@SimpleBetFragment,
        ) { requestKey: String, result: Bundle ->
            if (requestKey != REQUEST_CHANGE_BALANCE_DIALOG) return@setFragmentResultListener

            // Only a result bundle that carries RESULT_ON_ITEM_SELECTED counts as a chosen
            // balance. Any other result on this key is ignored.
            if (result.containsKey(RESULT_ON_ITEM_SELECTED)) {
                viewModel.onBalanceChanged()
            }
        }
    }

    private fun showPaymentDialog(message: String) {
        // The second option is the replenish action and the first option cancels. The tag
        // REQUEST_OPEN_PAYMENT_DIALOG routes the answer to the listener registered in onInitView.
        actionDialogManager.showWithTag(
            dialogFields = DialogFields(
                title = getString(StringResources.error),
                message = message,
                negativeButtonText = getString(StringResources.replenish),
                positiveButtonText = getString(StringResources.cancel),
                requestKey = REQUEST_OPEN_PAYMENT_DIALOG,
                alertType = AlertType.WARNING,
            ),
            fragmentManager = childFragmentManager,
        )
    }

    private fun registerPaymentDialogListener() {
        childFragmentManager.setFragmentResultListener(
            REQUEST_OPEN_PAYMENT_DIALOG,
            this@SimpleBetFragment,
        ) { requestKey: String, result: Bundle ->
            if (requestKey != REQUEST_OPEN_PAYMENT_DIALOG) return@setFragmentResultListener
            // A result containing RESULT_ON_PAYMENT_OPENED marks payment as opened in the view
            // model. Results without that key do nothing.
            if (result.containsKey(RESULT_ON_PAYMENT_OPENED)) {
                viewModel.setPaymentOpened(true)
            }
        }
    }

    private fun showBetExistDialog(message: String) {
        actionDialogManager.showWithTag(
            dialogFields = DialogFields(
                title = getString(StringResources.error),
                message = message,
                negativeButtonText = getString(StringResources.ok_new),
                positiveButtonText = getString(StringResources.cancel),
                requestKey = REQUEST_OPEN_ERROR,
                alertType = AlertType.WARNING,
            ),
            fragmentManager = childFragmentManager,
        )
    }

    private fun initBetExistDialogListener() {
        // Confirming the existing-bet dialog continues through onBetExistConfirmed, while
        // dismissing it closes the whole screen.
        FragmentResults.setResultListener(this, REQUEST_OPEN_ERROR) {
            viewModel.onBetExistConfirmed()
        }

        FragmentResults.setDismissListener(this, REQUEST_OPEN_ERROR) {
            closeScreen()
        }
    }

    /**
     * The amount is formatted as an AMOUNT with the balance currency symbol. The button click
     * listener is replaced on every Content state, so it always follows the latest
     * changeBalanceAvailable flag.
     */
    private fun setUpBalance(balance: Balance, changeBalanceAvailable: Boolean) {
        binding.balanceView.apply {
            setBalance(
                MoneyFormatter.format(
                    value = balance.money,
                    currencySymbol = balance.currencySymbol,
                    type = ValueType.AMOUNT,
                ),
            )
            // With a change available, the button opens balance selection. Otherwise the same
            // button becomes a refill action and calls onRefillBalanceClick.
            if (changeBalanceAvailable) {
                setChangeBalanceBtnText(requireContext().getString(StringResources.change_balance_account))
                setChangeBalanceClickListener {
                    viewModel.onChangeBalanceClick()
                }
            } else {
                setChangeBalanceBtnText(requireContext().getString(StringResources.refill_account))
                setChangeBalanceClickListener {
                    viewModel.onRefillBalanceClick()
                }
            }
        }
    }

    companion object {
        fun newInstance(
            finBetInfoModel: FinBetInfoModel,
        ): SimpleBetFragment {
            // The model is assigned through the RestoreTypeArgument delegate keyed by
            // EXTRA_BET_INFO, not through a constructor argument.
            return SimpleBetFragment().apply {
                this.finBetInfoModel = finBetInfoModel
            }
        }

        private const val EXTRA_BET_INFO = "EXTRA_BET_INFO"
        /**
         * Used both to open the change-balance dialog and to filter its results in
         * registerChangeBalanceListener.
         */
        private const val REQUEST_CHANGE_BALANCE_DIALOG = "REQUEST_CHANGE_BALANCE_DIALOG_KEY"
        private const val RESULT_ON_ITEM_SELECTED = "RESULT_ON_ITEM_SELECTED_LISTENER_KEY"
        /**
         * Serves as the payment dialog view tag and as the result key for two listeners: the
         * FragmentResults one in onInitView and the child fragment manager one in
         * registerPaymentDialogListener.
         */
        private const val REQUEST_OPEN_PAYMENT_DIALOG = "OPEN_PAYMENT_DIALOG_KEY"
        private const val RESULT_ON_PAYMENT_OPENED = "RESULT_ON_PAYMENT_OPENED_KEY"
        /**
         * Serves as the view tag of the existing-bet dialog and as the key for both its result and
         * dismiss listeners.
         */
        private const val REQUEST_OPEN_ERROR = "BET_EXIST_ERROR"
    }
}
