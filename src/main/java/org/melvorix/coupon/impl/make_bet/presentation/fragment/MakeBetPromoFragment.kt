/*
 * Runs the promo-code bet screen: the user types or picks a promo code, taps the bet button, and
 * the fragment reacts to what the view model sends back. A tap sends the field text to `makeBet`
 * with `false`. A warning dialog's result sends it again with `true`, and a code picked in the
 * bottom sheet is written into the field. Three view-model flows (screen actions, loading state,
 * balance-description visibility) are collected only while the view is at least STARTED. Each
 * screen action is followed by `resetScreenAction`. `injectDependencies` must fill the `lateinit`
 * fields before `viewModel` is first read.
 */
package org.melvorix.coupon.impl.make_bet.presentation.fragment

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import javax.inject.Inject
import kotlinx.coroutines.launch
import com.melvorix.coupon.impl.R
import com.melvorix.coupon.impl.databinding.FragmentMakeBetPromoBinding
import dialogs.setDialogResultListener
import components.ComponentProvider
import components.FragmentUtils
import actions.MakeBetAction
import loading.LoadingAction
import org.melvorix.coupon.impl.make_bet.presentation.viewmodel.MakeBetPromoViewModel
import org.melvorix.coupon.impl.promocode.presentation.SelectPromoCodeBottomSheetFragment
import org.melvorix.domain.betting.api.models.BetMode
import org.melvorix.ui_common.fragment.BaseFragment
import org.melvorix.ui_common.snackbar.SnackbarManager
import org.melvorix.ui_common.utils.setStringResultListener
import org.melvorix.ui_common.utils.clearText
import org.melvorix.ui_common.utils.hideKeyboard
import org.melvorix.ui_common.viewcomponents.viewBinding
import org.melvorix.ui_common.viewcomponents.dialogs.ProgressDialogs
import org.melvorix.ui_common.viewmodel.core.ViewModelFactory
import org.melvorix.uikit.components.dialog.AlertType
import org.melvorix.uikit.components.dialog.DialogFields
import org.melvorix.uikit.components.dialog.DialogLauncher
import org.melvorix.uikit.components.snackbar.SnackBarType
import org.melvorix.uikit.components.snackbar.SnackbarModel
import org.melvorix.uikit.components.snackbar.TypeAction
import org.melvorix.uikit.components.snackbar.TypeDuration
import org.melvorix.uikit.components.successbetalert.SuccessBetAlertLauncher
import org.melvorix.uikit.components.successbetalert.model.SuccessBetAlertModel
import org.melvorix.uikit.components.successbetalert.model.SuccessBetStringModel
import org.melvorix.uikit.utils.debounce.setDebouncedOnClickListener
import promotypes.toStringResId
import resources.StringResources
import injection.MakeBetPromoDependencies

