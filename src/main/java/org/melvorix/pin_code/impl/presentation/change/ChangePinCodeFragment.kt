/*
 * Runs a screen where the user types the current PIN, a new PIN and a confirmation. Every edit
 * sends all three texts to the view model, and submitting the form goes through the button to
 * submitPinChange. The view model answers on two flows. The state flow sets whether the button is
 * enabled and which field error to show, and actionsStream carries one-off actions such as the
 * success snackbar. onInitDependencies must inject the fields before viewModel is first read,
 * because the viewModels delegate builds the view model with the injected viewModelFactory.
 */
package org.melvorix.pin_code.impl.presentation.change

import android.os.Build
import android.os.Bundle
import android.view.WindowManager
import androidx.core.view.ViewCompat
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import databinding.FragmentChangePinCodeBinding
import di.ComponentFactory
import di.ComponentProvider
import di.FragmentUtils
import javax.inject.Inject
import kotlinx.coroutines.launch
import models.ChangePinError
import models.ChangePinStateModel
import org.melvorix.ui_common.fragment.BaseFragment
import org.melvorix.ui_common.snackbar.SnackbarManager
import org.melvorix.ui_common.utils.AndroidUtilities
import org.melvorix.ui_common.utils.InsetsListener
import org.melvorix.ui_common.viewcomponents.textwatcher.AfterTextWatcher
import org.melvorix.ui_common.viewcomponents.viewBinding
import org.melvorix.uikit.components.snackbar.SnackBarType
import org.melvorix.uikit.components.snackbar.SnackbarModel
import pincode.LayoutResources
import pincodedi.ChangePinComponentFactory
import providers.DependencyProvider
import resources.StringResources

internal class ChangePinCodeFragment : BaseFragment(LayoutResources.fragment_change_pin_code) {

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    @Inject
    lateinit var snackbarManager: SnackbarManager

    /**
     * Created lazily through viewModelFactory, so reading it before injection would hit the
     * uninitialized lateinit and throw.
     */
    private val viewModel: ChangePinCodeViewModel by viewModels { viewModelFactory }

    private val binding by viewBinding(FragmentChangePinCodeBinding::bind)

    private fun setupToolbar() {
        binding.toolbar.setNavigationOnClickListener {
            viewModel.onBackPressed()
        }
    }

    override fun onInitView(savedInstanceState: Bundle?) {
        setupToolbar()

        val listener = InsetsListener()
        ViewCompat.setOnApplyWindowInsetsListener(binding.root, listener)

        // Starts disabled, and only a state emission with isButtonEnabled set to true can enable
        // it.
        binding.changePinBtn.isEnabled = false

        binding.changePinBtn.setFirstButtonClickListener {
            viewModel.submitPinChange()
        }

        // All three watchers call the same handler, which always sends the full text of every
        // field, so the view model gets a complete snapshot whichever field changed.
        binding.oldPin.editText.addTextChangedListener(
            AfterTextWatcher { onPinChanged() }
        )

        binding.newPin.editText.addTextChangedListener(
            AfterTextWatcher { onPinChanged() }
        )

        binding.checkNewPin.editText.addTextChangedListener(
            AfterTextWatcher { onPinChanged() }
        )
    }

    override fun onInitDependencies() {
        val app = requireActivity().application
        if (app is ComponentProvider) {
            // Looks up the provider registered under the ChangePinComponentFactory class. Any of
            // these leaves factory null and ends in the exception below: an application that is
            // not a ComponentProvider, a missing map entry, or a provider that returns another
            // type.
            val factory = (
                    (app.factoryProviders()[ChangePinComponentFactory::class.java] as DependencyProvider<ComponentFactory>?)
                        ?.get() as? ChangePinComponentFactory
                    )
                ?.create(FragmentUtils.dependencies(this))

            if (factory != null) {
                factory.inject(this)
                return
            }
        }
        throw IllegalStateException("Cannot create dependency ${ChangePinComponentFactory::class.java}")
    }

    override fun onObserveData() {
        val stateOwner = viewLifecycleOwner
        // Both flows are collected only while the view is at least STARTED. They are bound to
        // viewLifecycleOwner, so collection stops when the view is destroyed rather than the
        // fragment.
        stateOwner.lifecycleScope.launch {
            viewModel.state
                .flowWithLifecycle(stateOwner.lifecycle, Lifecycle.State.STARTED)
                .collect { state -> handleChangePinStateModel(state) }
        }
        val actionsOwner = viewLifecycleOwner
        actionsOwner.lifecycleScope.launch {
            viewModel.actionsStream
                .flowWithLifecycle(actionsOwner.lifecycle, Lifecycle.State.STARTED)
                .collect { action ->
                    handleViewModelActions(action)
                }
        }
    }

