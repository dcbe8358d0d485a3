/*
 * Hosts the screen where the user enters a password to go on with a password change, forwarding
 * text edits, button taps, toolbar back and forgot-password taps to PasswordChangeViewModel. Four
 * view-model flows drive the UI: error text, next-button enabled state, progress visibility and
 * one-off events. inject() must run before the view model is first read, because its factory is an
 * injected lateinit field. Dialog results come back by request key: the expired-token key goes to
 * onTokenExpiredConfirmed, the request-error key shows a network snackbar, and the captcha key
 * goes to the captcha callbacks.
 */
package com.melvorix.security.impl.presentation.password.change.input_password

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.WindowManager
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import com.melvorix.captcha.api.domain.model.CaptchaResult
import com.melvorix.onexuser.presentation.NavigationEnum
import bh.FragmentChangePasswordBinding
import hh.PasswordChangeComponentFactory
import hh.PasswordChangeViewModelFactory
import ii4.ComponentDependencies
import ii4.ComponentProvider
import ii4.getRouter
import javax.inject.Inject
import kotlinx.coroutines.launch
import lb.CaptchaDialogDelegate
import ng.R
import arguments.ArgumentDelegate
import dialogs.listenDialogResult
import tl.DependencyProvider
import xj.StringResources
import org.melvorix.ui_common.fragment.BaseFragment
import org.melvorix.ui_common.snackbar.SnackbarManager
import org.melvorix.ui_common.utils.hideKeyboard
import org.melvorix.ui_common.utils.applyInsets
import org.melvorix.ui_common.viewcomponents.viewBinding
import org.melvorix.ui_common.viewmodel.core.RouterViewModelFactory
import org.melvorix.uikit.components.dialog.AlertType
import org.melvorix.uikit.components.dialog.DialogFields
import org.melvorix.uikit.components.dialog.DialogLauncher
import org.melvorix.uikit.components.snackbar.SnackBarType
import org.melvorix.uikit.components.snackbar.SnackbarModel
import org.melvorix.uikit.utils.debounce.setDebouncedOnClickListener

class PasswordChangeFragment : BaseFragment(R.layout.fragment_change_password) {

    @Inject
    lateinit var viewModelFactory: PasswordChangeViewModelFactory

    @Inject
    lateinit var captchaDialogDelegate: CaptchaDialogDelegate

    @Inject
    lateinit var actionDialogManager: DialogLauncher

    @Inject
    lateinit var snackbarManager: SnackbarManager

    /**
     * Built lazily from the injected viewModelFactory and the router from getRouter(this), so
     * touching it before inject() has filled viewModelFactory throws
     * UninitializedPropertyAccessException.
     */
    private val viewModel by viewModels<PasswordChangeViewModel> {
        RouterViewModelFactory(
            viewModelFactory,
            getRouter(this),
            this
        )
    }
    private val binding by viewBinding(FragmentChangePasswordBinding::bind)

    /**
     * Held by ArgumentDelegate under "EXTRA_NAVIGATION_KEY"; set only by newInstance and read in
     * inject() to build the component, so it must be set before the fragment is attached.
     */
    private var navigation: NavigationEnum by ArgumentDelegate("EXTRA_NAVIGATION_KEY")

    override fun setupInsets() {
        // Keyboard height above the navigation bar, or 0 while the keyboard is hidden
        fun calculateKeyboardOffset(insets: WindowInsetsCompat): Int =
            if (insets.isVisible(WindowInsetsCompat.Type.ime())) {
                // Subtracting the navigation bar's bottom keeps only the part above it, e.g. bottoms
                // of 900 and 120 give an offset of 780.
                insets.getInsets(WindowInsetsCompat.Type.ime()).bottom -
                        insets.getInsets(WindowInsetsCompat.Type.navigationBars()).bottom
            } else {
                0
            }

        // Runs on every insets dispatch and resets both top and bottom offsets, so the bottom
        // offset drops back to 0 as soon as the keyboard hides.
        ViewCompat.setOnApplyWindowInsetsListener(requireView()) { _, insets ->
            requireView().applyInsets(
                top = insets.getInsets(WindowInsetsCompat.Type.statusBars()).top,
                bottom = calculateKeyboardOffset(insets)
            )
            WindowInsetsCompat.CONSUMED
        }
    }

