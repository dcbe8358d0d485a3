/*
 * Shows the email step of password restoration. It checks the typed address on every edit and,
 * when the parent screen emits Submit, sends the restore request through its own view model. It
 * then renders that view model's loading state and events: a captcha dialog, an error snackbar, a
 * request-error dialog, or a forced description that replaces the input. The view model, the
 * dialog launcher, the snackbar manager and the captcha delegate all come from injectDependencies,
 * so the view model and these helpers must not be used before it has run.
 */
package com.melvorix.security.impl.presentation.password.restore.base_screen.child.email

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import androidx.core.view.doOnDetach
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import bh.FragmentRestoreByEmailBinding
import com.melvorix.captcha.api.domain.model.CaptchaResult
import com.melvorix.security.impl.presentation.password.restore.base_screen.SharedViewModel
import hh.RestorePasswordByEmailComponent
import hh.RestorePasswordByEmailFeature
import dialogs.FragmentResults
import ii4.ComponentProvider
import ii4.FragmentUtils
import javax.inject.Inject
import kotlinx.coroutines.launch
import lb.CaptchaDialogDelegate
import ng.LayoutResources
import arguments.StringArgument
import org.melvorix.ui_common.fragment.BaseFragment
import org.melvorix.ui_common.snackbar.SnackbarManager
import org.melvorix.ui_common.viewcomponents.viewBinding
import org.melvorix.ui_common.viewmodel.core.ViewModelFactory
import org.melvorix.uikit.components.dialog.AlertType
import org.melvorix.uikit.components.dialog.DialogFields
import org.melvorix.uikit.components.dialog.DialogLauncher
import org.melvorix.uikit.components.snackbar.SnackBarType
import org.melvorix.uikit.components.snackbar.SnackbarModel
import vh.TimeFormatter
import xj.StringResources

class RestorePasswordByEmailFragment : BaseFragment(LayoutResources.fragment_restore_by_email) {

    /**
     * Assigned only in newInstance and read in initViews to prefill the email field.
     */
    private var email: String by StringArgument("email_bundle_key")

    private val viewBinding by viewBinding(FragmentRestoreByEmailBinding::bind)

