/*
 * Runs the password change screen: dependencies come from the application's component registry,
 * keyed by the navigation argument, and the view model is built lazily with a router found from
 * this fragment. Password typing, the confirm button, the forgot-password button and toolbar
 * navigation are all forwarded to the view model. Four view-model flows, collected while the view
 * is at least STARTED, drive the error text, the confirm button's enabled state, the progress
 * indicator and one-off events. Events open dialogs, a captcha or a snackbar, and each dialog's
 * result comes back through the request key it was shown with. injectDependencies must finish
 * before the view model is first read, because its factory is a lateinit field.
 */
package org.melvorix.password.impl.presentation

import android.os.Bundle
import android.view.WindowManager
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.isVisible
import androidx.fragment.app.createViewModelLazy
import androidx.lifecycle.Lifecycle
import captcha.CaptchaDialogDelegate
import com.melvorix.captcha.api.domain.model.CaptchaResult
import com.melvorix.onexuser.presentation.NavigationEnum
import commonres.StringResources
import components.ComponentProvider
import ii4.findRouter
import di.PasswordChangeComponent
import di.PasswordChangeViewModelFactory
import dialogs.setDialogResultListener
import arguments.ArgumentDelegate
import javax.inject.Inject
import org.melvorix.password.impl.databinding.FragmentChangePasswordNewBinding
import org.melvorix.password.impl.presentation.password_change.CreationExtrasProducer
import org.melvorix.password.impl.presentation.password_change.FragmentProducer
import org.melvorix.password.impl.presentation.password_change.ViewModelStoreOwnerProducer
import org.melvorix.password.impl.presentation.password_change.ViewModelStoreProducer
import org.melvorix.ui_common.fragment.BaseFragment
import org.melvorix.ui_common.snackbar.SnackbarManager
import org.melvorix.ui_common.utils.hideKeyboard
import org.melvorix.ui_common.utils.observeWithLifecycle
import org.melvorix.ui_common.viewcomponents.viewBinding
import org.melvorix.ui_common.viewmodel.core.RouterViewModelFactory
import org.melvorix.uikit.components.dialog.AlertType
import org.melvorix.uikit.components.dialog.DialogFields
import org.melvorix.uikit.components.dialog.DialogLauncher
import org.melvorix.uikit.components.snackbar.SnackBarType
import org.melvorix.uikit.components.snackbar.SnackbarModel
import org.melvorix.uikit.utils.debounce.setDebouncedOnClickListener
import org.melvorix.password.impl.R

