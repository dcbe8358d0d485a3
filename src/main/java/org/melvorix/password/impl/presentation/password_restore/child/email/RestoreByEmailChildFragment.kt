/*
 * Hosts the e-mail step of password restore. It pre-fills the e-mail field, forwards every edit to
 * RestoreByEmailViewModel and asks the view model to restore the password when the parent screen
 * navigates. It renders the view model's progress and one-off events: a captcha dialog, an error
 * snackbar, an error dialog, or hiding the field. Injection through the application's component
 * factories must run before any view-model use, because the factory behind viewModels is an
 * injected field. Captcha and error-dialog results come back through listeners keyed by the same
 * strings used when the dialogs are shown.
 */
package org.melvorix.password.impl.presentation.password_restore.child.email

import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import arguments.StringArgument
import captchadialog.CaptchaDialogDelegate
import com.melvorix.captcha.api.domain.model.CaptchaResult
import com.melvorix.onexuser.presentation.NavigationEnum
import componentdi.ComponentProvider
import componentdi.savedStateOwner
import dialogs.setDialogResultListener
import javax.inject.Inject
import kotlinx.coroutines.launch
import org.melvorix.password.impl.databinding.FragmentChildRestoreByEmailBinding
import org.melvorix.ui_common.snackbar.SnackbarManager
import org.melvorix.ui_common.viewcomponents.textwatcher.AfterTextWatcher
import org.melvorix.ui_common.viewcomponents.viewBinding
import org.melvorix.ui_common.viewmodel.core.BaseViewModelFactory
import org.melvorix.uikit.components.dialog.AlertType
import org.melvorix.uikit.components.dialog.DialogFields
import org.melvorix.uikit.components.dialog.DialogLauncher
import org.melvorix.uikit.components.snackbar.SnackBarType
import org.melvorix.uikit.components.snackbar.SnackbarModel
import passworddi.RestoreByEmailComponentFactory
import passworddi.RestoreByEmailDependencies
import passwordresources.PasswordLayouts
import restorechild.BaseChildFragment
import uiresources.StringResources

class RestoreByEmailChildFragment : BaseChildFragment(PasswordLayouts.fragment_child_restore_by_email) {

    val viewBinding: FragmentChildRestoreByEmailBinding by viewBinding(FragmentChildRestoreByEmailBinding::bind)

    /**
     * Backed by the fragment arguments under "email_bundle_key". newInstance writes it, and
     * onInitView reads it to pre-fill the input.
     */
    private var email: String by StringArgument("email_bundle_key")

    /**
     * Built lazily on first access. Its factory wraps the injected viewModelFactory, so touching
     * viewModel before inject() has run would fail on an uninitialized lateinit.
     */
    val viewModel by viewModels<RestoreByEmailViewModel> {
        BaseViewModelFactory(savedStateOwner(this), viewModelFactory)
    }

    @Inject
    lateinit var actionDialogManager: DialogLauncher

    @Inject
    lateinit var viewModelFactory: RestoreByEmailDependencies.Factory

    @Inject
    lateinit var captchaDialogDelegate: CaptchaDialogDelegate

    @Inject
    lateinit var snackbarManager: SnackbarManager

    override fun onInitView(savedInstanceState: Bundle?) {
        viewBinding.apply {
            // The watcher is attached before setText, so pre-filling with the argument e-mail
            // already reports that value to the view model through onEmailChanged.
            emailInput.addTextChangedListener(createTextWatcher())
            emailInput.setText(email)
        }
        initCaptchaListener()
    }

    override fun onObserveData() {
        val progressFlow = viewModel.observeProgress()
        val progressOwner = viewLifecycleOwner
        progressOwner.lifecycleScope.launch {
            // Collection pauses when the view drops below STARTED and resumes on return. The flag
            // shows the progress view when true and removes it from layout when false.
            progressFlow.flowWithLifecycle(progressOwner.lifecycle, Lifecycle.State.STARTED).collect {
                viewBinding.progress.visibility = if (it) View.VISIBLE else View.GONE
            }
        }

        val eventsFlow = viewModel.observeEvents()
        val eventsOwner = viewLifecycleOwner
        eventsOwner.lifecycleScope.launch {
            eventsFlow.flowWithLifecycle(eventsOwner.lifecycle, Lifecycle.State.STARTED).collect {
                // Each event maps to one UI reaction. EmailHidden collapses the e-mail field and
                // puts the event's text into the info label.
                when (it) {
                    is RestoreByEmailViewModel.Event.CaptchaRequired -> showCaptchaDialog(
                        userActionRequired = it.userActionRequired
                    )

                    is RestoreByEmailViewModel.Event.ErrorMessage -> showErrorSnackbar(errorText = it.message)
                    is RestoreByEmailViewModel.Event.RequestError -> showRequestErrorDialog()
                    is RestoreByEmailViewModel.Event.EmailHidden -> {
                        viewBinding.emailField.visibility = View.GONE
                        viewBinding.infoText.text = it.text
                    }
                }
            }
        }
    }

