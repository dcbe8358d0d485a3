/*
 * Fragment for signing in by PIN, built on the same Dagger component as the login screen. The PIN
 * field takes digits only, up to PinLoginViewModel.PIN_LENGTH, and the sign-in button is enabled
 * only at that exact length. The view model's flows for progress, requirements text, captcha,
 * errors and incorrect login each drive one method of this fragment.
 */
package org.melvorix.authorization.impl.login.ui.pin_login

import android.os.Bundle
import android.text.InputFilter
import android.text.InputType
import androidx.core.view.isVisible
import androidx.core.widget.doAfterTextChanged
import androidx.lifecycle.Lifecycle
import captcha.CaptchaDialogDelegate
import com.melvorix.captcha.api.domain.model.CaptchaResult
import di.componentDependencies
import injection.fragmentRouter
import javax.inject.Inject
import org.melvorix.authorization.impl.databinding.FragmentPinLoginBinding
import org.melvorix.authorization.impl.di.DaggerLoginComponent
import org.melvorix.client1.R
import org.melvorix.ui_common.fragment.BaseFragment
import org.melvorix.ui_common.snackbar.SnackbarManager
import org.melvorix.ui_common.utils.observeWithLifecycle
import org.melvorix.ui_common.viewcomponents.viewBinding
import org.melvorix.ui_common.viewmodel.core.savedStateViewModels
import org.melvorix.uikit.components.dialog.AlertType
import org.melvorix.uikit.components.dialog.DialogFields
import org.melvorix.uikit.components.dialog.DialogLauncher
import org.melvorix.uikit.components.snackbar.SnackBarType
import org.melvorix.uikit.components.snackbar.SnackbarModel

/**
 * Signing in by PIN: the account last used here, its PIN typed in.
 */
class PinLoginFragment : BaseFragment(R.layout.fragment_pin_login) {

    @Inject
    lateinit var snackbarManager: SnackbarManager

    @Inject
    lateinit var dialogLauncher: DialogLauncher

    @Inject
    lateinit var captchaDialogDelegate: CaptchaDialogDelegate

    /**
     * Built on first use by inject and by the view-model factory, so both share one component and
     * this fragment's router.
     */
    private val component by lazy(LazyThreadSafetyMode.NONE) {
        DaggerLoginComponent.factory().create(componentDependencies(), fragmentRouter(this))
    }

    private val binding by viewBinding(FragmentPinLoginBinding::bind)

    private val viewModel: PinLoginViewModel by savedStateViewModels { component.pinLoginViewModelFactory() }

    override fun inject() {
        component.inject(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Captcha cancel and answer go to the view model. This is registered before any dialog is
        // shown under CAPTCHA_KEY.
        captchaDialogDelegate.listen(this, CAPTCHA_KEY, viewModel::onCaptchaCancel, viewModel::onCaptchaResult)
    }

    override fun onInitView(savedInstanceState: Bundle?) {
        binding.toolbar.setNavigationOnClickListener { viewModel.onBackClick() }
        with(binding.pinField.editText) {
            // Numeric input, masked as a password.
            inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_VARIATION_PASSWORD
            // Longer input is cut at PIN_LENGTH, so the length check below sees at most that.
            filters = arrayOf(InputFilter.LengthFilter(PinLoginViewModel.PIN_LENGTH))
            // Runs on each edit: being one digit short, or being cleared after a failed try, turns
            // the button off.
            doAfterTextChanged { binding.bottomBar.setFirstButtonEnabled(it?.length == PinLoginViewModel.PIN_LENGTH) }
        }
        // The listener fires only on edits, so the empty start needs this call.
        binding.bottomBar.setFirstButtonEnabled(false)
        // Sends the field's current text; the button is on only when the field holds PIN_LENGTH
        // digits.
        binding.bottomBar.setFirstButtonClickListener { viewModel.onPinEntered(binding.pinField.editText.text.toString()) }
    }

    override fun onObserveData() {
        // Each flow is collected while the view is at least STARTED.
        viewModel.progress().observeWithLifecycle(viewLifecycleOwner, Lifecycle.State.STARTED) { showProgress(it) }
        viewModel.requirements().observeWithLifecycle(viewLifecycleOwner, Lifecycle.State.STARTED) { showRequirements(it) }
        viewModel.captchaRequired().observeWithLifecycle(viewLifecycleOwner, Lifecycle.State.STARTED) { showCaptchaDialog(it) }
        viewModel.errorMessage().observeWithLifecycle(viewLifecycleOwner, Lifecycle.State.STARTED) { showErrorMessage(it) }
        viewModel.incorrectLogin().observeWithLifecycle(viewLifecycleOwner, Lifecycle.State.STARTED) { showIncorrectLoginDialog(it) }
    }

    fun showCaptchaDialog(userActionRequired: CaptchaResult.UserActionRequired) {
        // The dialog is titled with the PIN sign-in string and reports back through the listener
        // set in onCreate.
        captchaDialogDelegate.show(this, CAPTCHA_KEY, userActionRequired, getString(R.string.auth_pin_login))
    }

    fun showErrorMessage(message: String) {
        snackbarManager.show(SnackbarModel(SnackBarType.Error, message), this)
    }

    fun showIncorrectLoginDialog(message: String) {
        // Clearing the PIN makes the next try start empty and, through the text listener, turns
        // the button off.
        binding.pinField.setText("")
        dialogLauncher.show(
            DialogFields(
                title = getString(R.string.auth_incorrect_login_title),
                message = message,
                positiveButtonText = getString(android.R.string.ok),
                alertType = AlertType.WARNING,
            ),
            childFragmentManager,
        )
    }

    fun showProgress(show: Boolean) {
        binding.progress.isVisible = show
    }

    fun showRequirements(requirements: String) {
        binding.tvRequirements.text = requirements
    }

    private companion object {
        const val CAPTCHA_KEY = "PIN_LOGIN_CAPTCHA_KEY"
    }
}
