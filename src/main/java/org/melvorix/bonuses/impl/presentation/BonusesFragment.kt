/*
 * Shows the user's bonuses and lets them refuse one after a confirmation step. Dependencies come
 * from a factory that the application registers, and the view model is then built from the
 * injected factory. Four view-model flows drive the screen: a confirmation dialog, error
 * snackbars, a progress indicator, and a screen state that decides which container is visible. A
 * refusal goes from an adapter click to the view model, then through refuseBonusDialogFlow to the
 * dialog. A positive answer returns under the request key to the result listener, which calls
 * onRefuseBonusConfirmed.
 */
package org.melvorix.bonuses.impl.presentation

import android.os.Bundle
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import arguments.BooleanArgument
import bonusesdi.BonusesComponentFactory
import bonusesdi.BonusesViewModelFactory
import common.R as CommonR
import di.ComponentProvider
import dialogs.setDialogResultListener
import javax.inject.Inject
import org.melvorix.bonuses.impl.R
import org.melvorix.bonuses.impl.databinding.FragmentBonusesBinding
import org.melvorix.bonuses.impl.presentation.BonusesViewModel.BonusesScreenState
import org.melvorix.ui_common.fragment.BaseFragment
import org.melvorix.ui_common.snackbar.SnackbarManager
import org.melvorix.ui_common.utils.observeWithLifecycle
import org.melvorix.ui_common.viewcomponents.viewBinding
import org.melvorix.ui_common.viewmodel.core.SavedStateViewModelFactory
import org.melvorix.uikit.components.dialog.AlertType
import org.melvorix.uikit.components.dialog.DialogFields
import org.melvorix.uikit.components.dialog.DialogLauncher
import org.melvorix.uikit.components.snackbar.SnackBarType
import org.melvorix.uikit.components.snackbar.SnackbarModel

class BonusesFragment : BaseFragment(R.layout.fragment_bonuses) {

    @Inject
    lateinit var viewModelFactory: BonusesViewModelFactory

    @Inject
    lateinit var actionDialogManager: DialogLauncher

    @Inject
    lateinit var snackbarManager: SnackbarManager

    /**
     * The factory is read only when viewModel is first accessed, so injection must be complete by
     * then.
     */
    private val viewModel: BonusesViewModel by viewModels { SavedStateViewModelFactory(viewModelFactory, this) }

    /**
     * This adapter is created once per fragment and reused when the view is recreated. Refuse
     * clicks go straight to the view model.
     */
    private val adapter by lazy {
        BonusesAdapter(viewModel::onRefuseBonusClicked)
    }

    private val binding: FragmentBonusesBinding by viewBinding(FragmentBonusesBinding::bind)

    /**
     * newInstance sets this before the fragment is shown, and initToolbar reads it. It stays false
     * unless it is set.
     */
    private var hideToolbar: Boolean by BooleanArgument(EXTRA_HIDE_TOOLBAR, false)

    override fun onViewCreated(savedInstanceState: Bundle?) {
        super.onViewCreated(savedInstanceState)
        initToolbar()
        // The listener uses the same key as the dialog in showRefuseBonusDialog. If the two keys
        // differ, confirmations never reach the view model.
        initRefuseBonusDialogListener()
        binding.rvBonuses.adapter = adapter
    }

    override fun injectDependencies() {
        super.injectDependencies()
        // Looks up the bonuses component factory registered by the application
        val application = requireActivity().application
        val componentProvider = application as? ComponentProvider
        if (componentProvider != null) {
            // The map is keyed by class. A missing entry, or a provider that yields another type,
            // falls through to the exception below.
            val factoryProvider = componentProvider.componentFactories()[BonusesComponentFactory::class.java]
            val factory = factoryProvider?.get()
            val bonusesComponentFactory = factory as? BonusesComponentFactory
            if (bonusesComponentFactory != null) {
                bonusesComponentFactory.create().inject(this)
                return
            }
        }
        // This is reached when the application is not a ComponentProvider or has no usable bonuses
        // factory.
        throw IllegalStateException("Cannot create dependency " + BonusesComponentFactory::class.java)
    }

