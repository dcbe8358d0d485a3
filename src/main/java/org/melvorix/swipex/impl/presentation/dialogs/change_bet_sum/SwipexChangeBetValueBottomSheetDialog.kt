/*
 * Shows a bottom sheet for editing the bet sum, where the user can type an amount, tap quick-sum
 * buttons, use the stepper icons, switch balance or confirm. Every input is passed to the view
 * model. Three flows come back: balance state, UI state and one-shot UI actions. They are
 * collected only while the view is STARTED and drive the balance view, the sum field and the
 * confirm button. The balance picker's result returns through a child fragment manager result
 * listener that is keyed by the same request string the picker is opened with.
 */
package org.melvorix.swipex.impl.presentation.dialogs.change_bet_sum

import android.os.Bundle
import android.view.View
import androidx.core.view.isVisible
import androidx.core.widget.doAfterTextChanged
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import com.melvorix.balance.change_balance.dialog.ChangeBalanceDialog
import com.melvorix.onexcore.utils.ValueFormatter
import com.melvorix.onexcore.utils.ValueType
import com.melvorix.onexuser.domain.balance.model.BalanceType
import di.ComponentProvider
import di.FragmentUtils
import factories.SwipexChangeBetValueViewModelFactory
import factories.SwipexDependencyFactory
import javax.inject.Inject
import kotlinx.coroutines.launch
import org.melvorix.swipex.impl.R
import org.melvorix.swipex.impl.databinding.SwipexChangeBetValueDialogBinding
import org.melvorix.swipex.impl.presentation.dialogs.change_bet_sum.SwipexChangeBetValueViewModel.BalanceState
import org.melvorix.swipex.impl.presentation.dialogs.change_bet_sum.SwipexChangeBetValueViewModel.UiAction
import org.melvorix.ui_common.dialogs.BaseBottomSheetNewDialogFragment
import org.melvorix.ui_common.filters.DecimalDigitsInputFilter
import org.melvorix.ui_common.snackbar.SnackbarManager
import org.melvorix.ui_common.utils.KeyboardHelper
import org.melvorix.ui_common.utils.KeyboardUtils
import org.melvorix.ui_common.viewcomponents.viewBinding
import org.melvorix.ui_common.viewmodel.core.SavedStateViewModelFactory
import org.melvorix.uikit.components.snackbar.SnackBarType
import org.melvorix.uikit.components.snackbar.SnackbarModel
import resources.AttrResources
import resources.StringResources

