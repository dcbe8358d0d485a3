/*
 * Runs the screen that sends an SMS confirmation code. It draws the state of
 * SendConfirmationSMSViewModel and turns the model's one-off events into dialogs, a captcha and
 * snackbars. Toolbar and button taps go straight to the view model. Dialog answers come back
 * through request keys that onCreate registers, and those listeners call the view model again. The
 * Dagger component is built lazily from the router and the argument type, so `type` must already
 * be set before injection or the view model first reads it.
 */
package com.melvorix.security.impl.presentation.phone.confirm.send

import android.os.Bundle
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import arguments.ArgumentDelegate
import captcha.CaptchaDialogDelegate
import com.melvorix.captcha.api.domain.model.UserActionCaptcha
import com.melvorix.security.impl.databinding.FragmentSendConfirmSmsBinding
import com.melvorix.security.impl.presentation.phone.confirm.send.SendConfirmationSMSViewModel.Event
import components.ComponentProvider
import components.getRouter
import di.SendConfirmationSMSComponent
import di.SendConfirmationSMSComponentFactory
import formatting.formatMessage
import javax.inject.Inject
import kotlinx.coroutines.launch
import layoutres.LayoutResources
import org.melvorix.security.api.presentation.models.SendConfirmationSMSType
import org.melvorix.ui_common.fragment.BaseFragment
import org.melvorix.ui_common.router.AppScreensProvider
import org.melvorix.ui_common.snackbar.SnackbarManager
import org.melvorix.ui_common.viewcomponents.viewBinding
import org.melvorix.ui_common.viewmodel.core.SavedStateViewModelFactory
import org.melvorix.uikit.components.dialog.AlertType
import org.melvorix.uikit.components.dialog.DialogFields
import org.melvorix.uikit.components.dialog.DialogLauncher
import org.melvorix.uikit.components.snackbar.SnackBarType
import org.melvorix.uikit.components.snackbar.SnackbarModel
import dialogs.setDialogResultListener
import stringres.StringResources

/**
 * The layout is passed to BaseFragment, and `binding` binds FragmentSendConfirmSmsBinding to that
 * same inflated view.
 */
class SendConfirmationSMSFragment : BaseFragment(LayoutResources.fragment_send_confirm_sms) {

    @Inject
    lateinit var appScreensProvider: AppScreensProvider

    @Inject
    lateinit var captchaDialogDelegate: CaptchaDialogDelegate

    @Inject
    lateinit var actionDialogManager: DialogLauncher

    @Inject
    lateinit var snackbarManager: SnackbarManager

    private val binding by viewBinding(FragmentSendConfirmSmsBinding::bind)

    /**
     * createFragment writes this through ArgumentDelegate under ARG_TYPE. The component reads it
     * back when it is first built, so the key and the argument must agree.
     */
    private var type: SendConfirmationSMSType by ArgumentDelegate(ARG_TYPE)

    // The component factory is looked up in the application's registry of component factories
    private val component: SendConfirmationSMSComponent by lazy(LazyThreadSafetyMode.NONE) {
        // requireActivity throws while the fragment is detached, so the first access to
        // `component` must come after attach.
        val application = requireActivity().application
        val componentProvider = application as? ComponentProvider
        val factory = componentProvider
            ?.componentFactories()
            ?.get(SendConfirmationSMSComponentFactory::class.java)
            ?.get() as? SendConfirmationSMSComponentFactory
        // A missing registry, a missing entry or an entry of the wrong type all become null here,
        // and each ends in the same IllegalStateException.
        factory?.create(getRouter(), type)
            ?: throw IllegalStateException("Cannot create dependency ${SendConfirmationSMSComponentFactory::class.java}")
    }

    /**
     * The first access to the view model also forces `component`. Its factory comes from the
     * component and is wrapped with this fragment as the saved-state owner.
     */
    private val viewModel: SendConfirmationSMSViewModel by viewModels {
        SavedStateViewModelFactory(component.viewModelFactory, this)
    }

