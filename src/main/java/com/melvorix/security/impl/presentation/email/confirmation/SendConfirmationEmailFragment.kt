/*
 * Shows a screen that sends a confirmation email and relays user actions and results between the
 * views and SendConfirmationEmailViewModel. The fragment builds its DI component from the
 * application's dependency map, passing the screen type read from its arguments, then injects the
 * captcha, dialog and snackbar helpers. The view model publishes UI state (email and title) and
 * one-off events (captcha, snackbar, request error). Both are collected only while the view is at
 * least STARTED. Captcha results return through a listener keyed by
 * REQUEST_CAPTCHA_CODE_DIALOG_KEY, and closing the request error dialog leads to a network error
 * snackbar through REQUEST_REQUEST_ERROR_KEY.
 */
package com.melvorix.security.impl.presentation.email.confirmation

import android.graphics.text.LineBreaker
import android.os.Build
import android.os.Bundle
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.createViewModelLazy
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewmodel.CreationExtras
import captchadialog.CaptchaDialogDelegate
import com.melvorix.captcha.api.domain.model.UserActionCaptcha
import com.melvorix.security.databinding.FragmentSendConfirmationEmailBinding
import componentdependencies.ComponentProvider
import componentdependencies.fragmentDependency
import dialogs.setDialogResultListener
import emailconfirmationdi.SendConfirmationEmailComponent
import emailconfirmationdi.SendConfirmationEmailComponentFactory
import emailformatting.highlightEmail
import arguments.RestoreTypeArgument
import javax.inject.Inject
import kotlinx.coroutines.launch
import org.melvorix.security.api.presentation.models.SendConfirmationEmailScreenType
import org.melvorix.ui_common.fragment.BaseFragment
import org.melvorix.ui_common.snackbar.SnackbarManager
import org.melvorix.ui_common.viewcomponents.viewBinding
import org.melvorix.ui_common.viewmodel.core.SavedStateViewModelFactory
import org.melvorix.uikit.components.dialog.AlertType
import org.melvorix.uikit.components.dialog.DialogFields
import org.melvorix.uikit.components.dialog.DialogManager
import org.melvorix.uikit.components.snackbar.SnackBarType
import org.melvorix.uikit.components.snackbar.SnackbarModel
import securityresources.LayoutRes
import uiresources.StringResources

class SendConfirmationEmailFragment : BaseFragment(LayoutRes.fragment_send_confirmation_email) {

    @Inject
    lateinit var captchaDialogDelegate: CaptchaDialogDelegate

    @Inject
    lateinit var actionDialogManager: DialogManager

    @Inject
    lateinit var snackbarManager: SnackbarManager

    // View model stored in this fragment's store and created through a saved-state aware factory
    private val viewModel: SendConfirmationEmailViewModel by run {
        // The owner is the fragment itself, so the view model lives as long as this fragment's
        // store.
        val owner: ViewModelStoreOwner by lazy(LazyThreadSafetyMode.NONE) { this }
        // The factory comes from the component, so the first access to viewModel also builds the
        // component. That requires an attached activity and a screenType already present in the
        // arguments.
        createViewModelLazy(
            viewModelClass = SendConfirmationEmailViewModel::class,
            storeProducer = { owner.viewModelStore },
            extrasProducer = {
                (owner as? HasDefaultViewModelProviderFactory)?.defaultViewModelCreationExtras
                    ?: CreationExtras.Empty
            },
            factoryProducer = {
                SavedStateViewModelFactory(component.viewModelFactory(), this)
            },
        )
    }

    private val binding by viewBinding(FragmentSendConfirmationEmailBinding::bind)

    /**
     * Kept in the fragment arguments under ARG_TYPE_KEY, so it survives recreation. newInstance
     * must set it before the component is first built.
     */
    private var screenType: SendConfirmationEmailScreenType by RestoreTypeArgument(ARG_TYPE_KEY)

    // The component factory is looked up in the application's dependency map
    private val component: SendConfirmationEmailComponent by lazy(mode = LazyThreadSafetyMode.NONE) {
        val application = requireActivity().application
        val dependencies = (application as? ComponentProvider)
            ?.componentDependencies()
            ?.get(SendConfirmationEmailComponentFactory::class.java)
            ?.get()
        // This throws if the application is not a ComponentProvider or its map has no entry for
        // this factory, so the screen cannot start without that registration.
        val factory = dependencies as? SendConfirmationEmailComponentFactory
            ?: throw IllegalStateException(
                "Cannot create dependency ${SendConfirmationEmailComponentFactory::class.java}"
            )
        // The component is created once per fragment instance and bound to this fragment and its
        // screen type. The NONE lazy mode assumes access only from the main thread.
        factory.create(
            fragmentDependency(this), screenType
        )
    }

    override fun onInjectDependencies() {
        super.onInjectDependencies()
        // This must run before onInitView, onObserveData and onCreate's dialog listener touch the
        // lateinit fields, which would otherwise throw UninitializedPropertyAccessException.
        component.inject(this)
    }

