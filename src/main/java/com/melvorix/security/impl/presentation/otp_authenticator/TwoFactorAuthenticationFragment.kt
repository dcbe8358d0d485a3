/*
 * Hosts the screen where a user enters a one-time authenticator code. User actions (back, confirm,
 * code edits and the two helper buttons) are forwarded to the view model, and its state and event
 * flows drive the progress bar, error text, buttons, snackbars, dialogs and app launches. The
 * component is resolved lazily from the application and also supplies the view model factory, so
 * the first use of either depends on the application being set up. On success the result is posted
 * to the activity's fragment manager under the key given to newInstance. Whether the authenticator
 * app is installed is reported to the view model on every resume and again whenever its button is
 * tapped.
 */
package com.melvorix.security.impl.presentation.otp_authenticator

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.isVisible
import androidx.lifecycle.Lifecycle
import bh.FragmentConfirmTwoFactorAuthenticationBinding
import com.melvorix.security.impl.presentation.otp_authenticator.TwoFactorAuthenticationViewModel.Event
import gh.TwoFactorAuthenticationComponent
import gh.TwoFactorAuthenticationComponentFactory
import dialogs.FragmentResults
import ii4.ComponentProvider
import ii4.FragmentUtils
import kotlin.math.max
import ng.R
import arguments.StringArgument
import org.melvorix.security.api.presentation.otp_authenticator.TwoFactorAuthenticationResultModel
import org.melvorix.ui_common.fragment.BaseFragment
import org.melvorix.ui_common.fragment.doOnBackPressed
import org.melvorix.ui_common.utils.IntentUtils
import org.melvorix.ui_common.utils.KeyboardUtils
import org.melvorix.ui_common.utils.applyPadding
import org.melvorix.ui_common.utils.observeWithLifecycle
import org.melvorix.ui_common.viewcomponents.ViewBindingDelegates
import org.melvorix.ui_common.viewmodel.core.savedStateViewModels
import org.melvorix.uikit.components.dialog.AlertType
import org.melvorix.uikit.components.dialog.DialogFields
import org.melvorix.uikit.components.snackbar.SnackBarType
import org.melvorix.uikit.components.snackbar.SnackbarModel
import org.melvorix.uikit.utils.debounce.debounceClickListener
import xj.StringResources