    override fun onInitView(savedInstanceState: Bundle?) {
        initToolbar()
        initExpiredTokenErrorDialogListener()
        initPictureDialogListener()

        // Every edit forwards the whole current text, so the view model works from the full value
        // rather than from the change.
        binding.passwordTextField.editText.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                viewModel.onPasswordChanged(s.toString())
            }

            override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {}
        })
        // This button's enabled flag is set by the getButtonEnabledState collector in
        // onObserveData.
        binding.actionButtons.setFirstButtonClickListener { viewModel.onNextClicked() }
        binding.btnForgotPassword.setDebouncedOnClickListener { viewModel.onForgotPasswordClicked() }
    }

    /**
     * Any failed lookup step ends in IllegalStateException: the application isn't a
     * ComponentProvider, the map has no entry for PasswordChangeComponentFactory, or the entry's
     * dependencies aren't that factory.
     */
    override fun inject() {
        super.inject()
        val application = requireActivity().application
        val componentProvider = application as? ComponentProvider
        if (componentProvider != null) {
            @Suppress("UNCHECKED_CAST")
            val dependencyProvider =
                componentProvider.dependencies[PasswordChangeComponentFactory::class.java]
                        as DependencyProvider<ComponentDependencies>?
            val dependencies = dependencyProvider?.get()
            val factory = dependencies as? PasswordChangeComponentFactory
            if (factory != null) {
                // The component is created with the navigation argument, and the return skips the
                // throw below.
                factory.create(navigation).inject(this)
                return
            }
        }
        throw IllegalStateException(
            "Cannot create dependency ${PasswordChangeComponentFactory::class.java}"
        )
    }

    override fun onObserveData() {
        // Each flow gets its own coroutine so one collector never waits on another;
        // flowWithLifecycle with STARTED cancels collection when the view drops below STARTED and
        // restarts it on the next start.
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.getScreenUiState()
                .flowWithLifecycle(viewLifecycleOwner.lifecycle, Lifecycle.State.STARTED)
                .collect { state ->
                    when (state) {
                        is PasswordChangeViewModel.ScreenUiState.Default,
                        is PasswordChangeViewModel.ScreenUiState.PasswordInputted -> {
                            // Both states clear the error by setting an empty string; only
                            // IncorrectPassword shows text.
                            binding.passwordTextField.setErrorText("")
                        }
                        is PasswordChangeViewModel.ScreenUiState.IncorrectPassword -> {
                            binding.passwordTextField.setErrorText(state.errorText)
                        }
                    }
                }
        }

        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.getButtonEnabledState()
                .flowWithLifecycle(viewLifecycleOwner.lifecycle, Lifecycle.State.STARTED)
                .collect { enabled ->
                    binding.actionButtons.setFirstButtonEnabled(enabled)
                }
        }

        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.getProgressState()
                .flowWithLifecycle(viewLifecycleOwner.lifecycle, Lifecycle.State.STARTED)
                .collect { visible ->
                    binding.progress.visibility = if (visible) View.VISIBLE else View.GONE
                }
        }

        viewLifecycleOwner.lifecycleScope.launch {
            // Events are only handled while the view is at least STARTED, since collection is
            // suspended otherwise.
            viewModel.getEvents()
                .flowWithLifecycle(viewLifecycleOwner.lifecycle, Lifecycle.State.STARTED)
                .collect { event ->
                    when (event) {
                        is PasswordChangeViewModel.Event.ShowError -> showErrorDialog(event.message)
                        is PasswordChangeViewModel.Event.CaptchaRequired -> showCaptchaDialog(
                            event.userActionRequired
                        )
                        is PasswordChangeViewModel.Event.ShowSnackbar -> showSnackbar(event.message)
                        PasswordChangeViewModel.Event.HideKeyboard -> {
                            // The qualified this points at the fragment, not at the coroutine
                            // scope of the collect lambda.
                            hideKeyboard(this@PasswordChangeFragment)
                        }
                        is PasswordChangeViewModel.Event.RequestFailed -> showRequestErrorDialog()
                    }
                }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Registered in onCreate so the result of a request-error dialog is handled once the
        // fragment is recreated; confirming it shows a network error snackbar.
        listenDialogResult(this, "REQUEST_REQUEST_ERROR_KEY") {
            snackbarManager.show(
                SnackbarModel(
                    SnackBarType.SnackBarTypeThree,
                    getString(StringResources.network_error)
                ),
                this
            )
        }
    }

    override fun onPause() {
        super.onPause()
        // Switching to ADJUST_PAN on pause and back to ADJUST_RESIZE in onResume keeps resize mode
        // only while this screen is resumed.
        hideKeyboard(this)
        requireActivity().window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)
    }

    override fun onResume() {
        super.onResume()
        // Clearing focus on resume keeps the password field from holding focus when the user comes
        // back.
        binding.passwordTextField.clearFocus()
        requireActivity().window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
    }

    private fun initToolbar() {
        binding.toolbar.setTitle(getString(StringResources.change_password_title))
        binding.toolbar.setNavigationOnClickListener { viewModel.onNavigationBackClicked() }
    }

    private fun initExpiredTokenErrorDialogListener() {
        // showErrorDialog uses this same key, so confirming any ShowError dialog calls
        // onTokenExpiredConfirmed.
        listenDialogResult(this, "REQUEST_EXPIRED_TOKEN_ERROR_DIALOG_KEY", viewModel::onTokenExpiredConfirmed)
    }

    private fun initPictureDialogListener() {
        // The key must match the one in showCaptchaDialog; cancelling calls onCaptchaCancelled,
        // and a finished captcha passes its result to onUserActionCaptchaResult.
        captchaDialogDelegate.registerCaptchaListeners(
            this,
            "REQUEST_CAPTCHA_CODE_DIALOG_KEY",
            { viewModel.onCaptchaCancelled() },
            { result -> viewModel.onUserActionCaptchaResult(result) }
        )
    }

    private fun showErrorDialog(message: String) {
        // Shown on childFragmentManager, and its request key routes the confirm action to the
        // listener from initExpiredTokenErrorDialogListener.
        actionDialogManager.showWithTag(
            DialogFields(
                title = getString(StringResources.error),
                message = message,
                positiveButtonText = getString(StringResources.ok_new),
                requestKey = "REQUEST_EXPIRED_TOKEN_ERROR_DIALOG_KEY",
                alertType = AlertType.WARNING
            ), childFragmentManager
        )
    }

    private fun showCaptchaDialog(action: CaptchaResult.UserActionRequired) {
        // The toolbar title string is reused as the captcha dialog's title.
        captchaDialogDelegate.showCaptcha(
            this,
            "REQUEST_CAPTCHA_CODE_DIALOG_KEY",
            action,
            getString(StringResources.change_password_title)
        )
    }

    private fun showSnackbar(message: String) {
        snackbarManager.show(
            SnackbarModel(
                SnackBarType.SnackBarTypeThree,
                message
            ),
            this
        )
    }

    private fun showRequestErrorDialog() {
        // Its request key matches the listener registered in onCreate, so confirming this dialog
        // ends in the network error snackbar.
        actionDialogManager.showWithTag(
            DialogFields(
                title = getString(StringResources.error),
                message = getString(StringResources.request_error),
                positiveButtonText = getString(StringResources.ok_new),
                requestKey = "REQUEST_REQUEST_ERROR_KEY",
                alertType = AlertType.WARNING
            ), childFragmentManager
        )
    }

    companion object {
        /**
         * The only place that sets navigation; creating the fragment another way leaves the
         * argument unset for inject().
         */
        fun newInstance(navigation: NavigationEnum) =
            PasswordChangeFragment().apply {
                this.navigation = navigation
            }
    }
}
