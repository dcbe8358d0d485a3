/*
 * Runs the promo-code step of placing a financial bet: it builds its dependencies from the
 * application's component registry and the bet info saved in the arguments, then forwards every
 * promo-code edit and make-bet click to PromoViewModel. Two flows come back from the view model,
 * collected only while the view is at least STARTED: promo state switches the bet button on or
 * off, and events go to the base handler, with error events shown as a warning dialog. That
 * dialog's buttons report back through the fragment-result key it was launched with, either
 * closing the screen or telling the view model the error was dismissed.
 */
package org.melvorix.feature.fin_bet.impl.makebet.presentation.fragment

import android.os.Bundle
import android.view.View
import androidx.core.widget.addTextChangedListener
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import bundle.BundleValueDelegate
import di.ComponentProvider
import di.FragmentUtils
import dialogs.FragmentResults
import javax.inject.Inject
import kotlinx.coroutines.launch
import org.melvorix.feature.fin_bet.impl.R
import org.melvorix.feature.fin_bet.impl.databinding.FinBetFragmentPromoBetBinding
import org.melvorix.feature.fin_bet.impl.domain.model.FinBetInfoModel
import org.melvorix.feature.fin_bet.impl.makebet.presentation.viewmodel.PromoViewModel
import org.melvorix.ui_common.viewcomponents.viewBinding
import org.melvorix.ui_common.viewmodel.core.ViewModelFactory
import org.melvorix.uikit.components.dialog.AlertType
import org.melvorix.uikit.components.dialog.DialogFields
import org.melvorix.uikit.components.dialog.DialogLauncher
import org.melvorix.uikit.utils.debounce.onDebouncedClick
import promocode.PromoCodeComponentFactory
import resources.StringResources

class PromoCodeFragment : BaseMakeBetFragment(R.layout.fin_bet_fragment_promo_bet) {

    @Inject
    lateinit var viewModelFactory: ViewModelFactory

    @Inject
    lateinit var actionDialogManager: DialogLauncher

    private val binding: FinBetFragmentPromoBetBinding by viewBinding(FinBetFragmentPromoBetBinding::bind)

    private val viewModel: PromoViewModel by viewModels { viewModelFactory }

    /**
     * Kept in the fragment's arguments under "EXTRA_BET_INFO", so it must be set through
     * newInstance before injectDependencies reads it.
     */
    private var finBetInfoModel: FinBetInfoModel by BundleValueDelegate("EXTRA_BET_INFO")

    /**
     * If the registry, the factory entry or the cast yields null, the chain ends in an
     * IllegalStateException. Injection must finish before viewModel is first read, because its
     * factory is a lateinit field.
     */
    override fun injectDependencies() {
        val application = requireActivity().application
        ((application as? ComponentProvider)
            ?.componentFactories()
            ?.get(PromoCodeComponentFactory::class.java)
            ?.get() as? PromoCodeComponentFactory)
            ?.create(FragmentUtils.router(this), finBetInfoModel, parentComponent().makeBetDependencies().get())
            ?.inject(this)
            ?: throw IllegalStateException("Cannot create dependency ${PromoCodeComponentFactory::class.java}")
    }

    override fun onInitView(savedInstanceState: Bundle?) {
        super.onInitView(savedInstanceState)

        binding.btnMakeBet.onDebouncedClick { viewModel.onMakeBetClick() }

        // Sends the full text after every edit, including the empty string once the field is
        // cleared.
        binding.etPromo.addTextChangedListener(
            afterTextChanged = {
                viewModel.onPromoCodeChanged(it.toString())
            }
        )

        // Uses the same request key that showError passes to the dialog, so these listeners
        // receive only that dialog's button results.
        FragmentResults.setPositiveButtonListener(this, "BET_ALREADY_DONE_REQUEST_KEY_PROMO") {
            close()
        }

        FragmentResults.setNegativeButtonListener(this, "BET_ALREADY_DONE_REQUEST_KEY_PROMO") {
            viewModel.onErrorDialogCanceled()
        }
    }

    override fun onObserveData() {
        super.onObserveData()

        val promoState = viewModel.promoState()
        val lifecycleOwner = viewLifecycleOwner
        lifecycleOwner.lifecycleScope.launch {
            // The button is enabled only for the Valid state. Any other state, including the value
            // replayed when collection restarts, disables it.
            promoState.flowWithLifecycle(lifecycleOwner.lifecycle, Lifecycle.State.STARTED).collect { state ->
                binding.btnMakeBet.isEnabled = state is PromoViewModel.PromoState.Valid
            }
        }

        val events = viewModel.eventFlow()
        val eventsLifecycleOwner = viewLifecycleOwner
        eventsLifecycleOwner.lifecycleScope.launch {
            // Each event goes first through the base class's onEvent. The lambda handles only
            // ErrorEvent, so any other event type is ignored here.
            events.flowWithLifecycle(eventsLifecycleOwner.lifecycle, Lifecycle.State.STARTED).collect { event ->
                super.onEvent(event) { specificEvent ->
                    if (specificEvent is PromoViewModel.ErrorEvent) showError(specificEvent.message)
                }
            }
        }
    }

    override fun getFocusView(): View = binding.etPromo

    private fun showError(errorText: String) {
        actionDialogManager.show(
            DialogFields(
                title = getString(StringResources.error),
                message = errorText,
                positiveButtonText = getString(StringResources.ok_new),
                negativeButtonText = getString(StringResources.cancel),
                requestKey = "BET_ALREADY_DONE_REQUEST_KEY_PROMO",
                alertType = AlertType.WARNING,
            ),
            childFragmentManager,
        )
    }

    companion object {
        /**
         * Sets the bet info on the new instance before it is attached, which is what the
         * argument-backed field requires.
         */
        fun newInstance(finBetInfoModel: FinBetInfoModel) = PromoCodeFragment().apply {
            this.finBetInfoModel = finBetInfoModel
        }
    }
}
