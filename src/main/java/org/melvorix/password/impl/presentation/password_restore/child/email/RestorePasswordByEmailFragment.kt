/*
 * Collects an email for password restore and reports each edit to its own view model. A restore
 * request starts only when the parent fragment's shared view model emits a Restore event, which
 * carries the captcha token and result. The fragment's own view model answers with a progress flag
 * and one-off effects: a captcha dialog, an error snackbar, a switch to a title view, or a
 * request-error dialog. Captcha outcomes come back through listeners registered under
 * REQUEST_CAPTCHA_CODE_DIALOG_KEY. The injected fields are lateinit, so initDependencies must run
 * before any of them is read.
 */
package org.melvorix.password.impl.presentation.password_restore.child.email

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import androidx.core.view.doOnDetach
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import arguments.StringArgument
import captchadialog.CaptchaDialogDelegate
import com.melvorix.captcha.api.domain.model.CaptchaResult
import com.melvorix.captcha.api.domain.model.UserActionCaptcha
import commonresources.StringResources
import componentdi.ComponentProvider
import componentdi.ownerFor
import fragmentresults.setResultListener
import javax.inject.Inject
import kotlinx.coroutines.launch
import org.melvorix.password.impl.databinding.FragmentRestoreByEmailRedesignBinding
import org.melvorix.password.impl.presentation.password_restore.PasswordRestoreViewModel
import org.melvorix.ui_common.fragment.BaseFragment
import org.melvorix.ui_common.snackbar.SnackbarManager
import org.melvorix.ui_common.viewcomponents.viewBinding
import org.melvorix.ui_common.viewmodel.core.ViewModelFactory
import org.melvorix.uikit.components.dialog.AlertType
import org.melvorix.uikit.components.dialog.DialogFields
import org.melvorix.uikit.components.dialog.DialogLauncher
import org.melvorix.uikit.components.snackbar.SnackBarType
import org.melvorix.uikit.components.snackbar.SnackbarModel
import passwordresources.Layouts
import restoredi.RestorePasswordByEmailComponent
import restoredi.RestorePasswordByEmailModule

class RestorePasswordByEmailFragment : BaseFragment(Layouts.fragment_restore_by_email_redesign) {

    @Inject
    lateinit var captchaDialogDelegate: CaptchaDialogDelegate

    @Inject
    lateinit var actionDialogManager: DialogLauncher

    @Inject
    lateinit var snackbarManager: SnackbarManager

    @Inject
    lateinit var viewModelFactory: RestorePasswordByEmailModule.RestorePasswordByEmailViewModelFactory

    /**
     * Built lazily from ownerFor(this) and the injected factory, so first access must come after
     * injection.
     */
    private val viewModel: RestorePasswordByEmailViewModel by viewModels {
        ViewModelFactory(
            ownerFor(this),
            viewModelFactory
        )
    }

    /**
     * Scoped to the parent fragment, so this is the same instance the parent uses to emit events;
     * requireParentFragment throws if this fragment is not nested.
     */
    private val sharedViewModel: PasswordRestoreViewModel by viewModels(
        ownerProducer = { requireParentFragment() }
    )

    private val viewBinding by viewBinding(FragmentRestoreByEmailRedesignBinding::bind)

    /**
     * Read and written through StringArgument under EMAIL_BUNDLE_KEY; newInstance sets it before
     * the fragment is shown.
     */
    private var email: String by StringArgument(EMAIL_BUNDLE_KEY)

    private fun initPictureDialogListener() {
        // Uses the same request key as showCaptchaDialog, so results of that dialog arrive here: a
        // dismissal calls onCaptchaCancelled and a solved captcha calls onCaptchaResult.
        captchaDialogDelegate.setListeners(
            fragment = this,
            requestKey = REQUEST_CAPTCHA_CODE_DIALOG_KEY,
            onCancel = { viewModel.onCaptchaCancelled() },
            onResult = { result: UserActionCaptcha -> viewModel.onCaptchaResult(result) }
        )
    }

    private fun showRequestErrorDialog() {
        // Shown in childFragmentManager under REQUEST_REQUEST_ERROR_KEY; the listener set in
        // onCreate turns its result into a network-error snackbar.
        actionDialogManager.showWithTag(
            DialogFields(
                title = getString(StringResources.error),
                message = getString(StringResources.request_error),
                positiveButtonText = getString(StringResources.ok_new),
                requestKey = REQUEST_REQUEST_ERROR_KEY,
                alertType = AlertType.WARNING
            ),
            childFragmentManager
        )
    }

    private fun showCaptchaDialog(it: CaptchaResult.UserActionRequired) {
        captchaDialogDelegate.showDialog(
            fragment = this,
            requestKey = REQUEST_CAPTCHA_CODE_DIALOG_KEY,
            userActionRequired = it,
            title = getString(StringResources.restore_password)
        )
    }

