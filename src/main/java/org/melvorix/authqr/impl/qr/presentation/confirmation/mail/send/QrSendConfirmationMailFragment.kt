/*
 * Shows the QR-login step that sends an email confirmation code, wiring a view model to dialogs,
 * snackbars and the keyboard. newInstance stores the temporary token and the success result key as
 * arguments. inject() then builds a component from those values, and the view model comes from the
 * factory that component injects. The view state fills the description text. One-off events open
 * dialogs or snackbars or hide the keyboard. Dialog results come back through listeners registered
 * in onCreate and are forwarded to the view model.
 */
package org.melvorix.authqr.impl.qr.presentation.confirmation.mail.send

import android.graphics.text.LineBreaker
import android.os.Build
import android.os.Bundle
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import arguments.ParcelableArgument
import arguments.StringArgument
import com.melvorix.onexuser.domain.models.TemporaryToken
import components.ComponentProvider
import components.fragmentOwner
import di.QrSendConfirmationMailComponent
import di.QrSendConfirmationMailComponentFactory
import di.QrSendConfirmationMailViewModelFactory
import javax.inject.Inject
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import layouts.LayoutResources
import org.melvorix.authqr.impl.databinding.FragmentQrSendConfirmationMailBinding
import org.melvorix.authqr.impl.qr.presentation.confirmation.mail.send.QrSendConfirmationMailViewModel.Event
import org.melvorix.authqr.impl.qr.presentation.confirmation.mail.send.params.QrSendConfirmationMailParams
import org.melvorix.ui_common.fragment.BaseFragment
import org.melvorix.ui_common.snackbar.SnackbarManager
import org.melvorix.ui_common.utils.KeyboardUtils
import org.melvorix.ui_common.viewcomponents.viewBinding
import org.melvorix.ui_common.viewmodel.core.CoreViewModelFactory
import org.melvorix.uikit.components.dialog.AlertType
import org.melvorix.uikit.components.dialog.DialogFields
import org.melvorix.uikit.components.dialog.DialogLauncher
import org.melvorix.uikit.components.snackbar.SnackBarType
import org.melvorix.uikit.components.snackbar.SnackbarModel
import dialogs.listen
import emailformatting.highlightEmail
import strings.StringResources

class QrSendConfirmationMailFragment : BaseFragment(LayoutResources.fragment_qr_send_confirmation_mail) {

    @Inject
    lateinit var viewModelFactory: QrSendConfirmationMailViewModelFactory

    @Inject
    lateinit var actionDialogManager: DialogLauncher

    @Inject
    lateinit var snackbarManager: SnackbarManager

    private val binding by viewBinding(FragmentQrSendConfirmationMailBinding::bind)

    /**
     * Set by newInstance before the fragment is used and read once, when the component is first
     * built from QrSendConfirmationMailParams.
     */
    private var temporaryToken: TemporaryToken by ParcelableArgument<TemporaryToken>(TEMPORARY_TOKEN_KEY)

    private var successResultKey: String by StringArgument(SUCCESS_RESULT_KEY)

    /**
     * viewModelFactory is lateinit, so the first access to viewModel must come after inject() has
     * run, or it throws.
     */
    private val viewModel by viewModels<QrSendConfirmationMailViewModel> {
        CoreViewModelFactory(
            fragmentOwner,
            viewModelFactory,
        )
    }

    /**
     * Tied to the same key that showExpiredTokenDialog passes as requestKey, so confirming that
     * dialog reaches onExpiredTokenErrorConfirmed.
     */
    private fun initExpiredTokenListener() {
        listen(REQUEST_EXPIRED_TOKEN_ERROR_DIALOG_KEY) {
            viewModel.onExpiredTokenErrorConfirmed()
        }
    }

    /**
     * Shares its key with showInterruptionDialog; the callback does not check which of that
     * dialog's two buttons produced the result.
     */
    private fun initExitWarningListener() {
        listen(REQUEST_PROCESS_INTERRUPTION_KEY) {
            viewModel.onExitConfirmed()
        }
    }

    /**
     * The subtitle is the server-supplied message carried by the event, unlike the other dialogs,
     * which use fixed strings.
     */
    private fun showExpiredTokenDialog(message: String) {
        actionDialogManager.showWithTag(
            dialogFields = DialogFields(
                title = getString(StringResources.error),
                message = message,
                positiveButtonText = getString(StringResources.ok_new),
                requestKey = REQUEST_EXPIRED_TOKEN_ERROR_DIALOG_KEY,
                alertType = AlertType.WARNING,
            ),
            fragmentManager = childFragmentManager,
        )
    }

    /**
     * Its result is handled by the listener in onCreate, which follows the dialog with a
     * network-error snackbar.
     */
    private fun showRequestErrorDialog() {
        actionDialogManager.showWithTag(
            dialogFields = DialogFields(
                title = getString(StringResources.error),
                message = getString(StringResources.request_error),
                positiveButtonText = getString(StringResources.ok_new),
                requestKey = REQUEST_REQUEST_ERROR_KEY,
                alertType = AlertType.INFO,
            ),
            fragmentManager = childFragmentManager,
        )
    }

