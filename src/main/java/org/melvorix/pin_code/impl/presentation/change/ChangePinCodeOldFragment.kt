/*
 * Lets the user change a PIN through three text fields (old, new and confirmation) and relays
 * every edit to ChangePinCodeViewModel, which answers with a state model and one-off actions.
 * Every edit sends all three current texts, so the view model always judges a full snapshot.
 * Collected state sets the confirm button's enabled flag and the per-field error messages, while
 * collected actions show the success snackbar and are then reset. The view model must not be read
 * before initDependencies has injected viewModelFactory.
 */
package org.melvorix.pin_code.impl.presentation.change

import android.os.Bundle
import android.view.WindowManager
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.ViewModelProvider
import kotlinx.coroutines.launch
import javax.inject.Inject
import dependencies.ComponentProvider
import dependencies.getRequiredParentComponent
import org.melvorix.pin_code.impl.R
import org.melvorix.pin_code.impl.databinding.FragmentChangePinCodeOldBinding
import org.melvorix.pin_code.impl.presentation.change.models.ChangePinState
import org.melvorix.pin_code.impl.presentation.change.models.ChangePinStateModel
import org.melvorix.ui_common.fragment.BaseFragment
import org.melvorix.ui_common.snackbar.SnackbarManager
import org.melvorix.ui_common.utils.AndroidUtilities
import org.melvorix.ui_common.viewcomponents.viewBinding
import org.melvorix.ui_common.viewcomponents.textwatcher.AfterTextWatcher
import org.melvorix.client1.R.string as UiCoreRString
import org.melvorix.uikit.components.snackbar.SnackbarModel
import org.melvorix.uikit.components.snackbar.SnackBarType as SnackbarType
import org.melvorix.uikit.utils.debounce.setDebouncedOnClickListener
import pincode.ChangePinComponentFactory

class ChangePinCodeOldFragment : BaseFragment(R.layout.fragment_change_pin_code_old) {

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    /**
     * The delegate is lazy: the factory lambda runs on first access, so touching viewModel before
     * injection reads an uninitialized lateinit property and throws.
     */
    private val viewModel by viewModels<ChangePinCodeViewModel> { viewModelFactory }

    @Inject
    lateinit var snackbarManager: SnackbarManager

    private val viewBinding by viewBinding(FragmentChangePinCodeOldBinding::bind)

    override fun onInitView(savedInstanceState: Bundle?) {
        initToolbar()
        // The button starts disabled and is only enabled by a state emission with isConfirmEnabled
        // set, so submitPinChange cannot run before the view model has judged the fields.
        viewBinding.btnConfirm.isEnabled = false
        viewBinding.btnConfirm.setDebouncedOnClickListener {
            viewModel.submitPinChange()
        }
        // All three watchers call the same sendPinCodes, so editing any one field resends every
        // field; for example, typing in the confirmation field still passes the current old and
        // new PINs.
        viewBinding.etOldPin.addTextChangedListener(AfterTextWatcher { sendPinCodes() })
        viewBinding.etNewPin.addTextChangedListener(AfterTextWatcher { sendPinCodes() })
        viewBinding.etConfirmPin.addTextChangedListener(AfterTextWatcher { sendPinCodes() })
    }

    // Takes the component factory registered by the application and injects this fragment.
    override fun initDependencies() {
        val application = requireActivity().application
        // Falling through to the exception happens in three cases: the application is not a
        // ComponentProvider, it has no entry for ChangePinComponentFactory, or the entry is of
        // another type.
        val componentProvider = application as? ComponentProvider
        if (componentProvider != null) {
            val dependency = componentProvider.dependencies[ChangePinComponentFactory::class.java]?.get()
            val componentFactory = dependency as? ChangePinComponentFactory
            if (componentFactory != null) {
                componentFactory.create(getRequiredParentComponent()).inject(this)
                return
            }
        }
        throw IllegalStateException("Cannot create dependency ${ChangePinComponentFactory::class.java}")
    }

    override fun onObserveData() {
        val stateFlow = viewModel.state
        val stateOwner = viewLifecycleOwner
        // The scope belongs to viewLifecycleOwner, so collection ends with the view. With STARTED,
        // collection pauses while the view is stopped and resumes when it returns, so button state
        // and errors are only applied to a started view.
        stateOwner.lifecycleScope.launch {
            stateFlow
                .flowWithLifecycle(stateOwner.lifecycle, Lifecycle.State.STARTED)
                .collect { handleChangePinStateModel(it) }
        }

        val actionsFlow = viewModel.actionsStream
        val actionsOwner = viewLifecycleOwner
        // Actions are collected under the same lifecycle rules as state.
        actionsOwner.lifecycleScope.launch {
            actionsFlow
                .flowWithLifecycle(actionsOwner.lifecycle, Lifecycle.State.STARTED)
                .collect { handleViewModelActions(it) }
        }
    }

