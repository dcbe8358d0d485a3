/*
 * Shows the bet limit options for one limit type, lets the user pick one, and saves it only after
 * a caution dialog is confirmed. The limit type is stored in the fragment arguments and read
 * during injection to build the component. The view model then drives the screen through four
 * flows: progress, one-off events, list items and the save button's enabled state. Picking a row
 * goes to the view model through the adapter callback, and the dialog's positive answer comes back
 * under a shared request key.
 */
package org.melvorix.responsible_game.impl.presentation.limits.betlimit

import android.os.Bundle
import android.text.SpannableString
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import bundledelegates.BundleSerializable
import dialogs.FragmentResults
import di.ComponentProvider
import components.FragmentUtils
import javax.inject.Inject
import kotlinx.coroutines.launch
import org.melvorix.responsible_game.impl.domain.models.LimitTypeEnum
import org.melvorix.responsible_game.impl.presentation.limits.adapter.LimitAdapter
import org.melvorix.responsible_game_impl.R
import org.melvorix.responsible_game_impl.databinding.FragmentBetLimitBinding
import org.melvorix.ui_common.fragment.BaseFragment
import org.melvorix.ui_common.snackbar.SnackbarManager
import org.melvorix.ui_common.utils.HtmlUtils
import org.melvorix.ui_common.viewcomponents.viewBinding
import org.melvorix.ui_common.viewmodel.core.SavedStateViewModelFactory
import org.melvorix.uikit.components.dialog.AlertType
import org.melvorix.uikit.components.dialog.DialogFields
import org.melvorix.uikit.components.dialog.DialogLauncher
import org.melvorix.uikit.components.snackbar.SnackBarType
import org.melvorix.uikit.components.snackbar.SnackbarModel
import org.melvorix.uikit.utils.debounce.setSingleClickListener
import responsible_game_di.BetLimitComponentFactory
import responsible_game_di.BetLimitViewModelFactory
import uiresources.StringResources

class BetLimitFragment : BaseFragment(R.layout.fragment_bet_limit) {

    /**
     * Detaching the adapter drops the RecyclerView's reference to it. This matters because the
     * adapter lives in a lazy fragment property that outlives the view. The same instance is
     * attached again in onInitView when the view is recreated.
     */
    override fun onDestroyView() {
        binding.recyclerview.adapter = null
        super.onDestroyView()
    }

    @Inject
    lateinit var viewModelFactory: BetLimitViewModelFactory

    @Inject
    lateinit var actionDialogManager: DialogLauncher

    @Inject
    lateinit var snackbarManager: SnackbarManager

    /**
     * The saved-state factory wraps the injected viewModelFactory, so injection must finish before
     * viewModel is first read.
     */
    private val viewModel by viewModels<BetLimitViewModel> {
        SavedStateViewModelFactory(viewModelFactory, this)
    }

    private val binding by viewBinding(FragmentBetLimitBinding::bind)

    /**
     * This is built on first access, which happens in onInitView. Each chosen row is forwarded
     * straight to viewModel.onLimitChosen.
     */
    private val adapter by lazy {
        LimitAdapter(viewModel::onLimitChosen)
    }

    /**
     * The value is kept in the fragment arguments under "LIMIT_TYPE". newInstance writes it and
     * injectDependencies reads it to create the component.
     */
    private var limitType by BundleSerializable<LimitTypeEnum>("LIMIT_TYPE")

    override fun onInitView(savedInstanceState: Bundle?) {
        with(binding) {
            buttonSave.setSingleClickListener { showTimeoutDialog() }
            toolbar.setNavigationOnClickListener { viewModel.onBackClick() }
            binding.recyclerview.adapter = adapter
            // Positive answer of the timeout confirmation dialog
            FragmentResults.setResultListener(this@BetLimitFragment, "SET_LIMIT_REQUEST_KEY") {
                viewModel.onSaveConfirmed()
            }
        }
    }

    private fun showTimeoutDialog() {
        val dialogFields = DialogFields(
            title = getString(StringResources.caution),
            message = SpannableString(HtmlUtils.fromHtml(getString(StringResources.timeout_dialog_message))).toString(),
            positiveButtonText = getString(StringResources.yes),
            negativeButtonText = getString(StringResources.cancel),
            requestKey = "SET_LIMIT_REQUEST_KEY",
            alertType = AlertType.INFO,
        )

        actionDialogManager.showWithTag(dialogFields, childFragmentManager)
    }

    /**
     * The application is cast to ComponentProvider and the factory is looked up by its class. If
     * any step yields null or a different type, the chain ends in IllegalStateException. The
     * router and limitType are then passed to the component, which injects this fragment.
     */
    override fun injectDependencies() {
        ((requireActivity().application as? ComponentProvider)?.getComponentFactories()
            ?.get(BetLimitComponentFactory::class.java)?.get() as? BetLimitComponentFactory)?.let { factory ->
                factory.create(FragmentUtils.getRouter(this), limitType).inject(this)
            } ?: throw IllegalStateException("Cannot create dependency ${BetLimitComponentFactory::class.java}")
    }

    override fun onObserveData() {
        viewLifecycleOwner.lifecycleScope.launch {
            // With flowWithLifecycle at STARTED, collection stops while the view is stopped and
            // starts again on return. Each of the four flows is collected this way.
            viewModel.getProgressState().flowWithLifecycle(viewLifecycleOwner.lifecycle, Lifecycle.State.STARTED)
                .collect {
                    showProgress(it)
                }
        }

        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.getEvents().flowWithLifecycle(viewLifecycleOwner.lifecycle, Lifecycle.State.STARTED)
                .collect {
                    // Any event that is not ShowErrorDialog falls through to the generic error
                    // snackbar.
                    if (it is BetLimitViewModel.Event.ShowErrorDialog) {
                        showErrorDialog(it.message)
                    } else {
                        showErrorSnackbar()
                    }
                }
        }
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.getLimitItems()
                .flowWithLifecycle(viewLifecycleOwner.lifecycle, Lifecycle.State.STARTED)
                .collect {
                    adapter.setItems(it)
                }
        }
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.getSaveButtonState()
                .flowWithLifecycle(viewLifecycleOwner.lifecycle, Lifecycle.State.STARTED)
                .collect {
                    binding.buttonSave.isEnabled = it
                }
        }
    }

    private fun showProgress(show: Boolean) {
        binding.progress.root.isVisible = show
    }

    /**
     * This dialog has only a positive button and no requestKey, so its answer triggers nothing in
     * this fragment.
     */
    private fun showErrorDialog(message: String) {
        val dialogFields = DialogFields(
            title = getString(StringResources.error),
            message = message,
            positiveButtonText = getString(StringResources.ok_new),
            alertType = AlertType.WARNING,
        )
        actionDialogManager.showWithTag(dialogFields, childFragmentManager)
    }

    private fun showErrorSnackbar() {
        snackbarManager.show(
            model = SnackbarModel(
                type = SnackBarType.Error,
                title = getString(StringResources.something_went_wrong),
            ),
            fragment = this,
        )
    }

    companion object {
        /**
         * limitType is set right after construction, before attachment, so the argument is in
         * place when injectDependencies reads it.
         */
        fun newInstance(limitType: LimitTypeEnum): BetLimitFragment {
            return BetLimitFragment().apply {
                this.limitType = limitType
            }
        }

    }
}
