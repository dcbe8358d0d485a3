/*
 * Shows the PIN and fingerprint settings screen: each state emitted by the view model is written
 * into the switches and rows, and user input is sent back to the view model as calls. One-shot
 * actions from the view model open either a disable confirmation dialog or a fingerprint check,
 * and the fragment then reports that the action was shown. The dialog's positive result comes back
 * through a request key listener registered when the view is set up. Both flows are collected only
 * while the view lifecycle is at least STARTED.
 */
package org.melvorix.pin_code.impl.presentation.settings

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import di.HasComponentFactories
import di.getRouter
import dialogs.setDialogResultOkListener
import injection.PinCodeSettingsComponentFactory
import javax.inject.Inject
import kotlinx.coroutines.launch
import layouts.PinCodeLayouts
import org.melvorix.pin_code.impl.databinding.FragmentPinCodeSettingsOldBinding
import org.melvorix.pin_code.impl.presentation.settings.models.PinCodeSettingsStateModel
import org.melvorix.ui_common.fragment.BaseFragment
import org.melvorix.ui_common.utils.bindToSwitch
import org.melvorix.ui_common.viewcomponents.viewBindingDelegate
import org.melvorix.uikit.components.dialog.AlertType
import org.melvorix.uikit.components.dialog.DialogFields
import org.melvorix.uikit.components.dialog.DialogLauncher
import org.melvorix.uikit.utils.debounce.debounce
import strings.StringResources

class PinCodeSettingsOldFragment : BaseFragment(PinCodeLayouts.fragment_pin_code_settings_old) {

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    @Inject
    lateinit var actionDialogManager: DialogLauncher

    /**
     * viewModelFactory is lateinit, so this delegate must not be read before initDependencies has
     * injected the fragment.
     */
    private val viewModel by viewModels<PinCodeSettingsViewModel> { viewModelFactory }

    val viewBinding by viewBindingDelegate(FragmentPinCodeSettingsOldBinding::bind)

    /**
     * Runs again on every state emission, so each listener is replaced rather than added, and
     * every view property is reset from the model.
     */
    @SuppressLint("ClickableViewAccessibility")
    private fun handlePinCodeSettingsUiModel(pinCodeSettingsStateModel: PinCodeSettingsStateModel) {
        viewBinding.switchActivatePinCode.isChecked = pinCodeSettingsStateModel.pinCodeEnabled
        // The touch listener receives each touch event, not only one per tap, and calls
        // onPinCodeSwitchTouch for every event it is given.
        viewBinding.switchActivatePinCode.setOnTouchListener { view, _ ->
            onPinCodeSwitchTouch(view)
        }

        viewBinding.tvActivatePinCode.debounce { viewModel.onActivatePinCodeClicked() }

        viewBinding.llChangePinCode.isEnabled = pinCodeSettingsStateModel.pinCodeEnabled
        viewBinding.llChangePinCode.debounce { viewModel.onChangePinCodeClicked() }

        viewBinding.llUseFingerPrint.isVisible = pinCodeSettingsStateModel.fingerprintAvailable
        viewBinding.switchUseFingerPrint.isEnabled = pinCodeSettingsStateModel.pinCodeEnabled
        // The old listener is removed before isChecked is set, so the value written from state
        // does not call onUseFingerprintChanged and echo back to the view model.
        viewBinding.switchUseFingerPrint.setOnCheckedChangeListener(null)
        viewBinding.switchUseFingerPrint.isChecked = pinCodeSettingsStateModel.fingerprintEnabled
        viewBinding.switchUseFingerPrint.setOnCheckedChangeListener { _, checked ->
            onFingerprintSwitchChanged(checked)
        }
        // With the PIN disabled, the fingerprint label is not tied to the switch and its label and
        // icon are dimmed to half opacity, matching the disabled switch.
        if (pinCodeSettingsStateModel.pinCodeEnabled) {
            viewBinding.tvUseFingerPrint.bindToSwitch(viewBinding.switchUseFingerPrint)

            viewBinding.tvUseFingerPrint.alpha = 1.0f
            viewBinding.ivUseFingerPrint.alpha = 1.0f
        } else {
            viewBinding.tvUseFingerPrint.alpha = 0.5f
            viewBinding.ivUseFingerPrint.alpha = 0.5f
        }
    }

    /**
     * Making the switch non-clickable keeps a tap from toggling it, so its checked state changes
     * only when new state arrives. Returning false leaves the event unconsumed.
     */
    private fun onPinCodeSwitchTouch(view: View): Boolean {
        view.isClickable = false
        viewModel.onActivatePinCodeClicked()

        return false
    }