    private fun sendPinCodes() {
        viewModel.updatePasswordFields(
            oldPass = viewBinding.etOldPin.text.toString(),
            newPass = viewBinding.etNewPin.text.toString(),
            newPassConfirm = viewBinding.etConfirmPin.text.toString()
        )
    }

    private fun clearErrors() {
        viewBinding.oldPinInputLayout.error = null
        viewBinding.newPinInputLayout.error = null
        viewBinding.confirmPinInputLayout.error = null
    }

    private fun handleChangePinStateModel(changePinStateModel: ChangePinStateModel) {
        viewBinding.btnConfirm.isEnabled = changePinStateModel.isConfirmEnabled
        // Errors are only touched when showError is set, and otherwise only the button changes.
        // Each show method sets just its own fields, so messages on other fields stay until a
        // ClearErrors state clears all three.
        if (changePinStateModel.showError) {
            when (changePinStateModel.errorState) {
                ChangePinState.OldPinEmpty -> showOldPinEmptyError()
                ChangePinState.WrongOldPin -> showWrongOldPinError()
                ChangePinState.NewPinLength -> showNewPinLengthError()
                ChangePinState.ConfirmPinLength -> showConfirmPinLengthError()
                ChangePinState.PinNotMatch -> showPinNotMatchError()
                ChangePinState.NewPinSameAsOld -> showNewPinSameAsOldError()
                ChangePinState.ClearErrors -> clearErrors()
            }
        }
    }

    private fun handleViewModelActions(action: ChangePinCodeViewModel.Action) {
        when (action) {
            ChangePinCodeViewModel.Action.DefaultAction -> Unit
            ChangePinCodeViewModel.Action.ShowPasswordSavedSnackbarAction -> showAddPinSuccess()
        }
        // resetActions follows every handled action, DefaultAction included, and runs after the
        // snackbar has been shown.
        viewModel.resetActions()
    }

    private fun initToolbar() = with(viewBinding) {
        // Back navigation is handed to the view model instead of being handled by the fragment.
        toolbar.setNavigationOnClickListener { viewModel.onBackPressed() }
    }

    private fun showConfirmPinLengthError() = with(viewBinding) {
        // The literal 4 fills the placeholder of the shared length-error string, the same value
        // used in showNewPinLengthError.
        confirmPinInputLayout.error =
            getString(
                UiCoreRString.enter_pin_code_length_error,
                4
            )
        etConfirmPin.requestFocus()
    }

    private fun showNewPinSameAsOldError() = with(viewBinding) {
        newPinInputLayout.error = getString(UiCoreRString.pin_codes_same_error)
        etNewPin.requestFocus()
    }

    private fun showNewPinLengthError() = with(viewBinding) {
        newPinInputLayout.error =
            getString(
                UiCoreRString.enter_pin_code_length_error,
                4
            )
        etNewPin.requestFocus()
    }

    private fun showOldPinEmptyError() = with(viewBinding) {
        oldPinInputLayout.error = getString(UiCoreRString.enter_pin_code_empty_error)
        etOldPin.requestFocus()
    }

    private fun showWrongOldPinError() = with(viewBinding) {
        oldPinInputLayout.error = getString(UiCoreRString.wrong_pin_code_error)
        etOldPin.requestFocus()
    }

    private fun showAddPinSuccess() {
        // The keyboard is hidden from the activity's currently focused view before the success
        // snackbar appears.
        AndroidUtilities.hideKeyboard(
            requireContext(),
            requireActivity().currentFocus,
            0
        )
        snackbarManager.show(SnackbarModel(
            type = SnackbarType.Success,
            title = getString(UiCoreRString.add_pin_code_success)
        ), this)
    }

    private fun showPinNotMatchError() = with(viewBinding) {
        // Both the new and confirmation fields get the same message, but focus moves to the
        // confirmation field.
        newPinInputLayout.error = getString(UiCoreRString.pin_codes_not_matches_error)
        confirmPinInputLayout.error = getString(UiCoreRString.pin_codes_not_matches_error)

        etConfirmPin.requestFocus()
    }

    override fun onDestroy() {
        // The keyboard is hidden before super.onDestroy, while the fragment can still reach its
        // context and activity.
        AndroidUtilities.hideKeyboard(
            requireContext(),
            requireActivity().currentFocus,
            0
        )
        super.onDestroy()
    }

    override fun onPause() {
        // On pause the window is switched to ADJUST_PAN, which undoes the ADJUST_RESIZE mode this
        // fragment sets while resumed.
        activity?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)
        super.onPause()
    }

    override fun onResume() {
        // While the fragment is resumed, ADJUST_RESIZE makes the window resize for the keyboard.
        // The mode is set before super.onResume.
        activity?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        super.onResume()
    }
}