    override fun inject() {
        super.inject()
        // This fills the lateinit @Inject fields. onCreate uses captchaDialogDelegate and
        // snackbarManager, so injection has to have run before onCreate.
        component.inject(this)
    }

    override fun onInitView(savedInstanceState: Bundle?) {
        super.onInitView(savedInstanceState)
        with (binding) {
            toolbar.setNavigationOnClickListener { viewModel.onBackClicked() }
            verifyAction.setSecondButtonClickListener {
                // The simple class name is passed as the screen identifier, the same value the
                // voice-SMS listener sends through javaClass.simpleName.
                viewModel.onSecondButtonClicked(SendConfirmationSMSFragment::class.java.simpleName)
            }
            verifyAction.setFirstButtonClickListener { viewModel.onFirstButtonClicked() }
        }
    }

    override fun onObserveData() {
        super.onObserveData()
        // State and events are collected in separate coroutines so that neither blocks the other.
        // flowWithLifecycle stops both below STARTED and restarts them when the view is started
        // again.
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel
                .viewStateFlow
                .flowWithLifecycle(viewLifecycleOwner.lifecycle, Lifecycle.State.STARTED)
                .collect { viewState ->
                    with (binding) {
                        textViewTitleMessage.isVisible = viewState.isTitleMessageVisible
                        // formatMessage builds the description from the message and the count
                        // through the fragment's resources, so the text follows the state's count.
                        description.text = formatMessage(viewState.message, viewState.count, resources)
                        toolbar.setTitle(viewState.title)
                        verifyAction.setFirstButtonVisibility(viewState.isFirstButtonVisible)
                        textViewDisableSpam.isVisible = viewState.isDisableSpamVisible
                        progress.isVisible = viewState.isProgressVisible
                    }
                }
        }

