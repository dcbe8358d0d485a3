/*
 * Fragment for signing in by login and password or by a social network. Its Dagger component is
 * built lazily with this fragment's router; it injects the fields and makes LoginViewModel. Typed
 * text and clicks go to the view model. The view model's state is drawn back into the fields, and
 * its one-off events become a captcha dialog, an incorrect-login dialog or an error snackbar.
 */
package org.melvorix.authorization.impl.login.ui

import android.os.Bundle
import android.text.InputType
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.core.widget.doAfterTextChanged
import androidx.lifecycle.Lifecycle
import captcha.CaptchaDialogDelegate
import com.melvorix.social.core.initSocialListener
import com.melvorix.social.core.showLoginDialog
import di.componentDependencies
import injection.fragmentRouter
import javax.inject.Inject
import org.melvorix.auth.api.presentation.AuthScreen
import org.melvorix.authorization.impl.databinding.FragmentLoginBinding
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
import org.melvorix.uikit.components.textfield.TextField
import org.melvorix.uikit.utils.debounce.setDebouncedOnClickListener

/**
 * The sign-in screen: login and password, social networks, the way to registration and to signing in by PIN.
 */
open class LoginFragment : BaseFragment(R.layout.fragment_login) {

    @Inject
    lateinit var snackbarManager: SnackbarManager

    @Inject
    lateinit var dialogLauncher: DialogLauncher

    @Inject
    lateinit var captchaDialogDelegate: CaptchaDialogDelegate

    /**
     * Built on first use, both by inject and by the view-model factory, so they share one
     * component and the router bound to this fragment.
     */
    private val component by lazy(LazyThreadSafetyMode.NONE) {
        DaggerLoginComponent.factory().create(componentDependencies(), fragmentRouter(this))
    }

    private val binding by viewBinding(FragmentLoginBinding::bind)

    /**
     * The view model reads KEY_AUTH_SCREEN from the saved state handle it is given.
     */
    private val viewModel: LoginViewModel by savedStateViewModels { component.loginViewModelFactory() }

    override fun inject() {
        component.inject(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The captcha dialog's cancel ends the running sign-in, and its answer goes to
        // onCaptchaResult. This is registered in onCreate, before any dialog is shown under
        // CAPTCHA_KEY.
        captchaDialogDelegate.listen(this, CAPTCHA_KEY, viewModel::onCaptchaCancel, viewModel::onCaptchaResult)
        // Results of social network sign-in arrive at onSocialLogin.
        initSocialListener(snackbarManager, loginCallback = viewModel::onSocialLogin)
    }

    override fun onInitView(savedInstanceState: Bundle?) {
        binding.toolbar.setNavigationOnClickListener { viewModel.onBackClick() }
        binding.login.setHint(getString(R.string.auth_login_hint))
        binding.password.setHint(getString(R.string.reg_password))
        binding.password.editText.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
        // Every edit updates the state, which then flows back into the same field; showText keeps
        // that echo from resetting the text.
        binding.login.editText.doAfterTextChanged { viewModel.onLoginChanged(it?.toString().orEmpty()) }
        binding.password.editText.doAfterTextChanged { viewModel.onPasswordChanged(it?.toString().orEmpty()) }
        // Enabled by state.isLoginEnabled; onLoginClick checks it again.
        binding.bottomBar.setFirstButtonClickListener { viewModel.onLoginClick() }
        binding.btnRegistration.setDebouncedOnClickListener { viewModel.onRegistrationClick() }
        binding.btnPinLogin.setDebouncedOnClickListener { viewModel.onPinLoginClick() }
        // Each social button opens that network's login dialog in this fragment's child fragment
        // manager.
        binding.socialContainer.showSocialButtons { childFragmentManager.showLoginDialog(it) }
    }

    override fun onObserveData() {
        // Collected only while the view is at least STARTED.
        viewModel.uiState().observeWithLifecycle(viewLifecycleOwner, Lifecycle.State.STARTED) { state ->
            binding.login.showText(state.login)
            binding.password.showText(state.password)
            binding.progress.isVisible = state.isLoading
            binding.bottomBar.setFirstButtonEnabled(state.isLoginEnabled)
            binding.btnPinLogin.isVisible = state.isPinLoginVisible
        }
        // ShowIncorrectLogin comes from a server refusal and gets a warning dialog; other failures
        // come as ShowError.
        viewModel.events().observeWithLifecycle(viewLifecycleOwner, Lifecycle.State.STARTED) { event ->
            when (event) {
                is LoginViewModel.Event.ShowCaptcha ->
                    captchaDialogDelegate.show(this, CAPTCHA_KEY, event.userActionRequired, getString(R.string.auth_login_title))
                is LoginViewModel.Event.ShowIncorrectLogin -> dialogLauncher.show(
                    DialogFields(
                        title = getString(R.string.auth_incorrect_login_title),
                        message = event.message,
                        positiveButtonText = getString(android.R.string.ok),
                        alertType = AlertType.WARNING,
                    ),
                    childFragmentManager,
                )
                is LoginViewModel.Event.ShowError ->
                    snackbarManager.show(SnackbarModel(SnackBarType.Error, event.message), this)
            }
        }
    }

    private fun TextField.showText(text: String) {
        // Writes only on a difference. Typing "ab" makes the state "ab", the texts match and
        // nothing is set. A prefilled login from the state differs from the empty field and is
        // written.
        if (editText.text?.toString() != text) setText(text)
    }

    companion object {
        /**
         * Public so that the view model can read the AuthScreen put in the arguments.
         */
        const val KEY_AUTH_SCREEN = "KEY_AUTH_SCREEN"
        private const val CAPTCHA_KEY = "LOGIN_CAPTCHA_KEY"

        fun newInstance(authScreen: AuthScreen = AuthScreen()): LoginFragment = LoginFragment().apply {
            arguments = bundleOf(KEY_AUTH_SCREEN to authScreen)
        }
    }
}