    /**
     * Texts are read at the moment of the edit, so an empty field is sent as an empty string
     * rather than skipped.
     */
    private fun onPinChanged() {
        viewModel.updatePasswordFields(
            binding.oldPin.editText.text.toString(),
            binding.newPin.editText.text.toString(),
            binding.checkNewPin.editText.text.toString(),
        )
    }

    private fun clearErrors() {
        binding.oldPin.setErrorText(null)
        binding.newPin.setErrorText(null)
        binding.checkNewPin.setErrorText(null)
    }

    private fun handleChangePinStateModel(model: ChangePinStateModel) {
        // The button state is applied on every emission, even one without an error.
        binding.changePinBtn.isEnabled = model.isButtonEnabled

        // ClearErrors is itself an error value, so clearing needs hasError to be true as well.
        // Showing one error does not remove texts set earlier on other fields; only ClearErrors
        // removes them.
        if (model.hasError) {
            when (model.error) {
                ChangePinError.OldPinEmpty -> showOldPinEmptyError()
                ChangePinError.OldPinWrong -> showOldPinWrongError()
                ChangePinError.NewPinLength -> showNewPinLengthError()
                ChangePinError.ConfirmPinLength -> showConfirmPinLengthError()
                ChangePinError.PinsNotMatch -> showPinsNotMatchError()
                ChangePinError.NewPinSame -> showNewPinSameError()
                ChangePinError.ClearErrors -> clearErrors()
            }
        }
    }

    private fun handleViewModelActions(action: ChangePinCodeViewModel.Action) {
        when (action) {
            ChangePinCodeViewModel.Action.ShowPasswordSavedSnackbarAction -> showPinSavedSuccess()
            ChangePinCodeViewModel.Action.DefaultAction -> Unit
        }
        // Called after every action, DefaultAction included, so the view model is told each
        // emission was consumed.
        viewModel.resetActions()
    }

    private fun showConfirmPinLengthError() {
        // The length message is formatted with 4 as its argument, the same argument the new PIN
        // field uses.
        binding.checkNewPin.setErrorText(
            getString(
                StringResources.enter_pin_code_length_error,
                4
            )
        )
        binding.checkNewPin.editText.requestFocus()
    }

    private fun showNewPinSameError() {
        binding.newPin.setErrorText(getString(StringResources.pin_codes_same_error))
        binding.newPin.editText.requestFocus()
    }

    private fun showNewPinLengthError() {
        binding.newPin.setErrorText(
            getString(
                StringResources.enter_pin_code_length_error,
                4
            )
        )
        binding.newPin.editText.requestFocus()
    }

    private fun showOldPinEmptyError() {
        binding.oldPin.setErrorText(getString(StringResources.enter_pin_code_empty_error))
        binding.oldPin.editText.requestFocus()
    }

    private fun showOldPinWrongError() {
        binding.oldPin.setErrorText(getString(StringResources.wrong_pin_code_error))
        binding.oldPin.editText.requestFocus()
    }

    private fun showPinSavedSuccess() {
        // Hides the keyboard from whichever view has focus before the snackbar appears, so the
        // keyboard does not cover it.
        AndroidUtilities.hideKeyboard(requireContext(), requireActivity().currentFocus, 0)

        snackbarManager.show(
            SnackbarModel(
                SnackBarType.SnackBarTypeTwo,
                getString(StringResources.add_pin_code_success)
            ),
            this
        )
    }

    private fun showPinsNotMatchError() {
        // Both new PIN fields get the mismatch text, but focus goes to the confirmation field, the
        // one usually retyped.
        binding.newPin.setErrorText(getString(StringResources.pin_codes_not_matches_error))
        binding.checkNewPin.setErrorText(getString(StringResources.pin_codes_not_matches_error))
        binding.checkNewPin.editText.requestFocus()
    }

    override fun onDestroy() {
        // Runs before super.onDestroy, while requireActivity and requireContext can still return
        // the host.
        AndroidUtilities.hideKeyboard(requireContext(), requireActivity().currentFocus, 0)
        super.onDestroy()
    }

    // On API 29 and below the window resizes for the keyboard only while this screen is resumed
    override fun onPause() {
        // Pan mode is set on leaving, so the window goes back to panning when the screen is not
        // resumed. onResume sets resize again on every return.
        if (Build.VERSION.SDK_INT <= 29) {
            requireActivity().window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)
        }
        super.onPause()
    }

    override fun onResume() {
        if (Build.VERSION.SDK_INT <= 29) {
            requireActivity().window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        }
        super.onResume()
    }

}
