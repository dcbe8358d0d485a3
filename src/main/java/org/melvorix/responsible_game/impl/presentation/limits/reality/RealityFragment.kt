/*
 * Shows a list of limit choices whose items, progress indicator and save button state all come
 * from view-model streams observed while started, with item taps sent back to the view model.
 * Tapping save only opens a confirmation dialog, and the dialog's result delivered under
 * SET_LIMIT_REQUEST_KEY is what calls the view model's confirm step. inject must run before the
 * view model is first read, because its factory comes from an injected field. Error events become
 * either a dialog carrying the event's message or a generic snackbar.
 */
package org.melvorix.responsible_game.impl.presentation.limits.reality

import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.view.View
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import di.ComponentProvider
import components.FragmentUtils
import dialogs.FragmentResults
import javax.inject.Inject
import org.melvorix.responsible_game.impl.presentation.limits.adapter.LimitsAdapter
import org.melvorix.responsible_game_impl.databinding.FragmentRealityBinding
import org.melvorix.ui_common.fragment.BaseFragment
import org.melvorix.ui_common.snackbar.SnackbarManager
import org.melvorix.ui_common.utils.HtmlFormatter
import org.melvorix.ui_common.utils.observeWithLifecycle
import org.melvorix.ui_common.viewcomponents.viewBinding
import org.melvorix.ui_common.viewmodel.core.SavedStateViewModelFactory
import org.melvorix.uikit.components.dialog.AlertType
import org.melvorix.uikit.components.dialog.DialogFields
import org.melvorix.uikit.components.dialog.DialogLauncher
import org.melvorix.uikit.components.snackbar.SnackBarType
import org.melvorix.uikit.components.snackbar.SnackbarModel
import org.melvorix.uikit.utils.debounce.debounceClick
import resources.StringResources
import responsiblegame.LayoutResources
import responsiblegamedi.RealityComponent
import responsiblegamedi.RealityComponentFactory

class RealityFragment : BaseFragment(LayoutResources.fragment_reality) {

    @Inject
    lateinit var viewModelFactory: RealityComponent.Factory

    /**
     * The factory lambda runs on first access to viewModel, so viewModelFactory must already be
     * injected by then or the lateinit read throws.
     */
    private val viewModel: RealityViewModel by viewModels { SavedStateViewModelFactory(viewModelFactory, this) }

    @Inject
    lateinit var actionDialogManager: DialogLauncher

    @Inject
    lateinit var snackbarManager: SnackbarManager

    private val binding by viewBinding(FragmentRealityBinding::bind)

    /**
     * Lazy so it can reference viewModel, and each item click passes the chosen limit straight to
     * onLimitChosen; the same instance outlives view recreation.
     */
    private val adapter: LimitsAdapter by lazy {
        LimitsAdapter(onItemClickListener = viewModel::onLimitChosen)
    }

    override fun onInitView(savedInstanceState: Bundle?) {
        binding.buttonSave.debounceClick { showTimeoutDialog() }
        binding.toolbar.setNavigationOnClickListener { onNavigationClick(it) }
        binding.recyclerView.adapter = adapter

        // The result payload is ignored: any result posted under this key counts as confirmation,
        // and showTimeoutDialog posts its dialog result under the same key.
        FragmentResults.setResultListener(this, SET_LIMIT_REQUEST_KEY) {
            viewModel.onSetLimitConfirmed()
        }
    }

    /**
     * Falls through to the exception when the application is not a ComponentProvider, no factory
     * is registered for RealityComponentFactory, or the registered entry has another type.
     */
    override fun inject() {
        // The application keeps a provider of component factories keyed by factory class.
        val application = requireActivity().application
        val componentProvider = application as? ComponentProvider
        if (componentProvider != null) {
            val factoryProvider = componentProvider.componentFactories()[RealityComponentFactory::class.java]
            val component = factoryProvider?.get()
            val factory = component as? RealityComponentFactory
            if (factory != null) {
                factory.create(FragmentUtils.fromFragment(this)).inject(this)
                return
            }
        }
        throw IllegalStateException("Cannot create dependency " + RealityComponentFactory::class.java)
    }

    override fun onObserveData() {
        viewModel.progressState()
            .observeWithLifecycle(this, Lifecycle.State.STARTED, ::showProgress)

        // Only ShowError carries text for a dialog; every other event type gets the same generic
        // snackbar.
        viewModel.uiEvents()
            .observeWithLifecycle(this, Lifecycle.State.STARTED) { event ->
                when (event) {
                    is RealityViewModel.UiEvent.ShowError -> showErrorDialog(event.message)
                    else -> showGenericErrorSnackbar()
                }
            }

        viewModel.limitItems()
            .observeWithLifecycle(this, Lifecycle.State.STARTED, adapter::setItems)

        // Disabling the button also stops its click from opening the confirmation dialog.
        viewModel.saveEnabledState()
            .observeWithLifecycle(this, Lifecycle.State.STARTED) { binding.buttonSave.isEnabled = it }
    }

    private fun onNavigationClick(it: View) {
        viewModel.onNavigationClicked()
    }

    private fun showTimeoutDialog() {
        // The message resource holds HTML, parsed into styled spans for the dialog body.
        val spanned: Spanned = HtmlFormatter.fromHtml(getString(StringResources.timeout_dialog_message))

        actionDialogManager.showWithTag(
            dialogFields = DialogFields(
                title = getString(StringResources.caution),
                message = SpannableString(spanned).toString(),
                positiveButtonText = getString(StringResources.yes),
                negativeButtonText = getString(StringResources.no),
                requestKey = SET_LIMIT_REQUEST_KEY,
                alertType =  AlertType.INFO,
            ),
            fragmentManager = childFragmentManager,
        )
    }

    private fun showProgress(show: Boolean) {
        binding.progress.root.isVisible = show
    }

    /**
     * No requestKey is set, so this dialog reports nothing back to the fragment.
     */
    private fun showErrorDialog(message: String) {
        actionDialogManager.showWithTag(
            dialogFields = DialogFields(
                title = getString(StringResources.error),
                message = message,
                positiveButtonText = getString(StringResources.ok_new),
                alertType = AlertType.WARNING,
            ),
            fragmentManager = childFragmentManager,
        )
    }

    private fun showGenericErrorSnackbar() {
        snackbarManager.show(
            model = SnackbarModel(
                type = SnackBarType.Error,
                title = getString(StringResources.something_went_wrong),
            ),
            fragment = this,
        )
    }

    override fun onDestroyView() {
        // Detaching first lets the recycler view release its item views, since the lazy adapter
        // lives as long as the fragment and not its view.
        binding.recyclerView.adapter = null
        super.onDestroyView()
    }

    companion object {
        /**
         * Must match both the dialog's requestKey and the listener key, or confirmation never
         * reaches the view model.
         */
        const val SET_LIMIT_REQUEST_KEY = "SET_LIMIT_REQUEST_KEY"
    }
}