    // Looks up the component factory registered by the application and injects this fragment.
    override fun inject() {
        val application = requireActivity().application
        val componentProvider = application as? ComponentProvider
        if (componentProvider != null) {
            val factoryProvider = componentProvider.componentFactories()[RestoreByEmailComponentFactory::class.java]
            val componentFactory = factoryProvider?.get()
            // A provider that is missing or of another type leaves restoreFactory null. The code
            // then falls through to the exception below.
            val restoreFactory = componentFactory as? RestoreByEmailComponentFactory
            if (restoreFactory != null) {
                restoreFactory.create().inject(this)
                return
            }
        }
        // Reached when the application is not a ComponentProvider, or when it has no usable
        // RestoreByEmailComponentFactory.
        throw IllegalStateException("Cannot create dependency " + RestoreByEmailComponentFactory::class.java)
    }

    override fun onNavigated(navigation: NavigationEnum, requestCode: String) {
        // The login sent is whatever is in the input at that moment, not the original argument.
        // The navigation target and request code come from the parent unchanged.
        viewModel.restorePassword(
            login = viewBinding.emailInput.text.toString(),
            navigation = navigation,
            requestCode = requestCode
        )
    }

    private fun initCaptchaListener() {
        // This request key must stay equal to the requestKey in showCaptchaDialog. Otherwise the
        // success and cancel callbacks never receive the dialog's result.
        captchaDialogDelegate.registerCaptchaListener(
            fragment = this,
            requestKey = "REQUEST_CAPTCHA_CODE_DIALOG_KEY",
            onCancel = { viewModel.onCaptchaCancelled() },
            onResult = { userActionCaptcha -> viewModel.onCaptchaResult(userActionCaptcha) },
        )
    }

    fun createTextWatcher(): AfterTextWatcher {
        return AfterTextWatcher { s ->
            viewModel.onEmailChanged(s.toString())
        }
    }

    private fun showRequestErrorDialog() {
        // Shown in the child fragment manager under "REQUEST_REQUEST_ERROR_KEY". The listener
        // registered in onCreate reacts to the result under that key.
        actionDialogManager.showWithTag(
            dialogFields = DialogFields(
                title = getString(StringResources.error),
                message = getString(StringResources.request_error),
                positiveButtonText = getString(StringResources.ok_new),
                requestKey = "REQUEST_REQUEST_ERROR_KEY",
                alertType = AlertType.WARNING,
            ),
            fragmentManager = childFragmentManager
        )
    }

    private fun showCaptchaDialog(userActionRequired: CaptchaResult.UserActionRequired) {
        captchaDialogDelegate.showCaptcha(
            fragment = this,
            requestKey = "REQUEST_CAPTCHA_CODE_DIALOG_KEY",
            userActionRequired = userActionRequired,
            title = getString(StringResources.restore_password),
        )
    }

    private fun showErrorSnackbar(errorText: String) {
        snackbarManager.show(
            model = SnackbarModel(
                title = errorText,
                type = SnackBarType.Error
            ),
            fragment = this
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Registered in onCreate so it exists before the error dialog can return a result. Any
        // result for this key shows a network-error snackbar.
        setDialogResultListener(this, "REQUEST_REQUEST_ERROR_KEY") {
            snackbarManager.show(
                model = SnackbarModel(
                    title = getString(StringResources.network_error),
                    type = SnackBarType.Error
                ),
                fragment = this
            )
        }
    }

    override fun onResume() {
        super.onResume()
        // After the resume notice, the current input text is pushed again. This keeps the view
        // model in step with the field even when no text change fired since the last visit.
        viewModel.onScreenResumed()
        viewModel.onEmailChanged(viewBinding.emailInput.text.toString())
    }

    companion object {

        /**
         * The e-mail goes into the arguments through the delegate, so it is still there when the
         * fragment is recreated.
         */
        fun newInstance(email: String) = RestoreByEmailChildFragment().apply {
            this.email = email
        }
    }
}