class MakeBetPromoFragment :
    BaseFragment(R.layout.fragment_make_bet_promo) {
    override val backEnabled: Boolean = true

    @Inject
    lateinit var viewModelFactory: ViewModelFactory

    @Inject
    lateinit var actionDialogManager: DialogLauncher

    @Inject
    lateinit var snackbarManager: SnackbarManager

    @Inject
    lateinit var successBetAlertManager: SuccessBetAlertLauncher

    /**
     * Created lazily from `viewModelFactory` on first access, so reading it before injection would
     * throw for the uninitialized `lateinit` field.
     */
    private val viewModel: MakeBetPromoViewModel by viewModels { viewModelFactory }
    private val binding by viewBinding(FragmentMakeBetPromoBinding::bind)

    private var lastBetId = ""

    /**
     * The text watcher reacts only to later edits, so the button's enabled state before the first
     * edit is not set here.
     */
    override fun initViews(savedInstanceState: Bundle?) {
        super.initViews(savedInstanceState)
        initClickListeners()
        initDialogResultListeners()
        initPromoTextWatcher()
    }

    override fun injectDependencies() {
        super.injectDependencies()
        // Looks up the screen's component factory in the application and injects this fragment.
        val application = requireActivity().application
        val provider = application as? ComponentProvider
        if (provider != null) {
            // The dependency map is keyed by class and `?.get()` yields null for a missing entry.
            // A provider that is not a `ComponentProvider`, a missing entry or a wrong type all
            // fall through to the exception below.
            val dependencies = provider.dependencies[MakeBetPromoDependencies::class.java]?.get()
            val factory = dependencies as? MakeBetPromoDependencies
            if (factory != null) {
                // The return is what skips the exception once injection succeeds.
                factory.create(FragmentUtils.router(this)).inject(this)
                return
            }
        }
        throw IllegalStateException("Cannot create dependency " + MakeBetPromoDependencies::class.java)
    }

    /**
     * Starts three independent collectors, each tied to the view lifecycle.
     */
    override fun observeState() {
        super.observeState()
        observeScreenAction()
        observeBalanceDescriptionVisibility()
        observeLoadingAction()
    }

    private fun initClickListeners() {
        // Debounced so fast repeated taps do not send the bet several times. The promo text is
        // read at tap time, and `false` marks the first attempt.
        binding.btnMakeBet.setDebouncedOnClickListener {
            viewModel.makeBet(binding.etPromo.text.toString(), false)
            hideKeyboard()
        }
        binding.cvPromoCode.setDebouncedOnClickListener {
            // The chosen code comes back under the same key, handled by the string result listener
            // below.
            SelectPromoCodeBottomSheetFragment.show(childFragmentManager, REQUEST_SELECT_PROMO_CODE)
        }
    }

    private fun initDialogResultListeners() {
        // Repeats the bet once the bet-exists dialog returns its result.
        setDialogResultListener(REQUEST_BET_EXISTS_DIALOG_KEY) {
            // Reads the field again rather than reusing the first text, so an edit made while the
            // dialog was open is what gets sent.
            viewModel.makeBet(binding.etPromo.text.toString(), true)
        }
        requireActivity().supportFragmentManager.setFragmentResultListener(REQUEST_SUCCESS_BET_KEY + "HISTORY", viewLifecycleOwner) { _, _ ->
            viewModel.openBetHistory(lastBetId)
        }
        setStringResultListener(REQUEST_SELECT_PROMO_CODE) {
            // Setting the text fires the text watcher, so a non-blank picked code enables the bet
            // button.
            binding.etPromo.setText(it)
        }
    }

    private fun observeLoadingAction() {
        val loadingAction = viewModel.getLoadingAction()
        val lifecycleOwner = viewLifecycleOwner
        // Uses `viewLifecycleOwner`, not the fragment, so the collector ends when the view is
        // destroyed. `flowWithLifecycle` also pauses it below STARTED.
        lifecycleOwner.lifecycleScope.launch {
            loadingAction.flowWithLifecycle(
                lifecycleOwner.lifecycle,
                Lifecycle.State.STARTED
            ).collect {
                when (it) {
                    // Show and hide use the same child fragment manager, so the hide call finds
                    // the dialog the show call added.
                    LoadingAction.Show -> ProgressDialogs.show(childFragmentManager)
                    LoadingAction.Hide -> ProgressDialogs.hide(childFragmentManager)
                }
            }
        }
    }

    private fun observeScreenAction() {
        val screenAction = viewModel.getScreenAction()
        val lifecycleOwner = viewLifecycleOwner
        lifecycleOwner.lifecycleScope.launch {
            screenAction
                .flowWithLifecycle(lifecycleOwner.lifecycle, Lifecycle.State.STARTED)
                .collect {
                    // The `when` covers every `MakeBetAction` kind, with `Idle` doing nothing.
                    when (it) {
                        is MakeBetAction.ShowMessage ->
                            snackbarManager.show(
                                model = SnackbarModel(
                                    type = SnackBarType.SnackBarTypeThree,
                                    title = it.message
                                ),
                                fragment = this@MakeBetPromoFragment
                            )

                        is MakeBetAction.BetSuccess -> {
                            // The field is cleared only on success; an error or a message keeps
                            // the entered code for a retry.
                            showSuccessBet(successBet = it)
                            binding.etPromo.clearText()
                        }

                        is MakeBetAction.ShowErrorDialog ->
                            actionDialogManager.showWithTag(
                                DialogFields(
                                    title = getString(StringResources.error),
                                    message = it.message,
                                    positiveButtonText = getString(StringResources.ok_new),
                                    negativeButtonText = getString(StringResources.cancel),
                                    requestKey = REQUEST_BET_EXISTS_DIALOG_KEY,
                                    alertType = AlertType.WARNING
                                ),
                                childFragmentManager
                            )

                        MakeBetAction.Idle -> { /* do nothing */ }
                    }
                    // Called after every branch, `Idle` included, once the action has been
                    // handled.
                    viewModel.resetScreenAction()
                }
        }
    }

    private fun initPromoTextWatcher() = with(binding) {
        etPromo.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // Uses `isBlank`, not `isEmpty`, so "   " disables the button while "ABC" enables
                // it.
                binding.btnMakeBet.isEnabled = !s.toString().isBlank()
            }

            override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {}
        })
    }

    private fun observeBalanceDescriptionVisibility() {
        val balanceDescriptionVisibility = viewModel.getBalanceDescriptionVisibility()
        val lifecycleOwner = viewLifecycleOwner
        lifecycleOwner.lifecycleScope.launch {
            balanceDescriptionVisibility
                .flowWithLifecycle(lifecycleOwner.lifecycle, Lifecycle.State.STARTED)
                .collect {
                    // GONE rather than INVISIBLE, so the hidden description takes no layout space.
                    binding.tvBalanceDescription.visibility = if (it.visible) View.VISIBLE
                    else View.GONE
                }
        }
    }

    /**
     * Builds two models: fixed button and title strings, and per-bet data taken from the success
     * action.
     */
    private fun showSuccessBet(successBet: MakeBetAction.BetSuccess) {
        val stringModel = SuccessBetStringModel(
            title = getString(StringResources.bet_processed_successfully),
            historyText = getString(StringResources.history),
            continueText = getString(StringResources.continue_action),
            coefficientTitle = getString(StringResources.coefficient)
        )
        val alertModel = SuccessBetAlertModel(
            betType = "${getString(StringResources.promo)}: ${getString(successBet.promoTextRes.toStringResId())}",
            betNumber = successBet.title,
            possibleWin = successBet.subtitle,
            requestKey = REQUEST_SUCCESS_BET_KEY,
            betMode = BetMode.PROMO.name
        )
        lastBetId = successBet.betId
        // Shown through the activity's fragment manager, not the child one. The trailing lambda
        // goes to the launcher, which decides when the history snackbar appears.
        successBetAlertManager.showBetDone(
            successBetStringModel = stringModel,
            successBetAlertModel = alertModel,
            fragmentManager = requireActivity().supportFragmentManager
        ) {
            showSuccessBetSnackBar(successBet)
        }
    }

    private fun showSuccessBetSnackBar(successBet: MakeBetAction.BetSuccess) {
        // Long duration gives the user time to use the History button, which opens bet history for
        // this bet's id through the view model.
        snackbarManager.show(
            model = SnackbarModel(
                type = SnackBarType.SnackBarTypeThree,
                title = successBet.snackbarText,
                typeAction = TypeAction.ActionButton(
                    text = getString(StringResources.history),
                    action = {
                        viewModel.openBetHistory(successBet.betId)
                    }
                ),
                typeDuration = TypeDuration.LongDuration
            ),
            fragment = this
        )
    }

    companion object {
        /**
         * Each key must be the same string for the code that opens a dialog and the listener that
         * receives its result, or the result never arrives.
         */
        private const val REQUEST_SELECT_PROMO_CODE = "REQUEST_SELECT_PROMO_CODE"
        private const val REQUEST_BET_EXISTS_DIALOG_KEY = "REQUEST_BET_EXISTS_DIALOG_KEY"
        private const val REQUEST_SUCCESS_BET_KEY = "REQUEST_SUCCESS_BET_KEY"

        /**
         * Takes no arguments; all screen data comes from the injected view model.
         */
        fun newInstance(): MakeBetPromoFragment = MakeBetPromoFragment()
    }
}