    private fun onFingerprintSwitchChanged(checked: Boolean) {
        viewModel.onUseFingerprintChanged(checked)
    }

    /**
     * After each dialog or check is shown, the matching *Shown call tells the view model that the
     * action was handled.
     */
    private fun handleViewModelActions(action: PinCodeSettingsViewModel.Action) {
        when (action) {
            PinCodeSettingsViewModel.Action.DisableConfirmation -> showDisableConfirmationDialog()
            PinCodeSettingsViewModel.Action.FingerprintCheck -> {
                // The fingerprint switch and onFingerprintPassed are handed to the check, so a
                // successful check is reported to the view model.
                showFingerprintCheck(viewBinding.switchUseFingerPrint, viewModel::onFingerprintPassed)
                viewModel.onFingerprintCheckShown()
            }
            // Other carries no UI work.
            PinCodeSettingsViewModel.Action.Other -> {}
        }
    }

    private fun initAuthenticatorDisableDialogListener() {
        // The key matches the requestKey in showDisableConfirmationDialog, so an OK from that
        // dialog reaches onAuthenticatorDisableDialogResultOk.
        setDialogResultOkListener(
            REQUEST_AUTHENTICATOR_DISABLE_DIALOG_KEY,
            viewModel::onAuthenticatorDisableDialogResultOk
        )
    }

    private fun initToolbarListener() = with(viewBinding) {
        toolbar.setNavigationOnClickListener { onNavigationClick() }
    }

    private fun onNavigationClick() {
        viewModel.onBackClicked()
    }

    override fun onInitView(savedInstanceState: Bundle?) {
        initToolbarListener()
        initAuthenticatorDisableDialogListener()
    }

    /**
     * Throws IllegalStateException in three cases: the Application does not implement
     * HasComponentFactories, no provider is registered for the class, or the provider returns an
     * object of another type.
     */
    override fun initDependencies() {
        val application = requireActivity().application
        val componentFactories = application as? HasComponentFactories
        if (componentFactories != null) {
            val factoryProvider = componentFactories.componentFactories()[PinCodeSettingsComponentFactory::class.java]
            val componentFactory = factoryProvider?.get()
            val pinCodeSettingsComponentFactory = componentFactory as? PinCodeSettingsComponentFactory
            if (pinCodeSettingsComponentFactory != null) {
                // Injection fills viewModelFactory and actionDialogManager, and the router is
                // passed into the component when it is created.
                pinCodeSettingsComponentFactory.create(getRouter(this)).inject(this)
                return
            }
        }
        throw IllegalStateException("Cannot create dependency ${PinCodeSettingsComponentFactory::class.java}")
    }

    override fun onObserveData() {
        val minActiveState = Lifecycle.State.STARTED

        val pinCodeSettingsState = viewModel.getPinCodeSettingsState()
        val stateLifecycleOwner = viewLifecycleOwner
        // viewLifecycleOwner is used instead of the fragment itself, so collection stops when the
        // view is destroyed. flowWithLifecycle pauses it whenever the view falls below STARTED.
        stateLifecycleOwner.lifecycleScope.launch {
            pinCodeSettingsState
                .flowWithLifecycle(stateLifecycleOwner.lifecycle, minActiveState)
                .collect { handlePinCodeSettingsUiModel(it) }
        }

        val actions = viewModel.getActions()
        val actionsLifecycleOwner = viewLifecycleOwner
        actionsLifecycleOwner.lifecycleScope.launch {
            actions
                .flowWithLifecycle(actionsLifecycleOwner.lifecycle, minActiveState)
                .collect { handleViewModelActions(it) }
        }
    }

    private fun showDisableConfirmationDialog() {
        // childFragmentManager scopes the dialog to this fragment, which is where the result
        // listener for its request key is registered.
        actionDialogManager.showWithTag(
            dialogFields = DialogFields(
                title = getString(StringResources.confirmation),
                message = getString(StringResources.pin_code_disable_confirmation_message),
                positiveButtonText = getString(StringResources.yes),
                negativeButtonText = getString(StringResources.no),
                requestKey = REQUEST_AUTHENTICATOR_DISABLE_DIALOG_KEY,
                alertType = AlertType.INFO,
            ),
            fragmentManager = childFragmentManager,
        )
        viewModel.onDisableConfirmationShown()
    }

    companion object {
        /**
         * The value is used both as the dialog's requestKey and as the listener key, so the two
         * always match.
         */
        private const val REQUEST_AUTHENTICATOR_DISABLE_DIALOG_KEY = "REQUEST_AUTHENTICATOR_DISABLE_DIALOG_KEY"
    }
}