    private fun showSnackbar(errorText: String) {
        snackbarManager.show(
            model = SnackbarModel(
                type = SnackBarType.Error,
                title = errorText
            ),
            fragment = this,
        )
    }

    override fun onInitView(savedInstanceState: Bundle?) {
        val textWatcher = object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit
            override fun afterTextChanged(editable: Editable?) {
                // Any?.toString() yields the field text, or the string "null" when editable is
                // null.
                viewModel.onEmailChanged(editable.toString())
            }
        }
        viewBinding.emailTextField.editText.addTextChangedListener(textWatcher)
        // The watcher is removed once the field leaves the window
        viewBinding.emailTextField.doOnDetach {
            viewBinding.emailTextField.editText.removeTextChangedListener(textWatcher)
        }

        // The watcher is already attached at this point, so if this call changes the field, the
        // preset email goes through onEmailChanged like a typed one.
        viewBinding.emailTextField.setText(email)

        initPictureDialogListener()
    }

    override fun initDependencies() {
        val application = requireActivity().application
        val provider = application as? ComponentProvider
        if (provider != null) {
            // Looks up the registered factory by component class and calls get() on it; a missing
            // entry or a value of another type leaves component null.
            val factory = provider.componentFactories()[RestorePasswordByEmailComponent::class.java]?.get()
            val component = factory as? RestorePasswordByEmailComponent
            if (component != null) {
                component.create().inject(this)
                return
            }
        }
        // Thrown when the application is not a ComponentProvider or has no usable
        // RestorePasswordByEmailComponent, so injection never silently fails.
        throw IllegalStateException("Cannot create dependency " + RestorePasswordByEmailComponent::class.java)
    }

    override fun onObserveData() {
        viewLifecycleOwner.lifecycleScope.launch {
            // flowWithLifecycle stops collection below STARTED and restarts it when the view is
            // started again.
            sharedViewModel.events
                .flowWithLifecycle(viewLifecycleOwner.lifecycle, Lifecycle.State.STARTED)
                .collect {
                    // Only Restore acts here; every other shared event is ignored by this
                    // fragment.
                    when (it) {
                        is PasswordRestoreViewModel.Event.Restore -> {
                            // The email is read from the field when the event arrives, not from
                            // the argument, so edits made after opening are used.
                            viewModel.restorePassword(
                                email = viewBinding.emailTextField.editText.text.toString(),
                                captchaToken = it.token,
                                captchaResult = it.captchaResult,
                            )
                        }
                        else -> Unit
                    }
                }
        }

        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.progress
                .flowWithLifecycle(viewLifecycleOwner.lifecycle, Lifecycle.State.STARTED)
                .collect {
                    // The progress flow drives the spinner's visibility directly: true shows it,
                    // false hides it.
                    viewBinding.progress.isVisible = it
                }
        }

        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.effects
                .flowWithLifecycle(viewLifecycleOwner.lifecycle, Lifecycle.State.STARTED)
                .collect {
                    when (it) {
                        is RestorePasswordByEmailViewModel.Effect.ShowCaptcha ->
                            showCaptchaDialog(it.captchaState)
                        is RestorePasswordByEmailViewModel.Effect.ShowSnackbar ->
                            showSnackbar(it.message)
                        is RestorePasswordByEmailViewModel.Effect.ShowTitle -> {
                            // After a ShowTitle effect the input is hidden and only the title and
                            // the new description remain.
                            viewBinding.emailTextField.isVisible = false
                            viewBinding.title.isVisible = true
                            viewBinding.description.text = it.description
                        }
                        RestorePasswordByEmailViewModel.Effect.ShowRequestError -> showRequestErrorDialog()
                    }
                }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered in onCreate, once per fragment instance rather than once per view, so a
        // dialog result delivered after the view is recreated is still handled.
        setResultListener(REQUEST_REQUEST_ERROR_KEY) {
            snackbarManager.show(
                model = SnackbarModel(
                    type = SnackBarType.Error,
                    title = getString(StringResources.network_error)
                ),
                fragment = this,
            )
        }
    }

    override fun onResume() {
        super.onResume()
        // onResumed runs first, then the current field text is sent again so the view model
        // matches what the screen shows after returning to it.
        viewModel.onResumed()
        viewModel.onEmailChanged(viewBinding.emailTextField.editText.text.toString())
    }

    companion object {
        private const val EMAIL_BUNDLE_KEY = "email_bundle_key"
        private const val REQUEST_CAPTCHA_CODE_DIALOG_KEY = "REQUEST_CAPTCHA_CODE_DIALOG_KEY"
        private const val REQUEST_REQUEST_ERROR_KEY = "REQUEST_REQUEST_ERROR_KEY"

        /**
         * Creates the fragment and stores the email through the StringArgument delegate, so it is
         * available when onInitView fills the field.
         */
        fun newInstance(email: String) =
            RestorePasswordByEmailFragment().apply {
                this.email = email
            }
    }
}