internal class SwipexChangeBetValueBottomSheetDialog :
    BaseBottomSheetNewDialogFragment<SwipexChangeBetValueDialogBinding>() {

    /**
     * The binding is built lazily from the generated inflate function of the dialog layout.
     */
    override val binding by viewBinding(SwipexChangeBetValueDialogBinding::inflate)

    @Inject
    lateinit var snackbarManager: SnackbarManager

    @Inject
    lateinit var viewModelFactory: SwipexChangeBetValueViewModelFactory

    /**
     * The view model is created lazily on first access, and SavedStateViewModelFactory uses this
     * fragment as the saved-state owner. Because viewModelFactory is lateinit, injection must
     * finish before the view model is first read, or an UninitializedPropertyAccessException is
     * thrown.
     */
    private val viewModel by viewModels<SwipexChangeBetValueViewModel> {
        SavedStateViewModelFactory(viewModelFactory, this)
    }

    override fun injectDependencies() {
        // The application hands out the feature's dependency factory by its class
        val application = requireActivity().application
        val componentProvider = application as? ComponentProvider
        if (componentProvider != null) {
            val componentFactory =
                componentProvider.getComponentFactories()[SwipexDependencyFactory::class.java]?.get()
            val dependencyFactory = componentFactory as? SwipexDependencyFactory
            if (dependencyFactory != null) {
                dependencyFactory.create(
                    FragmentUtils.findRouter(this),
                    SwipexChangeBetValueBottomSheetDialog::class.java.simpleName
                ).inject(this)
                // Returning here is the only way to skip the throw below.
                return
            }
        }
        throw IllegalStateException("Cannot create dependency ${SwipexDependencyFactory::class.java}")
    }

    override fun getTitle(): String = getString(StringResources.change_bet_sum_title)

    override fun parentLayoutId(): Int {
        return R.id.parent
    }

    override fun getBackgroundAttr(): Int {
        return AttrResources.contentBackground
    }

    /**
     * All listeners are attached before the three observers start collecting.
     */
    override fun initViews() {
        with(binding) {
            initSumStepperField()
            initQuickSumButtons()
            initBalanceView()
            bConfirm.setOnClickListener {
                viewModel.onConfirmClick()
            }
        }
        observeBalanceState()
        observeUiState()
        observeUiAction()
    }

    private fun initBalanceView() {
        binding.balanceView.apply {
            // This listener is replaced when a Visible balance state arrives, because
            // observeBalanceState then sets the button's action from canChangeBalance.
            setChangeBalanceClickListener {
                viewModel.onChangeBalanceClick()
            }
            setAddDepositClickListener {
                viewModel.onAddDepositClick()
            }
        }
    }

    /**
     * The lifecycle owner is this fragment, so the listener lives as long as the fragment and not
     * just its view. The key must equal the requestKey passed to ChangeBalanceDialog.show. Results
     * without the item-selected key are ignored, so only an actual selection triggers
     * onBalanceChanged.
     */
    private fun registerBalanceChangeListener() {
        childFragmentManager.setFragmentResultListener(
            "CHANGE_BALANCE_REQUEST_KEY",
            this
        ) { _, bundle ->
            if (bundle.containsKey("RESULT_ON_ITEM_SELECTED_LISTENER_KEY")) {
                viewModel.onBalanceChanged()
            }
        }
    }

    /**
     * Each button passes a multiplier, and observeUiState labels the buttons with baseSum times
     * the same multiplier. For example, a baseSum of 50 gives labels 50, 100, 250 and 500.
     */
    private fun initQuickSumButtons() {
        binding.btnAddOne.setOnClickListener {
            viewModel.onQuickSumClick(1)
        }
        binding.btnAddTwo.setOnClickListener {
            viewModel.onQuickSumClick(2)
        }
        binding.btnAddFive.setOnClickListener {
            viewModel.onQuickSumClick(5)
        }
        binding.btnAddTen.setOnClickListener {
            viewModel.onQuickSumClick(10)
        }
    }

    private fun initSumStepperField() {
        with(binding) {
            nSum.apply {
                // These input filters limit how many decimal digits the field accepts.
                editText.filters = DecimalDigitsInputFilter.LIMIT_FILTERS

                // Every change to the field is sent to the view model as a string, with no parsing
                // here.
                editText.doAfterTextChanged { text ->
                    viewModel.onSumChanged(text.toString())
                }

                setMiddleIconClickListener {
                    viewModel.onMiddleIconClick()
                }

                setEndIconClickListener {
                    viewModel.onEndIconClick()
                }

                // Only gaining focus is reported, and losing focus is ignored.
                editText.onFocusChangeListener = View.OnFocusChangeListener { _, hasFocus ->
                    if (hasFocus) {
                        viewModel.onSumFocused()
                    }
                }
            }
        }
    }

    /**
     * flowWithLifecycle stops collection when the view drops below STARTED and restarts it on
     * return. This avoids touching the binding while the view is stopped.
     */
    private fun observeBalanceState() {
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.balanceState()
                .flowWithLifecycle(viewLifecycleOwner.lifecycle, Lifecycle.State.STARTED)
                .collect { balanceState ->
                    when (balanceState) {
                        // While loading, the view stays visible with its spinner shown.
                        BalanceState.Loading -> {
                            binding.balanceView.isVisible = true
                            binding.balanceView.showLoading()
                        }

                        // The loading state is cleared as well, so it is not still shown the next
                        // time the view becomes visible.
                        BalanceState.Hidden -> {
                            binding.balanceView.isVisible = false
                            binding.balanceView.hideLoading()
                        }

                        is BalanceState.Visible -> {
                            binding.balanceView.isVisible = true
                            binding.balanceView.hideLoading()
                            binding.balanceView.setBalance(balanceState.balance)
                            // The same button serves two roles. If the balance can be changed, it
                            // shows the change-account text and opens the balance picker.
                            // Otherwise it shows the refill text and starts the deposit flow.
                            if (balanceState.canChangeBalance) {
                                binding.balanceView.setChangeBalanceBtnText(
                                    getString(StringResources.change_balance_account)
                                )
                                binding.balanceView.setChangeBalanceClickListener {
                                    viewModel.onChangeBalanceClick()
                                }
                            } else {
                                binding.balanceView.setChangeBalanceBtnText(
                                    getString(StringResources.refill_account)
                                )
                                binding.balanceView.setChangeBalanceClickListener {
                                    viewModel.onAddDepositClick()
                                }
                            }
                            // Focus leaves the sum field whenever fresh balance data is shown.
                            binding.nSum.editText.clearFocus()
                        }
                    }
                }
        }
    }

    /**
     * Each action is a single command: open the balance picker, show a snackbar, hide the
     * keyboard, or close the dialog.
     */
    private fun observeUiAction() {
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.uiAction()
                .flowWithLifecycle(viewLifecycleOwner.lifecycle, Lifecycle.State.STARTED)
                .collect { uiAction ->
                    when (uiAction) {
                        is UiAction.ShowChangeBalance -> {
                            // The picker is added to childFragmentManager with the same request
                            // key as the listener registered in onCreate, so its result reaches
                            // that listener. Bonus balances and balance info are not shown.
                            ChangeBalanceDialog.show(
                                balanceType = BalanceType.SWIPEX,
                                fragmentManager = childFragmentManager,
                                showBonusBalances = false,
                                showBalancesInfo = false,
                                requestKey = "CHANGE_BALANCE_REQUEST_KEY"
                            )
                        }

                        is UiAction.ShowSnackbar ->
                            snackbarManager.show(
                                model = SnackbarModel(
                                    type = SnackBarType.SnackBarTypeThree,
                                    title = uiAction.message
                                ),
                                fragment = this@SwipexChangeBetValueBottomSheetDialog,
                                view = binding.root
                            )

                        is UiAction.HideKeyboard -> {
                            // The keyboard is hidden by way of the sum field's EditText.
                            KeyboardUtils.hideKeyboard(binding.nSum.editText)
                        }

                        is UiAction.Dismiss -> {
                            // Closing the dialog is left to the view model, for example after a
                            // confirm.
                            dismiss()
                        }
                    }
                }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registering in onCreate, not in initViews, makes the listener exist once per fragment
        // instance, even when the view is recreated.
        registerBalanceChangeListener()
    }

    override fun onPause() {
        super.onPause()
        // The keyboard is hidden every time the dialog pauses, so it does not stay open over the
        // next screen.
        KeyboardHelper.hideKeyboard(this)
    }

    private fun observeUiState() {
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.uiState()
                .flowWithLifecycle(viewLifecycleOwner.lifecycle, Lifecycle.State.STARTED)
                .collect { uiState ->
                    with(binding) {
                        // An empty sum leaves the field alone, so a field the user has cleared is
                        // not refilled. Otherwise the sum is rounded, formatted as a LIMIT value,
                        // and the cursor is moved to the end so that further typing appends.
                        if (!uiState.isSumEmpty) {
                            val sum = ValueFormatter.roundValue(uiState.sum)
                            val formatterSum =
                                ValueFormatter.formatByType(sum, ValueType.LIMIT)
                            nSum.setText(formatterSum)
                            nSum.editText.setSelection(nSum.editText.length())
                        }
                        // The middle icon can be disabled while still visible, but both icons
                        // share one visibility flag.
                        nSum.setEnabledMiddleIcon(uiState.isMiddleIconEnabled)
                        nSum.setMiddleIconVisibility(uiState.isIconsVisible)
                        nSum.setEndIconVisibility(uiState.isIconsVisible)

                        // The minimum bet is formatted as an AMOUNT with the currency and appears
                        // as helper text under the field.
                        val sumMinBet = ValueFormatter.formatWithCurrency(
                            value = uiState.minBet,
                            currency = uiState.currency,
                            type = ValueType.AMOUNT
                        )
                        val helperText = getString(
                            StringResources.coupon_min_bet,
                            sumMinBet
                        )
                        nSum.setHelperText(helperText)

                        // The multipliers match the values sent by initQuickSumButtons, so each
                        // label shows the amount its button adds.
                        val baseSum = uiState.baseSum
                        val sumOne = baseSum
                        val sumTwo = baseSum * 2
                        val sumFive = baseSum * 5
                        val sumTen = baseSum * 10
                        btnAddOne.text = ValueFormatter.formatNumber(sumOne)
                        btnAddTwo.text = ValueFormatter.formatNumber(sumTwo)
                        btnAddFive.text = ValueFormatter.formatNumber(sumFive)
                        btnAddTen.text = ValueFormatter.formatNumber(sumTen)
                        // The confirm button's enabled state comes entirely from the UI state.
                        bConfirm.isEnabled = uiState.isConfirmEnabled
                    }
                }
        }
    }

    companion object {
        /**
         * The dialog is shown only when no fragment with TAG is present, so a repeated call does
         * not stack a second sheet.
         */
        internal fun show(fragmentManager: FragmentManager) {
            if (fragmentManager.findFragmentByTag(TAG) == null) {
                SwipexChangeBetValueBottomSheetDialog().show(
                    fragmentManager,
                    TAG
                )
            }
        }

        /**
         * This tag is used both to show the dialog and to look it up for that duplicate check.
         */
        private const val TAG = "SwipexChangeBetSumDialogBottomSheetFragment"
    }
}