    private fun showInterruptionDialog() {
        actionDialogManager.showWithTag(
            dialogFields = DialogFields(
                title = getString(StringResources.caution),
                message = getString(StringResources.close_the_activation_process_new),
                positiveButtonText = getString(StringResources.interrupt),
                negativeButtonText = getString(StringResources.cancel),
                requestKey = REQUEST_PROCESS_INTERRUPTION_KEY,
                alertType = AlertType.INFO,
            ),
            fragmentManager = childFragmentManager,
        )
    }

    /**
     * Each property is set only on the API level that introduced it; older devices keep the
     * default line breaking and ragged text.
     */
    private fun applyTextJustification(textView: TextView) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            textView.breakStrategy = LineBreaker.BREAK_STRATEGY_SIMPLE
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            textView.justificationMode = LineBreaker.JUSTIFICATION_MODE_INTER_WORD
        }
    }

    override fun initViews(savedInstanceState: Bundle?) {
        super.initViews(savedInstanceState)

        with(binding) {
            applyTextJustification(binding.textViewDescription)

            toolbar.setNavigationOnClickListener { viewModel.onNavigationClick() }

            actionButton.setFirstButtonClickListener { viewModel.onFirstButtonClick() }
        }
    }

    override fun inject() {
        super.inject()
        component.inject(this)
    }

    override fun onObserveData() {
        super.onObserveData()

        viewModel.viewState.flowWithLifecycle(viewLifecycleOwner.lifecycle).onEach {
            binding.textViewDescription.text = highlightEmail(
                it.email, getString(StringResources.email_code_will_be_sent_to_confirm, it.email)
            )
        }.launchIn(viewLifecycleOwner.lifecycleScope)

        // Events are collected under the same lifecycle rule as the state, so an event sent while
        // the view is stopped is handled only if the events flow still delivers it when collection
        // resumes.
        viewModel.events.flowWithLifecycle(viewLifecycleOwner.lifecycle).onEach { event ->
            when (event) {
                is Event.ShowInterruptionDialog -> {
                    showInterruptionDialog()
                }

                is Event.ShowExpiredTokenError -> {
                    showExpiredTokenDialog(message = event.message)
                }

                is Event.ShowRequestError -> {
                    showRequestErrorDialog()
                }

                is Event.ShowSnackbar -> {
                    // This snackbar sets withBottomNavigationMenu to true, while the one in
                    // onCreate does not pass it.
                    snackbarManager.show(
                        model = SnackbarModel(
                            type = SnackBarType.SnackBarTypeThree,
                            title = event.message,
                        ),
                        fragment = this,
                        withBottomNavigationMenu = true,
                    )
                }

                is Event.HideKeyboard -> {
                    KeyboardUtils.hideKeyboard(this)
                }
            }
        }.launchIn(viewLifecycleOwner.lifecycleScope)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered in onCreate rather than with the view so the callbacks already exist when a
        // dialog result is delivered, including after the fragment is recreated.
        initExpiredTokenListener()
        initExitWarningListener()
        // Dismissing the request-error dialog leads to a generic network-error snackbar, not to a
        // view-model call.
        listen(requestKey = REQUEST_REQUEST_ERROR_KEY) {
            snackbarManager.show(
                model = SnackbarModel(
                    type = SnackBarType.SnackBarTypeThree,
                    title = getString(StringResources.network_error),
                ),
                fragment = this,
            )
        }
    }

    /**
     * Built on first access from inject(). LazyThreadSafetyMode.NONE skips synchronisation because
     * only the main thread touches it. requireActivity() means this must not run before the
     * fragment is attached.
     */
    private val component: QrSendConfirmationMailComponent by lazy(LazyThreadSafetyMode.NONE) {
        // The application registers the component factories by their class.
        val application = requireActivity().application
        val componentProvider = application as? ComponentProvider
        if (componentProvider != null) {
            // The lookup is keyed by the factory's class, and the result is cast. A missing entry
            // or an entry of another type yields null and falls through to the exception.
            val factory = componentProvider.componentFactories()[QrSendConfirmationMailComponentFactory::class.java]
                ?.get() as? QrSendConfirmationMailComponentFactory
            if (factory != null) {
                return@lazy factory.create(
                    params = QrSendConfirmationMailParams(
                        temporaryToken = temporaryToken,
                        successResultKey = successResultKey,
                    ),
                )
            }
        }
        // Reached when the application is not a ComponentProvider or holds no usable factory;
        // injection cannot continue without one.
        throw IllegalStateException("Cannot create dependency " + QrSendConfirmationMailComponentFactory::class.java)
    }

    companion object {
        private const val TEMPORARY_TOKEN_KEY = "TEMPORARY_TOKEN_KEY"
        private const val SUCCESS_RESULT_KEY = "SUCCESS_RESULT_KEY"
        private const val REQUEST_EXPIRED_TOKEN_ERROR_DIALOG_KEY = "REQUEST_EXPIRED_TOKEN_ERROR_DIALOG_KEY"
        private const val REQUEST_PROCESS_INTERRUPTION_KEY = "REQUEST_PROCESS_INTERRUPTION_KEY"
        private const val REQUEST_REQUEST_ERROR_KEY = "REQUEST_REQUEST_ERROR_KEY"

        /**
         * Both values go through the argument delegates, which makes them available to the
         * component later without extra constructor parameters.
         */
        fun newInstance(
            temporaryToken: TemporaryToken,
            successResultKey: String,
        ): Fragment = QrSendConfirmationMailFragment().apply {
            this.temporaryToken = temporaryToken
            this.successResultKey = successResultKey
        }
    }
}