    override fun onObserveData() {
        super.onObserveData()

        // Each collector runs only while the view lifecycle is at least STARTED.
        viewModel.refuseBonusDialogFlow.observeWithLifecycle(viewLifecycleOwner, Lifecycle.State.STARTED) {
            showRefuseBonusDialog()
        }
        viewModel.errorMessageFlow.observeWithLifecycle(viewLifecycleOwner, Lifecycle.State.STARTED) {
            showErrorMessage(it)
        }
        viewModel.progressFlow.observeWithLifecycle(viewLifecycleOwner, Lifecycle.State.STARTED) { show ->
            binding.progress.isVisible = show
        }
        viewModel.screenStateFlow.observeWithLifecycle(viewLifecycleOwner, Lifecycle.State.STARTED) {
            handleScreenState(it)
        }
    }

    private fun initToolbar() = with(binding) {
        // When the toolbar is hidden, no back listener is set, so back navigation then depends on
        // the host.
        toolbar.isVisible = !hideToolbar
        if (!hideToolbar) {
            toolbar.setNavigationOnClickListener { viewModel.onBackClicked() }
        }
    }

    private fun showErrorMessage(errorMessage: String) {
        snackbarManager.show(
            model = SnackbarModel(
                type = SnackBarType.Error,
                title = errorMessage
            ),
            fragment = this
        )
    }

    private fun handleScreenState(state: BonusesScreenState) {
        // Every branch sets all three containers, so at most one is visible. Loading shows none of
        // them, and the spinner is driven separately by progressFlow.
        when (state) {
            is BonusesScreenState.Loading -> {
                with(binding) {
                    clBonusInfoHolder.isVisible = false
                    rvBonuses.isVisible = false
                    errorView.isVisible = false
                }
            }
            is BonusesScreenState.Info -> {
                with(binding) {
                    clBonusInfoHolder.isVisible = true
                    rvBonuses.isVisible = false
                    errorView.isVisible = false
                }
            }
            is BonusesScreenState.Content -> {
                with(binding) {
                    clBonusInfoHolder.isVisible = false
                    rvBonuses.isVisible = true
                    errorView.isVisible = false
                }
                // Items are submitted after the list becomes visible and only in the Content
                // state.
                adapter.submitItems(state.items)
            }
            is BonusesScreenState.Error -> {
                with(binding) {
                    clBonusInfoHolder.isVisible = false
                    rvBonuses.isVisible = false
                    // The error view is configured before it is shown, so it never appears with an
                    // earlier state's config.
                    errorView.configure(state.config)
                    errorView.isVisible = true
                }
            }
        }
    }

    private fun initRefuseBonusDialogListener() {
        setDialogResultListener(
            fragment = this,
            key = REQUEST_REFUSE_BONUS_DIALOG_KEY
        ) {
            viewModel.onRefuseBonusConfirmed()
        }
    }

    private fun showRefuseBonusDialog() {
        with(actionDialogManager) {
            // The dialog goes on childFragmentManager with REQUEST_REFUSE_BONUS_DIALOG_KEY, which
            // ties its result to the listener registered on this fragment.
            showWithTag(
                dialogFields = DialogFields(
                    title = getString(CommonR.string.refuse),
                    message = getString(CommonR.string.refuse_bonus),
                    positiveButtonText = getString(CommonR.string.yes),
                    negativeButtonText = getString(CommonR.string.no),
                    requestKey = REQUEST_REFUSE_BONUS_DIALOG_KEY,
                    alertType = AlertType.INFO,
                ),
                fragmentManager = childFragmentManager,
            )
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The adapter outlives the view, so detaching it stops the destroyed RecyclerView from
        // staying referenced.
        binding.rvBonuses.adapter = null
    }

    companion object {
        private const val EXTRA_HIDE_TOOLBAR = "EXTRA_HIDE_TOOLBAR"
        private const val REQUEST_REFUSE_BONUS_DIALOG_KEY: String = "REQUEST_REFUSE_BONUS_DIALOG_KEY"

        /**
         * For example, newInstance(true) produces a fragment with the toolbar hidden and no back
         * listener.
         */
        fun newInstance(hideToolbar: Boolean = false): BonusesFragment {
            return BonusesFragment().apply { this.hideToolbar = hideToolbar }
        }
    }
}
