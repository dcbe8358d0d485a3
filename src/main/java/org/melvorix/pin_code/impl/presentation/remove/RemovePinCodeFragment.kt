/*
 * Screen where the user types their current PIN code to remove it. Each change in the PIN view
 * goes to the view model, which answers through two flows: a state flow that drives the progress
 * bar and the wrong-PIN error, and an action flow of one-off events. The dependencies come from a
 * component factory that the application supplies. The view model can only be created after that
 * injection has set its factory.
 */
package org.melvorix.pin_code.impl.presentation.remove

import android.os.Bundle
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import dependencies.DependencyProvider
import di.ComponentFactory
import di.ComponentProvider
import di.fragmentDependencies
import javax.inject.Inject
import org.melvorix.pin_code.impl.R
import org.melvorix.pin_code.impl.databinding.FragmentPinCodeRemoveBinding
import org.melvorix.pin_code.impl.presentation.remove.models.RemovePinCodeStateModel
import org.melvorix.ui_common.fragment.BaseFragment
import org.melvorix.ui_common.snackbar.SnackbarManager
import org.melvorix.ui_common.utils.observeWithLifecycle
import org.melvorix.ui_common.viewcomponents.viewBinding
import org.melvorix.uikit.components.snackbar.SnackBarType
import org.melvorix.uikit.components.snackbar.SnackbarModel
import pincode.ChangePinComponentFactory
import resources.StringResources

class RemovePinCodeFragment : BaseFragment(R.layout.fragment_pin_code_remove) {
    @Inject
    lateinit var snackbarManager: SnackbarManager

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    private val viewBinding: FragmentPinCodeRemoveBinding by viewBinding(FragmentPinCodeRemoveBinding::bind)

    /**
     * The delegate reads viewModelFactory on first access, so reaching viewModel before injection
     * throws UninitializedPropertyAccessException.
     */
    private val viewModel: RemovePinCodeViewModel by viewModels { viewModelFactory }

    override fun onInitView(savedInstanceState: Bundle?) {
        viewBinding.toolbar.setNavigationOnClickListener { viewModel.onBackPressed() }
        viewBinding.pinCodeView.setTitle(StringResources.enter_pin_code)
        viewBinding.pinCodeView.setPinCodeChangedListener { value ->
            viewModel.onPinCodeChanged(value)
        }
    }

    /**
     * Every step here must succeed: the application must be a ComponentProvider whose map holds a
     * ChangePinComponentFactory provider. Any null along the chain ends in IllegalStateException.
     */
    override fun injectDependencies() {
        (requireActivity().application as? ComponentProvider)
            ?.componentFactories()
            ?.get(ChangePinComponentFactory::class.java)
            ?.let { (it as DependencyProvider<ComponentFactory>).get() as? ChangePinComponentFactory }
            ?.create(fragmentDependencies(this))
            ?.inject(this)
            ?: throw IllegalStateException("Cannot create dependency ${ChangePinComponentFactory::class.java}")
    }

    override fun onObserveData() {
        // Both collections are bound to viewLifecycleOwner, so they stop when the view is
        // destroyed.
        viewModel.getStateFlow().observeWithLifecycle(viewLifecycleOwner) { state ->
            handleStateModel(state)
        }

        viewModel.getActionsFlow().observeWithLifecycle(viewLifecycleOwner) { actions ->
            handleViewModelActions(actions)
        }
    }

    private fun handleStateModel(state: RemovePinCodeStateModel) {
        viewBinding.progress.isVisible = state.loading

        // On an error state the typed digits are cleared, so the user re-enters the whole PIN
        // after seeing the message and animation.
        if (state.error) {
            viewBinding.pinCodeView.clearPinCode()
            showPinCodeError()
        }
    }

    private fun showPinCodeError() {
        viewBinding.pinCodeView.setError(StringResources.wrong_pin_code_error)
        viewBinding.pinCodeView.startErrorAnimation()
    }

    private fun handleViewModelActions(action: RemovePinCodeViewModel.Action) {
        when (action) {
            RemovePinCodeViewModel.Action.AuthenticatorDisabled -> {
                snackbarManager.show(
                    SnackbarModel(
                        SnackBarType.Success,
                        getString(StringResources.authenticator_disabled),
                    ),
                    this,
                )
                // Called after the snackbar is requested, so the view model learns that this event
                // was handled.
                viewModel.onAuthenticatorDisabledShown()
            }
            // Other needs no reaction on this screen.
            RemovePinCodeViewModel.Action.Other -> {}
        }
    }
}
