/*
 * Shows the callback request history and switches between a list, an empty-history text, a shimmer
 * placeholder and an error animation, based on the view model's UI state. One-off events from the
 * view model become a cancel-confirmation dialog or snackbars. Dependencies come from the
 * application's component factory in inject(). onInitView registers the result listeners and the
 * adapter, and onObserveData collects state and events while the view is at least STARTED.
 * Connection observation starts in onResume and is cancelled in onStop.
 */
package org.melvorix.callback.impl.presentation.history

import android.os.Bundle
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.setFragmentResultListener
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import arguments.BooleanArgument
import arguments.StringArgument
import callbackdi.CallbackHistoryComponentFactory
import callbackresources.R
import commonresources.DimenRes
import commonresources.StringResources
import dependencies.ComponentProvider
import dialogs.FragmentResults
import historyadapter.CallbackHistoryAdapter
import org.melvorix.ui_common.viewcomponents.recycler.decorators.SpaceItemDecoration
import javax.inject.Inject
import org.melvorix.callback.impl.databinding.FragmentCallbackHistoryBinding
import org.melvorix.callback.impl.presentation.history.model.CallbackHistoryEvent
import org.melvorix.callback.impl.presentation.history.model.CallbackHistoryUiState
import org.melvorix.callback.impl.presentation.main.CallbackView
import org.melvorix.ui_common.fragment.BaseFragment
import org.melvorix.ui_common.snackbar.SnackbarManager
import org.melvorix.ui_common.utils.observeWithLifecycle
import org.melvorix.ui_common.viewcomponents.viewBinding
import org.melvorix.ui_common.viewmodel.core.ViewModelFactory
import org.melvorix.uikit.components.dialog.AlertType
import org.melvorix.uikit.components.dialog.DialogFields
import org.melvorix.uikit.components.dialog.DialogLauncher
import org.melvorix.uikit.components.snackbar.SnackBarType
import org.melvorix.uikit.components.snackbar.SnackbarModel
import org.melvorix.uikit.utils.hideShimmer
import org.melvorix.uikit.utils.showShimmer

class CallbackHistoryFragment : BaseFragment(R.layout.fragment_callback_history) {

    /**
     * Kept in the fragment arguments through the delegate and set by newInstance. onInitView uses
     * it as the fragment-result key that triggers a history refresh.
     */
    private var requestKey: String by StringArgument("BUNDLE_REQUEST_KEY")

    private var showNavBarArg: Boolean by BooleanArgument("SHOW_NAV_BAR")

    override fun isNavBarVisible(): Boolean = showNavBarArg

    private val binding by viewBinding { FragmentCallbackHistoryBinding.bind(it) }

    private val viewModel: CallbackHistoryViewModel by viewModels { viewModelFactory }

    /**
     * Built lazily on first access in onInitView. Each delete tap on a row goes straight to
     * viewModel.onDeleteClicked.
     */
    private val historyAdapter: CallbackHistoryAdapter by lazy {
        CallbackHistoryAdapter(viewModel::onDeleteClicked)
    }

    @Inject
    lateinit var viewModelFactory: ViewModelFactory

    @Inject
    lateinit var actionDialogManager: DialogLauncher

    @Inject
    lateinit var snackbarManager: SnackbarManager

    override fun releaseResources() {
    }

    override fun onInitView(savedInstanceState: Bundle?) {
        super.onInitView(savedInstanceState)
        initCancelRequestCallDialogListener()
        // Any result posted under requestKey refreshes the history. Both the request key and the
        // bundle passed to the listener are ignored.
        setFragmentResultListener(requestKey) { _, _ ->
            viewModel.refreshAfterOrderCall()
        }
        binding.rvHistory.adapter = historyAdapter
        binding.rvHistory.addItemDecoration(SpaceItemDecoration(DimenRes.space_8))
    }

    override fun inject() {
        super.inject()
        // Throws through error() if the application is not a ComponentProvider, has no factory for
        // this class, or the stored entry is not a CallbackHistoryComponentFactory. Injection must
        // succeed before viewModelFactory and the managers are touched, because they are lateinit.
        requireActivity().application.let { application ->
            (application as? ComponentProvider)
                ?.componentFactories()
                ?.get(CallbackHistoryComponentFactory::class.java)
                ?.get()
                ?.let { it as? CallbackHistoryComponentFactory }
                ?.create()
                ?.inject(this)
                ?: error("Cannot create dependency ${CallbackHistoryComponentFactory::class.java}")
        }
    }

    override fun onObserveData() {
        // State and events are collected only while the view lifecycle is at least STARTED, so no
        // view updates happen before the binding is usable.
        viewModel.uiState.observeWithLifecycle(viewLifecycleOwner, Lifecycle.State.STARTED, ::handleUiState)
        viewModel.observeEvents().observeWithLifecycle(viewLifecycleOwner, Lifecycle.State.STARTED, ::handleEvent)
    }

    private fun handleEvent(event: CallbackHistoryEvent) {
        when (event) {
            CallbackHistoryEvent.ShowCancelDialog -> {
                showCancelRequestDialog()
            }

            // No event to consume, so nothing is reset either
            CallbackHistoryEvent.None -> return

            is CallbackHistoryEvent.ShowMessage -> {
                showMessage(event.message)
            }

            CallbackHistoryEvent.ShowUnknownError -> {
                showUnknownError()
            }
        }
        // Runs after every handled event except None, so the same event is not shown again when
        // collection restarts, for example after the view returns to STARTED.
        viewModel.resetEvent()
    }

