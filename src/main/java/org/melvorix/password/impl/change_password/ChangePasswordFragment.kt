/*
 * Runs the change-password screen. It builds its DI component from the application's factory map,
 * forwards edits in both password fields and button clicks to the view model, and renders what the
 * view model sends back. Every edit sends both field values to onPasswordChanged, and confirm
 * sends only the first field to onConfirmClick. One-shot UiEvents show a snackbar or set or clear
 * field errors, and ViewState switches between the content list and the progress indicator. The
 * component needs changePasswordParams from the arguments and an attached activity, and the view
 * model is created from that component.
 */
package org.melvorix.password.impl.change_password

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.WindowManager
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import adapters.RecyclerAdapter
import arguments.ArgumentDelegate
import dependencies.ComponentProvider
import dependencies.router
import di.ChangePasswordComponent
import di.ChangePasswordComponentFactory
import javax.inject.Inject
import kotlin.LazyThreadSafetyMode
import org.melvorix.password.impl.R
import org.melvorix.password.impl.change_password.ChangePasswordViewModel.UiEvent
import org.melvorix.password.impl.change_password.ChangePasswordViewModel.ViewState
import org.melvorix.password.impl.change_password.models.ChangePasswordParams
import org.melvorix.password.impl.databinding.FragmentChangeCurrentPasswordBinding
import org.melvorix.ui_common.fragment.BaseFragment
import org.melvorix.ui_common.snackbar.SnackbarManager
import org.melvorix.ui_common.utils.applyInsets
import org.melvorix.ui_common.utils.closeKeyboard
import org.melvorix.ui_common.utils.observeWithLifecycle
import org.melvorix.ui_common.viewcomponents.viewBinding
import org.melvorix.ui_common.viewmodel.core.SavedStateViewModelFactory
import org.melvorix.uikit.components.snackbar.SnackBarType
import org.melvorix.uikit.components.snackbar.SnackbarModel

class ChangePasswordFragment : BaseFragment(R.layout.fragment_change_current_password) {

    @Inject
    lateinit var snackbarManager: SnackbarManager

    /**
     * Built on first use, which is when the view model factory asks for it, so it needs an
     * attached activity. It throws if the application is not a ComponentProvider or the map entry
     * is missing or of another type.
     */
    private val component: ChangePasswordComponent by lazy(LazyThreadSafetyMode.NONE) {
        val application = requireActivity().application
        val componentProvider = application as? ComponentProvider
        if (componentProvider != null) {
            // The factory map is keyed by factory class, and the entry is resolved with get()
            // before the cast.
            val factory = componentProvider.componentFactories()[ChangePasswordComponentFactory::class.java]?.get()
            val componentFactory = factory as? ChangePasswordComponentFactory
            if (componentFactory != null) {
                return@lazy componentFactory.create(router(), changePasswordParams)
            }
        }
        throw IllegalStateException("Cannot create dependency ${ChangePasswordComponentFactory::class.java}")
    }

    private val adapter = RecyclerAdapter()

    /**
     * Read from and written to the fragment arguments under this key, so the params survive
     * recreation with the arguments.
     */
    private var changePasswordParams: ChangePasswordParams by
    ArgumentDelegate<ChangePasswordParams>("CHANGE_PASSWORD_PARAMS_KEY")

    private val viewBinding: FragmentChangeCurrentPasswordBinding by viewBinding(FragmentChangeCurrentPasswordBinding::bind)

    /**
     * Wraps the component's factory in a SavedStateViewModelFactory with this fragment as owner,
     * which ties the view model to the fragment's saved state.
     */
    private val viewModel by viewModels<ChangePasswordViewModel> {
        SavedStateViewModelFactory(component.viewModelFactory(), this)
    }

    private var keyboardVisible = false

    /**
     * When the keyboard is visible, returns its bottom inset minus the navigation bar's, so the
     * padding excludes what the navigation bar already covers (900 − 120 = 780). Otherwise 0.
     */
    private fun computeImeHeight(insets: WindowInsetsCompat): Int = when {
        insets.isVisible(WindowInsetsCompat.Type.ime()) -> {
            insets.getInsets(WindowInsetsCompat.Type.ime()).bottom - insets.getInsets(WindowInsetsCompat.Type.navigationBars()).bottom
        }

        else -> 0
    }

