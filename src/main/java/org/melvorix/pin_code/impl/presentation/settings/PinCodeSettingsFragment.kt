/*
 * Shows the pin code settings screen and passes every user action on it to
 * PinCodeSettingsViewModel. inject() must fill viewModelFactory and actionDialogManager before
 * viewModel is first read, because the lazy viewModels delegate reads the factory. The state flow
 * redraws the switches and rows on each emission. The action flow opens the disable confirmation
 * dialog, and the dialog's OK result comes back through a fragment result listener under
 * AUTHENTICATOR_DISABLE_DIALOG_KEY. Switch changes are sent to the view model, and the pin code
 * switch's checked state is set only from state.
 */
package org.melvorix.pin_code.impl.presentation.settings

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.widget.CompoundButton
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import di.ComponentFactory
import di.ComponentProvider
import di.FragmentUtils
import javax.inject.Inject
import org.melvorix.pin_code.impl.R
import org.melvorix.pin_code.impl.databinding.FragmentPinCodeSettingsBinding
import org.melvorix.pin_code.impl.presentation.settings.models.PinCodeSettingsStateModel
import org.melvorix.ui_common.fragment.BaseFragment
import org.melvorix.ui_common.utils.forwardClicksTo
import org.melvorix.ui_common.utils.observeWithLifecycle
import org.melvorix.ui_common.viewcomponents.viewBinding
import org.melvorix.uikit.components.dialog.AlertType
import org.melvorix.uikit.components.dialog.DialogFields
import org.melvorix.uikit.components.dialog.DialogLauncher
import org.melvorix.uikit.utils.debounce.setSafeOnClickListener
import dialogs.FragmentResults
import pincode.ChangePinComponentFactory
import provider.DependencyProvider
import resources.StringResources

class PinCodeSettingsFragment : BaseFragment(R.layout.fragment_pin_code_settings) {

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    @Inject
    lateinit var actionDialogManager: DialogLauncher

    private val viewModel: PinCodeSettingsViewModel by viewModels { viewModelFactory }

    private val viewBinding: FragmentPinCodeSettingsBinding by viewBinding {
        FragmentPinCodeSettingsBinding.bind(it)
    }

    override fun onInitView(savedInstanceState: Bundle?) {
        setupToolbar()
        initAuthenticatorDisableDialogListener()
    }

    override fun inject() {
        // Resolves the factory from the application's dependency map. If the application is not a
        // ComponentProvider or holds no entry for ChangePinComponentFactory, the chain yields
        // null.
        val changePinComponentFactory =
            ((requireActivity().application as? ComponentProvider)
                ?.getComponentDependencies()
                ?.get(ChangePinComponentFactory::class.java) as DependencyProvider<ComponentFactory>?)
                ?.get() as? ChangePinComponentFactory
        if (changePinComponentFactory != null) {
            changePinComponentFactory.create(FragmentUtils.componentParams(this)).inject(this)
        } else {
            // error throws IllegalStateException, so the screen stops here instead of running with
            // uninitialized lateinit fields.
            error("Cannot create dependency ${ChangePinComponentFactory::class.java}")
        }
    }

    override fun onObserveData() {
        // Both flows are observed against viewLifecycleOwner, with STARTED passed as the minimum
        // state.
        viewModel.getPinCodeSettingsState().observeWithLifecycle(
            viewLifecycleOwner,
            Lifecycle.State.STARTED,
            ::handlePinCodeSettingsUiModel
        )
        viewModel.getActions().observeWithLifecycle(
            viewLifecycleOwner,
            Lifecycle.State.STARTED,
            ::handleViewModelActions
        )
    }

    private fun setupToolbar() {
        viewBinding.toolbar.setNavigationOnClickListener {
            onNavigationClick()
        }
    }

