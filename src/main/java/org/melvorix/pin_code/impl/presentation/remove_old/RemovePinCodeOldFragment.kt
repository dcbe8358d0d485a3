/*
 * A screen where the user types their current PIN on an on-screen number keyboard to remove it.
 * Digits flow from the keyboard into the password view, which hands the finished code to the view
 * model. The fragment then draws the view model's state and one-off actions, which it collects as
 * two flows. `injectDependencies` must fill the `lateinit` fields before the view model is first
 * used, because the view model is built with the injected factory.
 */
package org.melvorix.pin_code.impl.presentation.remove_old

import android.os.Bundle
import android.view.animation.AnimationUtils
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import di.ComponentProvider
import di.FragmentUtils
import javax.inject.Inject
import kotlinx.coroutines.launch
import org.melvorix.pin_code.impl.R
import org.melvorix.pin_code.impl.databinding.FragmentPinCodeRemoveOldBinding
import org.melvorix.pin_code.impl.presentation.remove_old.models.RemovePinCodeStateOldModel
import org.melvorix.ui_common.fragment.BaseFragment
import org.melvorix.ui_common.snackbar.SnackbarManager
import org.melvorix.ui_common.utils.VibrateUtil
import org.melvorix.ui_common.viewcomponents.viewBinding
import org.melvorix.ui_common.viewcomponents.views.NumberItemView
import org.melvorix.uikit.components.snackbar.SnackBarType
import org.melvorix.uikit.components.snackbar.SnackbarModel
import pincodedi.ChangePinComponentFactory
import uicore.R as UiCoreR

class RemovePinCodeOldFragment : BaseFragment(R.layout.fragment_pin_code_remove_old) {

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    @Inject
    lateinit var snackbarManager: SnackbarManager

    /**
     * The lambda reads `viewModelFactory` only on first access to `viewModel`, so reaching it
     * before injection throws `UninitializedPropertyAccessException`.
     */
    private val viewModel: RemovePinCodeOldViewModel by viewModels { viewModelFactory }

    private val viewBinding: FragmentPinCodeRemoveOldBinding by viewBinding(FragmentPinCodeRemoveOldBinding::bind)

    override fun onInitView(savedInstanceState: Bundle?) {
        with(viewBinding) {
            toolbar.setNavigationOnClickListener { viewModel.onBackPressed() }
            // The cast assumes the keyboard always passes a `NumberItemView`; any other view type
            // throws `ClassCastException`.
            numberKeyboard.setNumberClickListener { numberView ->
                passwordView.addDigit((numberView as NumberItemView).number.toString())
            }
            numberKeyboard.setEraseClickListener {
                passwordView.removeDigit()
            }
            // The view model only receives the PIN from here, once the password view reports that
            // entry is finished.
            passwordView.setPasswordFinishedInterface { viewModel.onPinCodeEntered(it) }
        }
    }

    /**
     * Any missing link throws the exception at the end: the application is not a
     * `ComponentProvider`, there is no entry for `ChangePinComponentFactory`, or the entry is of
     * another type.
     */
    override fun injectDependencies() {
        val application = requireActivity().application
        val componentProvider = application as? ComponentProvider
        if (componentProvider != null) {
            val factoryProvider = componentProvider.componentFactories()[ChangePinComponentFactory::class.java]
            val factory = factoryProvider?.get() as? ChangePinComponentFactory
            if (factory != null) {
                factory.create(FragmentUtils.getDependencies(this)).inject(this)
                // On success, this return skips the throw below.
                return
            }
        }
        throw IllegalStateException("Cannot create dependency ${ChangePinComponentFactory::class.java}")
    }

    override fun onObserveData() {
        // State and actions are collected in separate coroutines so one stream never waits on the
        // other. `flowWithLifecycle` pauses collection below `STARTED` and starts it again on
        // return.
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.getState().flowWithLifecycle(viewLifecycleOwner.lifecycle, Lifecycle.State.STARTED).collect {
                handleStateModel(state = it)
            }
        }
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.getActions().flowWithLifecycle(viewLifecycleOwner.lifecycle, Lifecycle.State.STARTED).collect {
                handleViewModelActions(action = it)
            }
        }
    }

    private fun handleStateModel(state: RemovePinCodeStateOldModel) {
        with(viewBinding) {
            progress.isVisible = state.isLoading
            // Each emitted state with `isError` set clears the typed digits and runs the
            // vibration, shake and red message again.
            if (state.isError) {
                passwordView.reset(true)
                this@RemovePinCodeOldFragment.showWrongPinError()
            }
        }
    }

    private fun handleViewModelActions(action: RemovePinCodeOldViewModel.Action) {
        when (action) {
            RemovePinCodeOldViewModel.Action.AuthenticatorDisabled -> {
                snackbarManager.showSnackbar(
                    model = SnackbarModel(
                        title = getString(UiCoreR.string.authenticator_disabled),
                        type = SnackBarType.SnackBarTypeTwo
                    ),
                    fragment = this
                )
                // Called after the snackbar is shown, so the view model knows this action was
                // handled.
                viewModel.onAuthenticatorDisabledShown()
            }
            else -> Unit
        }
    }

    private fun showWrongPinError() {
        vibrateAndShake()
        // Nothing in this fragment resets the message colour, so it stays red after the first
        // wrong PIN.
        viewBinding.message.setTextColor(ContextCompat.getColor(requireContext(), UiCoreR.color.red_soft))
        viewBinding.message.setText(UiCoreR.string.wrong_pin_code_error)
    }

    private fun vibrateAndShake() {
        // Vibrates for 500 ms.
        VibrateUtil(requireContext()).vibrate(500L)
        // The shake animation is loaded with the message view's own context and plays on that view
        // only.
        val shakeAnimation = AnimationUtils.loadAnimation(viewBinding.message.context, UiCoreR.anim.shake_long)
        viewBinding.message.startAnimation(shakeAnimation)
    }
}