    /**
     * Top padding comes from the status bar insets and bottom padding from computeImeHeight, both
     * recomputed on every dispatch.
     */
    override fun setupWindowInsets() = with(requireView()) {
        ViewCompat.setOnApplyWindowInsetsListener(this) { _, insets ->
            keyboardVisible = insets.isVisible(WindowInsetsCompat.Type.ime())

            requireView().applyInsets(
                top = insets.getInsets(WindowInsetsCompat.Type.statusBars()).top,
                bottom = computeImeHeight(insets)
            )

            // Returning CONSUMED stops dispatch to child views, so only the root view applies
            // these insets.
            WindowInsetsCompat.CONSUMED
        }
    }

    override fun inject() {
        component.inject(this)
    }

    override fun onViewCreated(savedInstanceState: Bundle?) {
        super.onViewCreated(savedInstanceState)

        viewBinding.toolbar.setNavigationOnClickListener { viewModel.onBackPressed() }
        viewBinding.recyclerView.adapter = adapter

        // Each watcher reads the other field's current text, so the view model always validates
        // the full pair. Null text becomes an empty string.
        viewBinding.passwordField.editText.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) = Unit

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) =
                Unit

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                viewModel.onPasswordChanged(
                    s?.toString().orEmpty(),
                    viewBinding.repeatPasswordField.editText.text?.toString().orEmpty()
                )
            }
        })

        viewBinding.repeatPasswordField.editText.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) = Unit

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) =
                Unit

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                viewModel.onPasswordChanged(
                    viewBinding.passwordField.editText.text?.toString().orEmpty(),
                    s?.toString().orEmpty()
                )
            }
        })

        viewBinding.bottomBar.setFirstButtonClickListener {
            // Only the first field is sent, because the repeat value already reached the view
            // model through onPasswordChanged.
            viewModel.onConfirmClick(viewBinding.passwordField.editText.text.toString())
        }
    }

    override fun onObserveData() {
        super.onObserveData()
        // Collected on the view lifecycle, only while at least STARTED, so handlers never touch
        // the binding after the view is gone.
        viewModel.getUiEvent().observeWithLifecycle(viewLifecycleOwner, Lifecycle.State.STARTED) {
            when (it) {
                is UiEvent.Message -> {
                    snackbarManager.show(
                        SnackbarModel(
                            SnackBarType.Error,
                            it.message
                        ),
                        this
                    )
                }

                is UiEvent.FirstFieldError -> {
                    viewBinding.passwordField.setErrorText(getString(it.errorRes))
                }

                is UiEvent.SecondFieldError -> {
                    viewBinding.repeatPasswordField.setErrorText(getString(it.errorRes))
                }

                // Passing null clears the error text on both fields at once.
                UiEvent.ClearErrors -> {
                    viewBinding.passwordField.setErrorText(null)
                    viewBinding.repeatPasswordField.setErrorText(null)
                }
            }
        }
        viewModel.getViewState().observeWithLifecycle(viewLifecycleOwner, Lifecycle.State.STARTED) {
            when (it) {
                is ViewState.Content -> {
                    viewBinding.bottomBar.setFirstButtonEnabled(it.buttonEnabled)
                    viewBinding.progress.isVisible = false
                    adapter.setItems(it.items)
                }

                ViewState.Loading -> {
                    viewBinding.progress.isVisible = true
                }
            }
        }
    }

    override fun onPause() {
        super.onPause()
        // The soft input mode belongs to the shared activity window. It is switched to PAN on
        // pause and back to RESIZE on resume, so resize applies only while this screen is resumed.
        closeKeyboard()
        requireActivity().window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)
    }

    override fun onResume() {
        super.onResume()
        // Clearing focus on resume keeps either field from regaining focus on its own when the
        // screen returns.
        viewBinding.passwordField.clearFocus()
        viewBinding.repeatPasswordField.clearFocus()
        requireActivity().window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
    }

    companion object {
        fun newInstance(params: ChangePasswordParams) = ChangePasswordFragment().apply { changePasswordParams = params }
    }
}