class PasswordChangeFragmentNew : BaseFragment(
    R.layout.fragment_change_password_new
) {

    @Inject
    lateinit var viewModelFactory: PasswordChangeViewModelFactory

    @Inject
    lateinit var captchaDialogDelegate: CaptchaDialogDelegate

    @Inject
    lateinit var actionDialogManager: DialogLauncher

    @Inject
    lateinit var snackbarManager: SnackbarManager

    private val owner = lazy(LazyThreadSafetyMode.NONE) { ViewModelStoreOwnerProducer(FragmentProducer(this))() }
    /**
     * Created on first access, so viewModelFactory must already be injected, or reading the
     * lateinit field throws.
     */
    private val viewModel: PasswordChangeViewModelNew by createViewModelLazy(
        PasswordChangeViewModelNew::class, ViewModelStoreProducer(owner), CreationExtrasProducer(null, owner)
    ) {
        RouterViewModelFactory(
            factory = viewModelFactory,
            router = findRouter(this),
            owner = this
        )
    }

    private val binding: FragmentChangePasswordNewBinding by viewBinding(FragmentChangePasswordNewBinding::bind)

    /**
     * The same instance is added in onInitView and removed in onDestroyView, which lets
     * removeTextChangedListener find it; NONE skips locking, since only main-thread lifecycle
     * callbacks touch it.
     */
    private val passwordChangeListener: PasswordChangeListener by lazy(mode = LazyThreadSafetyMode.NONE) {
        PasswordChangeListener(fragment = this)
    }

    /**
     * Held by ArgumentDelegate under EXTRA_NAVIGATION_KEY; injectDependencies passes it to the
     * component factory, so it must be set before injection runs.
     */
    private var navigation: NavigationEnum by ArgumentDelegate("EXTRA_NAVIGATION_KEY")

    /**
     * Installs InsetsListener, with consume = true, as the root view's handler for window insets.
     */
    override fun applyWindowInsets() {
        ViewCompat.setOnApplyWindowInsetsListener(
            requireView(),
            InsetsListener(consume = true, owner = this)
        )
    }

    /**
     * Dialog and captcha listeners are registered here, before any event can show a dialog, so a
     * result is never delivered without a receiver.
     */
    override fun onInitView(savedInstanceState: Bundle?) {
        initToolbar()
        initExpiredTokenErrorDialogListener()
        initPictureDialogListener()
        binding.passwordField.editText.addTextChangedListener(passwordChangeListener)
        binding.actionButtons.setFirstButtonClickListener {
            viewModel.onConfirmClicked()
        }
        // Debounced, so rapid repeated taps do not each reach onForgotPasswordClicked.
        binding.btnForgotPassword.setDebouncedOnClickListener {
            viewModel.onForgotPasswordClicked()
        }
    }

    override fun injectDependencies() {
        super.injectDependencies()
        // Each safe cast and safe call turns a missing provider, factory or component into null,
        // which falls through to error() below.
        val componentProvider = requireActivity().application as? ComponentProvider
        val dependencyProvider = componentProvider
            ?.getComponentFactories()
            ?.get(PasswordChangeComponent::class.java)
        val component = (dependencyProvider?.get() as? PasswordChangeComponent)
        // The elvis fires whenever the chain yields null, so a failed lookup throws
        // IllegalStateException here instead of leaving the injected fields unset.
        component?.create(navigation)?.inject(this)
            ?: error("Cannot create dependency ${PasswordChangeComponent::class.java}")
    }

    override fun onObserveData() {
        // Collection runs only while the view lifecycle is at least STARTED; Default and
        // PasswordInputted set the same error text, and only IncorrectPassword passes text from
        // the state.
        viewModel.getScreenUiState()
            .observeWithLifecycle(viewLifecycleOwner, Lifecycle.State.STARTED) { screenGeneralUi ->
                when (screenGeneralUi) {
                    is PasswordChangeViewModelNew.ScreenUiState.Default -> {
                        binding.passwordField.setErrorText("")
                    }

                    is PasswordChangeViewModelNew.ScreenUiState.IncorrectPassword -> {
                        binding.passwordField.setErrorText(screenGeneralUi.errorText)
                    }

                    is PasswordChangeViewModelNew.ScreenUiState.PasswordInputted -> {
                        binding.passwordField.setErrorText("")
                    }
                }
            }

        viewModel.getButtonEnabledState()
            .observeWithLifecycle(viewLifecycleOwner, Lifecycle.State.STARTED) {
                binding.actionButtons.setFirstButtonEnabled(it)
            }

        viewModel.getLoadingState()
            .observeWithLifecycle(viewLifecycleOwner, Lifecycle.State.STARTED) { isLoading ->
                binding.progress.isVisible = isLoading
            }

        viewModel.getEvents()
            .observeWithLifecycle(viewLifecycleOwner, Lifecycle.State.STARTED) { event ->
                when (event) {
                    is PasswordChangeViewModelNew.Event.ExpiredTokenError -> {
                        showExpiredTokenDialog(message = event.message)
                    }

                    is PasswordChangeViewModelNew.Event.CaptchaRequired -> {
                        showCaptchaDialog(userActionRequired = event.userActionRequired)
                    }

                    is PasswordChangeViewModelNew.Event.ShowSnackbar -> {
                        showSnackbar(message = event.message)
                    }

                    // Close is matched by equality, not with is, and its only effect in this
                    // fragment is hiding the keyboard.
                    PasswordChangeViewModelNew.Event.Close -> {
                        hideKeyboard()
                    }

                    is PasswordChangeViewModelNew.Event.RequestError -> {
                        showRequestErrorDialog()
                    }
                }
            }
    }

    /**
     * Returns the difference between the d values of the f insets for Type.a() and Type.d() while
     * Type.a() is visible, else 0; for example, d values of 900 and 120 give 780.
     */
    private fun calculateImeHeight(insets: WindowInsetsCompat): Int {
        return if (insets.isVisible(WindowInsetsCompat.Type.ime())) {
            val imeInsets = insets.getInsets(WindowInsetsCompat.Type.ime())
            val systemBarsInsets = insets.getInsets(WindowInsetsCompat.Type.navigationBars())
            imeInsets.bottom - systemBarsInsets.bottom
        } else {
            0
        }
    }

    /**
     * Must use the same key as showExpiredTokenDialog, or that dialog's result never reaches
     * ExpiredTokenErrorDialogListener and the view model.
     */
    private fun initExpiredTokenErrorDialogListener() {
        setDialogResultListener(
            EXPIRED_TOKEN_ERROR_DIALOG_KEY,
            ExpiredTokenErrorDialogListener(viewModel)
        )
    }

    /**
     * Shares REQUEST_CAPTCHA_CODE_DIALOG_KEY with showCaptchaDialog; a dismissal calls
     * onCaptchaDialogDismissed, and a verification passes its result to onCaptchaVerified.
     */
    private fun initPictureDialogListener() {
        captchaDialogDelegate.registerListeners(
            fragment = this,
            requestKey = REQUEST_CAPTCHA_CODE_DIALOG_KEY,
            onDismissResultFactoryToDialog = {
                viewModel.onCaptchaDialogDismissed()
            },
            onVerifyCallback = {
                viewModel.onCaptchaVerified(it)
            }
        )
    }

    private fun initToolbar() {
        binding.toolbar.title = getString(StringResources.change_password_title)
        binding.toolbar.setNavigationOnClickListener {
            viewModel.onNavigationClicked()
        }
    }

    /**
     * Shown through childFragmentManager with EXPIRED_TOKEN_ERROR_DIALOG_KEY; the title and button
     * text are fixed, and only the subtitle comes from the event.
     */
    private fun showExpiredTokenDialog(message: String) {
        actionDialogManager.showWithTag(
            dialogFields = DialogFields(
                title = getString(StringResources.error),
                message = message,
                positiveButtonText = getString(StringResources.ok_new),
                alertType = AlertType.WARNING,
                requestKey = EXPIRED_TOKEN_ERROR_DIALOG_KEY
            ),
            fragmentManager = childFragmentManager
        )
    }

    /**
     * The message reuses the screen title string; the captcha outcome comes back through the
     * listeners registered in initPictureDialogListener.
     */
    private fun showCaptchaDialog(userActionRequired: CaptchaResult.UserActionRequired) {
        captchaDialogDelegate.showCaptcha(
            fragment = this,
            requestKey = REQUEST_CAPTCHA_CODE_DIALOG_KEY,
            userActionRequired = userActionRequired,
            title = getString(StringResources.change_password_title)
        )
    }

    private fun showSnackbar(message: String) {
        snackbarManager.show(
            model = SnackbarModel(
                type = SnackBarType.SnackBarTypeThree,
                title = message
            ),
            fragment = this
        )
    }

    /**
     * Its result is handled by the listener registered in onCreate under REQUEST_REQUEST_ERROR,
     * which follows the dialog with a network-error snackbar.
     */
    private fun showRequestErrorDialog() {
        actionDialogManager.showWithTag(
            dialogFields = DialogFields(
                title = getString(StringResources.error),
                message = getString(StringResources.request_error),
                positiveButtonText = getString(StringResources.ok_new),
                alertType = AlertType.WARNING,
                requestKey = REQUEST_REQUEST_ERROR
            ),
            fragmentManager = childFragmentManager
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered once per fragment instance in onCreate, unlike the other dialog listeners,
        // which are set up each time the view is initialized.
        setDialogResultListener(REQUEST_REQUEST_ERROR) {
            snackbarManager.show(
                model = SnackbarModel(
                    type = SnackBarType.SnackBarTypeThree,
                    title = getString(StringResources.network_error)
                ),
                fragment = this
            )
        }
    }

    override fun onDestroyView() {
        // Runs before super so the binding is still usable; the watcher is detached before the
        // view is released.
        binding.passwordField.editText.removeTextChangedListener(passwordChangeListener)
        super.onDestroyView()
    }

    override fun onPause() {
        super.onPause()
        hideKeyboard()
        // The soft-input mode belongs to the activity window, so ADJUST_RESIZE from onResume lasts
        // only while this fragment is resumed, and ADJUST_PAN is set again on leaving.
        requireActivity().window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)
    }

    override fun onResume() {
        super.onResume()
        // Drops focus from the password field each time the screen resumes, so it does not come
        // back focused.
        binding.passwordField.clearFocus()
        requireActivity().window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
    }

    /**
     * These keys are matched as plain strings between the show calls and the listeners, so each
     * value must stay distinct from the others.
     */
    companion object {
        const val REQUEST_CAPTCHA_CODE_DIALOG_KEY = "REQUEST_CAPTCHA_CODE_DIALOG_KEY"
        const val EXPIRED_TOKEN_ERROR_DIALOG_KEY = "REQUEST_EXPIRED_TOKEN_ERROR_DIALOG_KEY"
        const val REQUEST_REQUEST_ERROR = "REQUEST_REQUEST_ERROR_KEY"
    }
}