    /**
     * Runs on every state emission, so the listeners are attached again each time. The fingerprint
     * row is hidden when fingerprint is not available, and its controls and the change item are
     * disabled while pin code is off. For example, pinCodeEnabled=false and
     * fingerprintAvailable=true show the row disabled, and clicks are not forwarded to the switch.
     */
    @SuppressLint("ClickableViewAccessibility")
    private fun handlePinCodeSettingsUiModel(pinCodeSettingsStateModel: PinCodeSettingsStateModel) {
        with(viewBinding) {
            switchActivatePinCode.isChecked = pinCodeSettingsStateModel.pinCodeEnabled
            switchActivatePinCode.setOnTouchListener(::onSwitchTouched)
            activatePinCodeTitle.setSafeOnClickListener { viewModel.onActivatePinCodeClicked() }
            changePinCodeItem.isEnabled = pinCodeSettingsStateModel.pinCodeEnabled
            changePinCodeItem.setSafeOnClickListener { viewModel.onChangePinCodeClicked() }
            useFingerPrintItem.isVisible = pinCodeSettingsStateModel.fingerprintAvailable
            switchUseFingerPrint.isEnabled = pinCodeSettingsStateModel.pinCodeEnabled
            switchUseFingerPrint.setOnCheckedChangeListener(null)
            switchUseFingerPrint.isChecked = pinCodeSettingsStateModel.fingerprintEnabled
            switchUseFingerPrint.setOnCheckedChangeListener(::onFingerPrintToggled)
            useFingerPrintItem.isEnabled = pinCodeSettingsStateModel.pinCodeEnabled
            if (pinCodeSettingsStateModel.pinCodeEnabled) {
                // Lets a tap anywhere on the row toggle the fingerprint switch.
                useFingerPrintItem.forwardClicksTo(switchUseFingerPrint)
            }
        }
    }

    private fun handleViewModelActions(action: PinCodeSettingsViewModel.Action) {
        if (action == PinCodeSettingsViewModel.Action.DisableConfirmation) {
            showDisableConfirmationDialog()
        } else if (action == PinCodeSettingsViewModel.Action.FingerprintCheck) {
            showFingerprintCheck(viewBinding.switchUseFingerPrint, viewModel::onFingerprintPassed)
            viewModel.onFingerprintCheckShown()
        } else if (action == PinCodeSettingsViewModel.Action.Other) {
            // do nothing
        }
    }

    /**
     * Registered during view setup so a positive answer under the shared key reaches
     * onAuthenticatorDisableDialogResultOk. This fragment passes only the OK result on to the view
     * model.
     */
    private fun initAuthenticatorDisableDialogListener() {
        FragmentResults.setDialogResultOkListener(
            this,
            AUTHENTICATOR_DISABLE_DIALOG_KEY,
            viewModel::onAuthenticatorDisableDialogResultOk
        )
    }

    private fun showDisableConfirmationDialog() {
        actionDialogManager.showWithTag(
            DialogFields(
                title = getString(StringResources.confirmation),
                message = getString(StringResources.pin_code_disable_confirmation_message),
                positiveButtonText = getString(StringResources.yes),
                negativeButtonText = getString(StringResources.no),
                requestKey = AUTHENTICATOR_DISABLE_DIALOG_KEY,
                alertType = AlertType.INFO
            ),
            childFragmentManager
        )
        // Tells the view model the dialog has been requested, after showWithTag has run.
        viewModel.onDisableConfirmationShown()
    }

    private fun onFingerPrintToggled(
        buttonView: CompoundButton?,
        isChecked: Boolean
    ) {
        viewModel.onUseFingerprintChanged(isChecked)
    }

    /**
     * Runs for each MotionEvent of a gesture, not once per tap. Clearing isClickable stops the
     * switch from toggling itself, so its checked state comes only from state emissions. Returning
     * false leaves the event unconsumed by this listener.
     */
    private fun onSwitchTouched(view: View, motionEvent: MotionEvent): Boolean {
        view.isClickable = false
        viewModel.onActivatePinCodeClicked()
        return false
    }

    private fun onNavigationClick() {
        viewModel.onBackClicked()
    }

    companion object {
        /**
         * The same key is used by the dialog request and the result listener, so the two must stay
         * equal.
         */
        private const val AUTHENTICATOR_DISABLE_DIALOG_KEY = "REQUEST_AUTHENTICATOR_DISABLE_DIALOG_KEY"
    }
}