class TwoFactorAuthenticationFragment :
    BaseFragment(R.layout.fragment_confirm_two_factor_authentication) {
    private val binding by ViewBindingDelegates.viewBinding(this, FragmentConfirmTwoFactorAuthenticationBinding::bind)
    /**
     * Built on first access. It throws IllegalStateException if the application is not a
     * ComponentProvider or has no factory under TwoFactorAuthenticationComponentFactory, so every
     * member that touches the component fails the same way.
     */
    private val component: TwoFactorAuthenticationComponent by lazy {
        // Resolves the component factory registered by the application
        val componentProvider = requireActivity().application as? ComponentProvider
        if (componentProvider != null) {
            val factory = componentProvider.componentFactories()[TwoFactorAuthenticationComponentFactory::class.java]?.get()
            val componentFactory = factory as? TwoFactorAuthenticationComponentFactory
            if (componentFactory != null) {
                // The router for this fragment is passed in, so navigation done by the component's
                // objects goes through this fragment's router.
                return@lazy componentFactory.create(FragmentUtils.router(this))
            }
        }
        throw IllegalStateException("Cannot create dependency ${TwoFactorAuthenticationComponentFactory::class.java}")
    }

    /**
     * The factory comes from component, so the first view model access also forces the component
     * to be created.
     */
    private val viewModel: TwoFactorAuthenticationViewModel by savedStateViewModels {
        component.viewModelFactory()
    }
    /**
     * Backed by the fragment arguments under RESULT_KEY. It is set by newInstance and used as both
     * the fragment result key and the bundle key in sendResult.
     */
    private var resultKey: String by StringArgument("RESULT_KEY")

    override fun setupWindowInsets() {
        val view = requireView()
        ViewCompat.setOnApplyWindowInsetsListener(view, object : OnApplyWindowInsetsListener {
            override fun onApplyWindowInsets(
                v: View,
                insets: WindowInsetsCompat
            ): WindowInsetsCompat {
                // Bottom padding comes from calculateKeyboardHeight, so the content stays above
                // the keyboard instead of underneath it.
                view.applyPadding(
                    top = insets.getInsets(WindowInsetsCompat.Type.statusBars()).top,
                    bottom = calculateKeyboardHeight(insets)
                )
                return if (true) WindowInsetsCompat.CONSUMED else insets
            }
        })
    }

    override fun onInitView(savedInstanceState: Bundle?) {
        super.onInitView(savedInstanceState)

        with(binding) {
            tbToolbar.setNavigationOnClickListener(debounceClickListener {
                viewModel.onBackClicked()
            })

            btnConfirm.setOnClickListener(debounceClickListener {
                viewModel.onConfirmClicked()
            })

            twoAuthButtonsView.setFirstButtonClickListener(debounceClickListener {
                onOpenAuthenticatorClicked(it)
            })

            twoAuthButtonsView.setSecondButtonClickListener(debounceClickListener {
                viewModel.onSecondButtonClicked()
            })

            // Only afterTextChanged reports, passing the final text of each edit, including edits
            // that empty the field.
            etCode.editText.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

                override fun afterTextChanged(s: Editable?) {
                    viewModel.onCodeChanged(s)
                }
            })
        }

        // System back goes to the same handler as the toolbar's navigation button, so both paths
        // behave alike.
        doOnBackPressed(viewModel::onBackClicked)
    }

    override fun onObserveData() {
        super.onObserveData()

        // Pushes the current text once when observation starts, so the view model holds the
        // field's value even if no later edit fires the watcher.
        binding.etCode.editText.let { viewModel.onCodeChanged(it.text) }

        // Collected only while the view is at least STARTED, so the UI is not updated while the
        // screen is stopped.
        viewModel.viewStateFlow().observeWithLifecycle(viewLifecycleOwner, Lifecycle.State.STARTED) {
            with(binding) {
                progress.isVisible = it.isLoading
                twoAuthButtonsView.setFirstButtonText(it.firstButtonText)
                etCode.setErrorText(it.errorText)
                twoAuthButtonsView.setSecondButtonEnabled(it.secondButtonEnabled)
            }
        }

        viewModel.eventsFlow().observeWithLifecycle(viewLifecycleOwner, Lifecycle.State.STARTED) {
            when(it) {
                // Succeeded launches the installed app and Cancelled opens the app's page instead.
                // Both report launch failures back through onErrorReceived.
                Event.VerificationSucceeded -> openAuthenticatorApp()
                Event.VerificationCancelled -> openAuthenticatorAppFallback()
                is Event.ShowMessage -> {
                    component.snackbarManager().show(
                        SnackbarModel(SnackBarType.SnackBarTypeThree, it.message),
                        this
                    )
                }

                is Event.ResultReceived -> sendResult(it.model)
                is Event.ShowRequestError -> showRequestErrorDialog()
                is Event.HideKeyboard -> KeyboardUtils.hideKeyboard(this)
            }
        }
    }

    /**
     * Subtracts one inset's bottom from another's and clamps the result at zero. For example, 900
     * − 60 gives 840, while 40 − 60 gives 0 rather than a negative padding.
     */
    private fun calculateKeyboardHeight(insets: WindowInsetsCompat): Int {
        return max(
            insets.getInsets(WindowInsetsCompat.Type.ime()).bottom -
                insets.getInsets(WindowInsetsCompat.Type.navigationBars()).bottom, 0
        )
    }

    /**
     * The view model receives only the installed flag. The launch happens later, when it emits an
     * event.
     */
    private fun onOpenAuthenticatorClicked(parent: View) {
        viewModel.onOpenAuthenticatorRequested(
            IntentUtils.isAppInstalled(
                parent.context,
                AUTHENTICATOR_APP_PACKAGE
            )
        )
    }

    private fun openAuthenticatorApp() {
        // Any Throwable is caught, so a failed launch is reported to the view model instead of
        // crashing the screen.
        try {
            IntentUtils.launchApp(context, AUTHENTICATOR_APP_PACKAGE)
        } catch (e: Throwable) {
            viewModel.onErrorReceived(e)
        }
    }

    private fun openAuthenticatorAppFallback() {
        try {
            IntentUtils.openAppPage(context, AUTHENTICATOR_APP_PACKAGE)
        } catch (e: Throwable) {
            viewModel.onErrorReceived(e)
        }
    }

    private fun sendResult(result: TwoFactorAuthenticationResultModel) {
        // Posted on the activity's fragment manager, so a listener registered there under
        // resultKey receives it. onResultSent runs only after the result has been set.
        requireActivity().supportFragmentManager.setFragmentResult(
            resultKey,
            Bundle().apply { putSerializable(resultKey, result) }
        )
        viewModel.onResultSent()
    }

    private fun showRequestErrorDialog() {
        // The request key ties the dialog's answer to the listener registered in onCreate.
        component.actionDialogManager().showWithTag(
            DialogFields(
                title = getString(StringResources.error),
                message = getString(StringResources.request_error),
                positiveButtonText = getString(StringResources.ok_new),
                alertType = AlertType.WARNING,
                requestKey = REQUEST_REQUEST_ERROR_KEY
            ),
            childFragmentManager
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered in onCreate so the listener already exists when the dialog returns, including
        // after recreation. Any result for this key shows a network error snackbar.
        FragmentResults.setDialogResultListener(this, REQUEST_REQUEST_ERROR_KEY) {
            component.snackbarManager().show(
                SnackbarModel(
                    SnackBarType.SnackBarTypeThree, getString(
                        StringResources.network_error
                    )
                ), this
            )
        }
    }

    override fun onResume() {
        super.onResume()

        // Checked again on each resume, so an app installed or removed while the screen was in the
        // background is picked up on return.
        viewModel.onAuthenticatorResolved(
            IntentUtils.isAppInstalled(
                context,
                AUTHENTICATOR_APP_PACKAGE
            )
        )
    }

    companion object {
        private const val REQUEST_REQUEST_ERROR_KEY = "REQUEST_REQUEST_ERROR_KEY"
        private const val AUTHENTICATOR_APP_PACKAGE = "com.google.android.apps.authenticator2"

        /**
         * The key is stored in the fragment arguments, so it survives recreation of the fragment.
         */
        fun newInstance(resultKey: String): TwoFactorAuthenticationFragment {
            return TwoFactorAuthenticationFragment().apply {
                this.resultKey = resultKey
            }
        }
    }
}