    override fun initViews(savedInstanceState: Bundle?) {
        // A field watcher is needed because checkFieldForErrors is called with the whole current
        // text on every edit, not only when the user submits.
        val textWatcher = object : TextWatcher {

            override fun afterTextChanged(s: Editable?) {
                viewModel.checkFieldForErrors(s.toString())
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit
        }
        viewBinding.emailTextField.editText.addTextChangedListener(textWatcher)
        // Removing the watcher on detach stops this anonymous object, which reaches into the
        // fragment's view model, from staying attached to the text field after the view goes away.
        viewBinding.emailTextField.doOnDetach { _ ->
            viewBinding.emailTextField.editText.removeTextChangedListener(textWatcher)
        }
        // The watcher is already attached when the prefilled email is set.
        viewBinding.emailTextField.setText(email)
        // Registers for captcha results under the same request key that showCaptchaDialog uses;
        // the two keys must stay equal or results are never delivered.
        initCaptchaListener()
    }

    @Inject
    lateinit var viewModelFactory: RestorePasswordByEmailComponent.Factory

    /**
     * Lazy: the first access builds the view model through viewModelFactory, so that lateinit
     * field must already be injected by then.
     */
    private val viewModel by viewModels<RestorePasswordByEmailViewModel> {
        ViewModelFactory(FragmentUtils.viewModelOwner(this), viewModelFactory)
    }

    @Inject
    lateinit var actionDialogManager: DialogLauncher

    @Inject
    lateinit var snackbarManager: SnackbarManager

    @Inject
    lateinit var captchaDialogDelegate: CaptchaDialogDelegate

    /**
     * Scoped to the parent fragment, so Submit events emitted by the parent reach this child;
     * requireParentFragment throws if the fragment is not hosted inside another fragment.
     */
    private val baseViewModel by viewModels<SharedViewModel>(ownerProducer = { requireParentFragment() })

    override fun injectDependencies() {
        val application = requireActivity().application
        // The application keeps the component factories of the features, keyed by their class.
        val componentProvider = application as? ComponentProvider
        // If the application is not a ComponentProvider, or has no matching feature of this type,
        // control falls through to the error call, which throws IllegalStateException.
        if (componentProvider != null) {
            val feature = componentProvider.componentFactories()[RestorePasswordByEmailFeature::class.java]?.get()
                as? RestorePasswordByEmailFeature
            if (feature != null) {
                feature.create().inject(this)
                return
            }
        }
        error("Cannot create dependency ${RestorePasswordByEmailFeature::class.java}")
    }

    override fun observeData() {
        // Each of the three collectors is bound to the view lifecycle and pauses while the view is
        // below STARTED.
        viewLifecycleOwner.lifecycleScope.launch {
            baseViewModel.eventFlow()
                .flowWithLifecycle(
                    lifecycle = viewLifecycleOwner.lifecycle,
                    minActiveState = Lifecycle.State.STARTED
                )
                .collect { event ->
                    when (event) {
                        is SharedViewModel.Event.Submit -> {
                            // The email is read from the field at submit time, so any edits the
                            // user made to the prefilled value are sent; timeMills and cooldownKey
                            // are passed through from the parent's event.
                            viewModel.restorePassword(
                                email = viewBinding.emailTextField.editText.text.toString(),
                                timeMills = event.timeMills,
                                cooldownKey = event.cooldownKey
                            )
                        }

                        else -> {}
                    }
                }
        }
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.loadingFlow()
                .flowWithLifecycle(
                    lifecycle = viewLifecycleOwner.lifecycle,
                    minActiveState = Lifecycle.State.STARTED
                )
                .collect {
                    viewBinding.progress.isVisible = it
                }
        }
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.eventFlow()
                .flowWithLifecycle(
                    lifecycle = viewLifecycleOwner.lifecycle,
                    minActiveState = Lifecycle.State.STARTED
                )
                .collect {
                    // RequestError is matched without is because it is a single object rather than
                    // a class with data.
                    when (it) {
                        is RestorePasswordByEmailViewModel.Event.CaptchaRequired ->
                            showCaptchaDialog(it.captchaResult)

                        is RestorePasswordByEmailViewModel.Event.ErrorMessage ->
                            showSnackbarError(it.message)

                        RestorePasswordByEmailViewModel.Event.RequestError ->
                            showRequestErrorDialog()

                        is RestorePasswordByEmailViewModel.Event.ForceDescription -> {
                            // Hides the input and the normal description and shows the title with
                            // a forced description, so no further email can be entered from this
                            // screen.
                            viewBinding.emailTextField.isVisible = false
                            viewBinding.title.isVisible = true
                            viewBinding.emailDescription.isVisible = false
                            viewBinding.emailForceDescription.isVisible = true
                            viewBinding.emailForceDescription.text =
                                TimeFormatter.format(it.text, it.time)
                        }
                    }
                }
        }
    }

    private fun initCaptchaListener() {
        // Captcha failure and success are forwarded to the view model, and the success result is
        // passed on as received.
        captchaDialogDelegate.setResultListener(
            fragment = this,
            requestKey = "REQUEST_CAPTCHA_CODE_DIALOG_KEY",
            onFail = {
                viewModel.onCaptchaFailed()
            },
            onSuccess = {
                viewModel.onCaptchaSuccess(it)
            }
        )
    }

    private fun showRequestErrorDialog() {
        // The tag doubles as the result key that the listener registered in onCreate waits for.
        actionDialogManager.showWithTag(
            DialogFields(
                title = getString(StringResources.error),
                message = getString(StringResources.request_error),
                positiveButtonText = getString(StringResources.ok_new),
                requestKey = "REQUEST_REQUEST_ERROR_KEY",
                alertType = AlertType.WARNING
            ),
            childFragmentManager
        )
    }

    private fun showCaptchaDialog(result: CaptchaResult.UserActionRequired) {
        // The title passed here is a resolved string, even though the parameter name suggests a
        // resource id.
        captchaDialogDelegate.showCaptcha(
            fragment = this,
            requestKey = "REQUEST_CAPTCHA_CODE_DIALOG_KEY",
            captchaResult = result,
            resourceTitleId = getString(StringResources.restore_password)
        )
    }

    private fun showSnackbarError(errorText: String) {
        snackbarManager.show(
            model = SnackbarModel(
                type = SnackBarType.SnackBarTypeThree,
                title = errorText
            ),
            fragment = this
        )
    }

    override fun onResume() {
        super.onResume()
        // Tells the view model that the screen resumed, and then validates the field's current
        // text again, which covers returning to the screen without typing.
        viewModel.onScreenResumed()
        viewModel.checkFieldForErrors(viewBinding.emailTextField.editText.text)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered in onCreate, so it is set once per fragment instance rather than once per
        // view. When the request-error dialog returns a result, a network-error snackbar is shown.
        FragmentResults.setDialogResultListener(this, "REQUEST_REQUEST_ERROR_KEY") {
            snackbarManager.show(
                SnackbarModel(
                    type = SnackBarType.SnackBarTypeThree,
                    title = getString(StringResources.network_error)
                ),
                this
            )
        }
    }

    companion object {
        fun newInstance(
            email: String
        ) = RestorePasswordByEmailFragment().also {
            // The email is set on the new instance before it is added, so initViews can read it
            // later.
            it.email = email
        }
    }
}