        // Each event is handled once per emission, and the when covers every Event subtype listed
        // here.
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel
                .eventFlow
                .flowWithLifecycle(viewLifecycleOwner.lifecycle, Lifecycle.State.STARTED)
                .collect { event ->
                    when (event) {
                        is Event.CaptchaRequired -> {
                            // The captcha result comes back under REQUEST_CAPTCHA_CODE_DIALOG_KEY,
                            // which onCreate has already given to
                            // captchaDialogDelegate.setListeners.
                            captchaDialogDelegate.showDialog(
                                this@SendConfirmationSMSFragment,
                                REQUEST_CAPTCHA_CODE_DIALOG_KEY,
                                event.userActionRequired,
                                getString(StringResources.activation)
                            )
                        }

                        is Event.ErrorMessage -> {
                            // Every error message reuses the expired-token request key, so
                            // whatever the text, its OK result reaches onExpiredTokenErrorClicked.
                            showErrorMessage(event.message)
                        }

                        is Event.SnackbarMessage -> {
                            // This snackbar vibrates. The network-error snackbar in onCreate does
                            // not set needVibrate.
                            snackbarManager.show(
                                SnackbarModel(
                                    SnackBarType.SnackBarTypeThree,
                                    event.message,
                                ),
                                this@SendConfirmationSMSFragment,
                                needVibrate = true,
                            )
                        }

                        is Event.ShowVoiceSmsDialog -> {
                            showVoiceSmsConfirmation()
                        }

                        is Event.ShowLogoutConfirmation -> {
                            showLogoutConfirmation()
                        }

                        is Event.ShowRequestErrorDialog -> {
                            showRequestErrorDialogContent()
                        }
                    }
                }
        }
    }

    private fun showErrorMessage(message: String) {
        val dialogFields = DialogFields(
            title = getString(StringResources.error),
            message = message,
            positiveButtonText = getString(StringResources.ok_new),
            requestKey = REQUEST_EXPIRED_TOKEN_ERROR_DIALOG_KEY,
            alertType = AlertType.WARNING
        )
        // The dialog is shown on childFragmentManager, the same place where the listeners
        // registered in onCreate are expected to receive its result.
        actionDialogManager.showWithTag(dialogFields, childFragmentManager)
    }

    private fun initExpiredTokenErrorDialogListener() {
        // The listener is set in onCreate rather than in view setup, so a result that arrives
        // after recreation still finds a receiver.
        setDialogResultListener(REQUEST_EXPIRED_TOKEN_ERROR_DIALOG_KEY) {
            viewModel.onExpiredTokenErrorClicked()
        }
    }

    private fun showLogoutConfirmation() {
        appScreensProvider.showConfirmationDialog(
            childFragmentManager,
            getString(StringResources.attention),
            getString(StringResources.close_the_activation_process_and_logout),
            getString(StringResources.interrupt),
            getString(StringResources.cancel),
        )
    }

    private fun showRequestErrorDialogContent() {
        val dialogFields = DialogFields(
            title = getString(StringResources.error),
            message = getString(StringResources.request_error),
            positiveButtonText = getString(StringResources.ok_new),
            requestKey = REQUEST_REQUEST_ERROR_KEY,
            alertType = AlertType.WARNING,
        )
        actionDialogManager.showWithTag(dialogFields, childFragmentManager)
    }

    /**
     * The dialog offers OK and cancel. Its result is routed through
     * REQUEST_VOICE_SMS_CONFIRMATION_KEY to the listener below.
     */
    private fun showVoiceSmsConfirmation()  {
        val dialogFields = DialogFields(
            title = getString(StringResources.caution),
            message = getString(StringResources.voice_voice_description),
            positiveButtonText = getString(StringResources.ok_new),
            negativeButtonText = getString(StringResources.cancel),
            requestKey = REQUEST_VOICE_SMS_CONFIRMATION_KEY,
            alertType = AlertType.INFO,
        )
        actionDialogManager.showWithTag(dialogFields, childFragmentManager)
    }

    fun initVoiceSMSConfirmationDialogListener() {
        setDialogResultListener(REQUEST_VOICE_SMS_CONFIRMATION_KEY) {
            // javaClass.simpleName gives the runtime class name, which is
            // SendConfirmationSMSFragment unless this class is subclassed.
            viewModel.onVoiceSmsConfirmed(javaClass.simpleName)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // All result listeners are registered before any event can show a dialog, because event
        // collection starts only later in onObserveData.
        initExpiredTokenErrorDialogListener()
        initVoiceSMSConfirmationDialogListener()

        // The second lambda hands the solved captcha to the view model, which continues the send
        // request with it.
        captchaDialogDelegate.setListeners(
            this,
            REQUEST_CAPTCHA_CODE_DIALOG_KEY,
            {},
            { captcha: UserActionCaptcha -> viewModel.onCaptchaConfirmed(captcha) },
        )

        // A request-error dialog answer is handled entirely here: it shows a network-error
        // snackbar without calling the view model.
        setDialogResultListener(REQUEST_REQUEST_ERROR_KEY) {
            snackbarManager.show(
                SnackbarModel(
                    SnackBarType.SnackBarTypeThree,
                    getString(StringResources.network_error),
                ),
                this,
            )
        }
    }

    /**
     * Each request key ties one dialog to one listener. Reusing a key would send a result to the
     * wrong handler.
     */
    companion object FragmentFactory {

        private const val ARG_TYPE = "SEND_CONFIRMATION_FRAGMENT_TYPE"
        private const val REQUEST_EXPIRED_TOKEN_ERROR_DIALOG_KEY = "REQUEST_EXPIRED_TOKEN_ERROR_DIALOG_KEY"
        private const val REQUEST_REQUEST_ERROR_KEY = "REQUEST_REQUEST_ERROR_KEY"
        private const val REQUEST_VOICE_SMS_CONFIRMATION_KEY = "REQUEST_VOICE_SMS_CONFIRMATION_KEY"
        private const val REQUEST_CAPTCHA_CODE_DIALOG_KEY = "REQUEST_CAPTCHA_CODE_DIALOG_KEY"

        /**
         * This is the shown way to set `type`. It must be set before the fragment is attached,
         * because the lazy component reads it.
         */
        fun createFragment(type: SendConfirmationSMSType): Fragment {
            return SendConfirmationSMSFragment().apply {
                this.type = type
            }
        }
    }
}