    private fun handleUiState(uiState: CallbackHistoryUiState) {
        when (uiState) {
            is CallbackHistoryUiState.Content -> {
                showHistory(uiState = uiState)
            }

            CallbackHistoryUiState.Empty -> {
                showEmpty()
            }

            CallbackHistoryUiState.Shimmer -> {
                showShimmer()
            }

            is CallbackHistoryUiState.Error -> {
                showError(uiState)
            }
        }
    }

    private fun initCancelRequestCallDialogListener() {
        // The key must match the requestKey in showCancelRequestDialog. A positive result calls
        // showCancelDialog and a cancel calls hideCancelDialog, so the view model decides what
        // happens next.
        FragmentResults.setResultListener(
            this,
            "CANCEL_REQUEST_DIALOG_KEY",
        ) {
            viewModel.showCancelDialog()
        }
        FragmentResults.setCancelListener(
            this,
            "CANCEL_REQUEST_DIALOG_KEY"
        ) {
            viewModel.hideCancelDialog()
        }
    }

    /**
     * Each show* method sets all four views, so exactly one of list, empty text, shimmer and error
     * animation stays visible. A new state handler has to set all four in the same way. Only
     * Content passes its loading flag to a CallbackView parent; the other states force it to
     * false.
     */
    private fun showHistory(uiState: CallbackHistoryUiState.Content) {
        historyAdapter.submit(uiState.items)
        binding.rvHistory.isVisible = true
        binding.tvEmptyHistoryMessage.isVisible = false
        binding.shimmerLayout.root.isVisible = false
        // The shimmer animation is stopped as well as hidden, so it does not keep running behind
        // the gone view.
        binding.shimmerLayout.root.hideShimmer()
        binding.lottieEmptyView.isVisible = false
        (parentFragment as? CallbackView)?.setLoading(uiState.loading)
    }

    private fun showEmpty() {
        binding.rvHistory.isVisible = false
        binding.tvEmptyHistoryMessage.isVisible = true
        binding.shimmerLayout.root.isVisible = false
        binding.shimmerLayout.root.hideShimmer()
        binding.lottieEmptyView.isVisible = false
        (parentFragment as? CallbackView)?.setLoading(false)
    }

    private fun showError(uiState: CallbackHistoryUiState.Error) {
        binding.rvHistory.isVisible = false
        binding.tvEmptyHistoryMessage.isVisible = false
        binding.shimmerLayout.root.isVisible = false
        binding.shimmerLayout.root.hideShimmer()
        // The animation config is applied before the view becomes visible, so the previous config
        // is not shown first.
        binding.lottieEmptyView.setLottieConfig(uiState.config)
        binding.lottieEmptyView.isVisible = true
        (parentFragment as? CallbackView)?.setLoading(false)
    }

    private fun showShimmer() {
        binding.rvHistory.isVisible = false
        binding.tvEmptyHistoryMessage.isVisible = false
        binding.shimmerLayout.root.isVisible = true
        // The shimmer view is made visible before its animation starts.
        binding.shimmerLayout.root.showShimmer()
        binding.lottieEmptyView.isVisible = false
        (parentFragment as? CallbackView)?.setLoading(false)
    }

    private fun showCancelRequestDialog() {
        val fields = DialogFields(
            title = getString(StringResources.support_cancel_request),
            message = getString(StringResources.support_dialog_delete),
            positiveButtonText = getString(StringResources.yes),
            negativeButtonText = getString(StringResources.no),
            requestKey = "CANCEL_REQUEST_DIALOG_KEY",
            alertType = AlertType.INFO
        )
        // The dialog is launched in this fragment's child fragment manager. Its answer comes back
        // under CANCEL_REQUEST_DIALOG_KEY to the listeners from
        // initCancelRequestCallDialogListener.
        actionDialogManager.showWithTag(fields, childFragmentManager)
    }

    private fun showUnknownError() {
        // Unknown errors use SnackBarTypeThree with a fixed string, whereas showMessage uses
        // SnackBarTypeTwo with the text carried by the event.
        snackbarManager.show(
            model = SnackbarModel(
                type = SnackBarType.SnackBarTypeThree,
                title = getString(StringResources.unknown_error),
            ),
            fragment = this,
        )
    }

    private fun showMessage(message: String) {
        snackbarManager.show(
            model = SnackbarModel(
                type = SnackBarType.SnackBarTypeTwo,
                title = message,
            ),
            fragment = this,
        )
    }

    override fun onResume() {
        super.onResume()
        // Connection observation is restarted on every resume and stopped in onStop, so it only
        // runs while the fragment is at least started.
        viewModel.observeConnection()
    }

    override fun onStop() {
        super.onStop()
        viewModel.cancelConnectionObserver()
    }

    companion object {
        /**
         * The assignments go through the argument delegates, so both values are stored in the
         * fragment arguments. For example, newInstance("key", true) makes isNavBarVisible() return
         * true and binds the refresh listener to "key".
         */
        fun newInstance(requestKey: String, showNavBar: Boolean): Fragment {
            return CallbackHistoryFragment().apply {
                this.requestKey = requestKey
                this.showNavBarArg = showNavBar
            }
        }
    }

}
