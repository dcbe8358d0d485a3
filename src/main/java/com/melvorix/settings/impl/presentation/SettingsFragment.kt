/*
 * Shows the settings rows and carries out the view model's one-off actions. Injection fills the
 * three @Inject fields from the application's MainSettingsComponent. The view model and the
 * adapter are then created lazily from them, and each clickable row delegate reports taps to
 * viewModel.onItemClick. Dialog results come back under two request keys: the log-out dialog's
 * first button confirms log-out, and the test-section dialog's String result goes to the view
 * model for checking.
 */
package com.melvorix.settings.impl.presentation

import android.os.Bundle
import androidx.fragment.app.viewModels
import com.melvorix.settings.impl.databinding.FragmentSettingsBinding
import com.melvorix.settings.impl.presentation.adapter.viewholder.headerAdapterDelegate
import com.melvorix.settings.impl.presentation.adapter.viewholder.settingAlertAdapterDelegate
import com.melvorix.settings.impl.presentation.adapter.viewholder.settingsAppVersionAdapterDelegate
import com.melvorix.settings.impl.presentation.adapter.viewholder.settingsLogOutAdapterDelegate
import com.melvorix.settings.impl.presentation.adapter.viewholder.settingsMailingManagementAdapterDelegate
import com.melvorix.settings.impl.presentation.adapter.viewholder.settingsOnboardingSectionAdapterDelegate
import com.melvorix.settings.impl.presentation.adapter.viewholder.settingsPinCodeAdapterDelegate
import component.MainSettingsComponent
import commonresources.StringResources
import di.ComponentProvider
import dialogs.FragmentResults
import injection.fragmentRouter
import javax.inject.Inject
import org.melvorix.ui_common.fragment.BaseFragment
import org.melvorix.ui_common.snackbar.SnackbarManager
import org.melvorix.ui_common.utils.observeWithLifecycle
import org.melvorix.ui_common.utils.setResultListener
import org.melvorix.ui_common.viewcomponents.recycler.adapters.DelegationAdapter
import org.melvorix.ui_common.viewcomponents.viewBinding
import org.melvorix.ui_common.viewmodel.core.ViewModelFactory
import org.melvorix.uikit.components.dialog.DialogFields
import org.melvorix.uikit.components.dialog.DialogLauncher
import org.melvorix.uikit.components.snackbar.SnackBarType
import org.melvorix.uikit.components.snackbar.SnackbarModel
import settings.R

/** The settings list shown inside the settings screen: its rows and the dialogs they open. */
class SettingsFragment : BaseFragment(R.layout.fragment_settings) {

    @Inject
    lateinit var viewModelFactory: ViewModelFactory

    @Inject
    lateinit var dialogLauncher: DialogLauncher

    @Inject
    lateinit var snackbarManager: SnackbarManager

    /**
     * Built through viewModelFactory, so it must not be touched before injectDependencies has run.
     */
    private val viewModel by viewModels<SettingsViewModel> { viewModelFactory }

    private val binding by viewBinding(FragmentSettingsBinding::bind)

    /**
     * Creating the adapter reads viewModel, so its first use also creates the view model. NONE
     * does no locking; the first use is in onInitView on the main thread.
     */
    private val adapter by lazy(LazyThreadSafetyMode.NONE) {
        object : DelegationAdapter() {
            init {
                // The header row has no click handler. Every other delegate passes its item to
                // viewModel.onItemClick, which decides what a tap does.
                delegatesManager.addDelegate(headerAdapterDelegate())
                    .addDelegate(settingAlertAdapterDelegate(viewModel::onItemClick))
                    .addDelegate(settingsAppVersionAdapterDelegate(viewModel::onItemClick))
                    .addDelegate(settingsLogOutAdapterDelegate(viewModel::onItemClick))
                    .addDelegate(settingsPinCodeAdapterDelegate(viewModel::onItemClick))
                    .addDelegate(settingsOnboardingSectionAdapterDelegate(viewModel::onItemClick))
                    .addDelegate(settingsMailingManagementAdapterDelegate(viewModel::onItemClick))
            }
        }
    }

    override fun injectDependencies() {
        // Fails with an error when the application is not a ComponentProvider or has no factory
        // registered for MainSettingsComponent.
        val component = (requireActivity().application as? ComponentProvider)?.componentFactories()
            ?.get(MainSettingsComponent::class.java)?.get() as? MainSettingsComponent
            ?: error("Cannot create dependency ${MainSettingsComponent::class.java}")
        // The router is bound to this fragment when the component is created, and inject then
        // fills the @Inject fields.
        component.create(fragmentRouter(this)).inject(this)
    }

    override fun onInitView(savedInstanceState: Bundle?) {
        binding.recyclerView.adapter = adapter
        // Both listeners use the same keys the dialogs below are shown with. Under any other key
        // the results would not reach the view model.
        FragmentResults.onFirstButtonClick(this, LOG_OUT_REQUEST_KEY) { viewModel.onLogOutConfirmed() }
        setResultListener<String>(TEST_SECTION_REQUEST_KEY, viewModel::onTestSectionPassword)
    }

    override fun onObserveData() {
        // The whole list is replaced on each emission. Collection follows the view's lifecycle,
        // not the fragment's.
        viewModel.items.observeWithLifecycle(viewLifecycleOwner) { adapter.items = it }
        viewModel.actions.observeWithLifecycle(viewLifecycleOwner) { action ->
            when (action) {
                // The positive button reuses the exit title. Its first-button result under
                // LOG_OUT_REQUEST_KEY triggers onLogOutConfirmed.
                SettingsViewModel.Action.ConfirmLogOut -> dialogLauncher.show(
                    DialogFields(
                        title = getString(StringResources.exit_dialog_title),
                        message = getString(StringResources.log_out_question),
                        positiveButtonText = getString(StringResources.exit_dialog_title),
                        negativeButtonText = getString(StringResources.cancel),
                        requestKey = LOG_OUT_REQUEST_KEY,
                    ),
                    childFragmentManager,
                )
                // The entered password comes back as a String under TEST_SECTION_REQUEST_KEY.
                SettingsViewModel.Action.AskTestSectionPassword -> PassToTestSectionDialog.show(childFragmentManager, TEST_SECTION_REQUEST_KEY)
                is SettingsViewModel.Action.ShowMessage -> snackbarManager.show(SnackbarModel(SnackBarType.Error, action.text), this)
            }
        }
    }

    companion object {
        private const val LOG_OUT_REQUEST_KEY = "LOG_OUT_REQUEST_KEY"
        private const val TEST_SECTION_REQUEST_KEY = "TEST_SECTION_REQUEST_KEY"

        fun getInstance() = SettingsFragment()
    }
}