    private fun initPictureDialogListener() {
        // The key must match the one used in showCaptchaDialog, or results from the captcha dialog
        // never reach this listener. A cancel goes to onCaptchaCancelled and a solved captcha goes
        // to onCaptchaResult.
        captchaDialogDelegate.registerCaptchaListener(
            this,
            REQUEST_CAPTCHA_CODE_DIALOG_KEY,
            {
                viewModel.onCaptchaCancelled()
            },
            { result: UserActionCaptcha ->
                viewModel.onCaptchaResult(result)
            }
        )
    }

    private fun showRequestErrorDialog() {
        // The dialog is shown in the child fragment manager with REQUEST_REQUEST_ERROR_KEY. Its
        // result is picked up by the listener set in onCreate.
        actionDialogManager.showWithTag(
            dialogFields = DialogFields(
                title = getString(StringResources.error),
                message = getString(StringResources.request_error),
                positiveButtonText = getString(StringResources.ok_new),
                requestKey = REQUEST_REQUEST_ERROR_KEY,
                alertType = AlertType.WARNING,
            ),
            fragmentManager = childFragmentManager,
        )
    }

    override fun onInitView(savedInstanceState: Bundle?) = with(binding) {
        super.onInitView(savedInstanceState)

        tvMessage.applyTextJustification()

        toolbar.setNavigationOnClickListener { viewModel.onBackClick() }
        btSendConfirmationEmail.setFirstButtonClickListener {
            // The key passed to onSendClick is the class's simple name,
            // "SendConfirmationEmailFragment".
            val key = SendConfirmationEmailFragment::class.java.simpleName
            viewModel.onSendClick(key)
        }

        // This runs on every view creation, so the captcha listener is set up again after the view
        // is recreated.
        initPictureDialogListener()
    }

    @Suppress("DEPRECATION")
    fun TextView.applyTextJustification() {
        // Break strategy 0 is applied only on API 23 and above, and inter-word justification only
        // on API 26 and above. Older devices keep the TextView defaults.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            breakStrategy = 0
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            justificationMode = LineBreaker.JUSTIFICATION_MODE_INTER_WORD
        }
    }

    override fun onObserveData() {
        super.onObserveData()
        // State is collected in the view lifecycle scope and paused below STARTED, so binding is
        // never touched after the view is destroyed.
        val uiState = viewModel.getUiState()
        val stateLifecycleOwner = viewLifecycleOwner
        stateLifecycleOwner.lifecycleScope.launch {
            uiState
                .flowWithLifecycle(stateLifecycleOwner.lifecycle, Lifecycle.State.STARTED)
                .collect { state ->
                    binding.tvMessage.text = highlightEmail(
                        state.email,
                        getString(
                            StringResources.email_code_will_be_sent_to_confirm,
                            state.email
                        )
                    )
                    binding.toolbar.title = state.title
                }
        }
        val events = viewModel.getEvents()
        val eventsLifecycleOwner = viewLifecycleOwner
        eventsLifecycleOwner.lifecycleScope.launch {
            // Events are handled only while the view is STARTED. Each event maps to exactly one UI
            // action in the exhaustive when below.
            events
                .flowWithLifecycle(eventsLifecycleOwner.lifecycle, Lifecycle.State.STARTED)
                .collect { event ->
                    when (event) {
                        is SendConfirmationEmailViewModel.Event.ShowCaptcha -> {
                            // The same request key as initPictureDialogListener routes the captcha
                            // outcome back to the view model.
                            captchaDialogDelegate.showCaptchaDialog(
                                this@SendConfirmationEmailFragment,
                                REQUEST_CAPTCHA_CODE_DIALOG_KEY,
                                event.captchaTask,
                                event.screenName,
                            )
                        }

                        is SendConfirmationEmailViewModel.Event.ShowSnackbar -> {
                            // Message text comes from the event.
                            snackbarManager.show(
                                fragment = this@SendConfirmationEmailFragment,
                                model = SnackbarModel(
                                    type = SnackBarType.SnackBarTypeThree,
                                    title = event.message,
                                ),
                            )
                        }

                        is SendConfirmationEmailViewModel.Event.ShowRequestError -> {
                            showRequestErrorDialog()
                        }
                    }
                }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The listener is registered in onCreate rather than with the view, so a result from the
        // error dialog is still received after the fragment is recreated. Any result from that
        // dialog shows the network error snackbar.
        setDialogResultListener(REQUEST_REQUEST_ERROR_KEY) {
            snackbarManager.show(
                fragment = this@SendConfirmationEmailFragment,
                model =
                    SnackbarModel(
                        type = SnackBarType.SnackBarTypeThree,
                        title = getString(
                            StringResources.network_error
                        ),
                    ),
            )
        }
    }

    companion object {
        private const val ARG_TYPE_KEY = "TYPE_KEY"
        private const val REQUEST_CAPTCHA_CODE_DIALOG_KEY = "REQUEST_CAPTCHA_CODE_DIALOG_KEY"
        private const val REQUEST_REQUEST_ERROR_KEY = "REQUEST_REQUEST_ERROR_KEY"

        /**
         * screenType is written into the new fragment's arguments before it is returned, which the
         * lazy component needs later.
         */
        fun newInstance(type: SendConfirmationEmailScreenType): Fragment = SendConfirmationEmailFragment().apply {
            screenType = type
        }
    }
}
