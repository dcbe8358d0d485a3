/*
 * Shows a screen where the user enters a confirmation code, draws the view model's state, and
 * turns its one-off events into dialogs, snackbars, field errors and fragment results. Data flows
 * in one direction: text edits and button taps go to ConfirmationNewPlaceViewModel, and viewState
 * and screenEvents come back and are observed in onObserveData. Every outcome (Success, Canceled,
 * Error) is published on the activity's fragment manager under the request key of the screen type,
 * and each is followed by viewModel.onResultSent(). The captcha and request-error dialogs report
 * back through listeners registered in onCreate under the same keys used to show them.
 */
package org.melvorix.login.impl.presentation

import android.graphics.drawable.BitmapDrawable
import android.os.Build
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.WindowManager
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.toBitmap
import androidx.core.os.bundleOf
import androidx.core.view.ViewCompat
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import arguments.ArgumentDelegate
import captcha.CaptchaDialogDelegate
import com.melvorix.captcha.api.domain.model.CaptchaResult
import component.ConfirmationNewPlaceComponent
import component.ConfirmationNewPlaceComponentFactory
import design.DimenResourcesR
import design.DrawableResourcesR
import di.ComponentProvider
import di.fragmentDependencies
import dialogs.setDialogResultListener
import javax.inject.Inject
import kotlin.LazyThreadSafetyMode
import org.melvorix.login.impl.R
import org.melvorix.login.impl.databinding.FragmentConfirmationNewPlaceBinding
import org.melvorix.login.impl.presentation.models.ConfirmationNewPlaceScreenType
import org.melvorix.security.api.presentation.models.ConfirmationNewPlaceResultType
import org.melvorix.ui_common.fragment.BaseFragment
import org.melvorix.ui_common.fragment.fragmentBackPressedSendResult
import org.melvorix.ui_common.snackbar.SnackbarManager
import org.melvorix.ui_common.utils.InsetsListener
import org.melvorix.ui_common.utils.hideKeyboard
import org.melvorix.ui_common.utils.observeWithLifecycle
import org.melvorix.ui_common.viewcomponents.viewBinding
import org.melvorix.ui_common.viewmodel.core.savedStateViewModels
import org.melvorix.uikit.components.dialog.AlertType
import org.melvorix.uikit.components.dialog.DialogFields
import org.melvorix.uikit.components.dialog.DialogLauncher
import org.melvorix.uikit.components.snackbar.SnackBarType
import org.melvorix.uikit.components.snackbar.SnackbarModel
import org.melvorix.uikit.utils.debounce.debouncedOnClickListener
import resources.StringResourcesR

class ConfirmationNewPlaceFragment : BaseFragment(R.layout.fragment_confirmation_new_place) {

    /**
     * Injected in onInjectComponent and already used in onCreate by listen, so injection must
     * happen before onCreate runs or this lateinit access throws.
     */
    @Inject
    lateinit var captchaDialogDelegate: CaptchaDialogDelegate

    @Inject
    lateinit var actionDialogManager: DialogLauncher

    @Inject
    lateinit var snackbarManager: SnackbarManager

    private val binding by viewBinding(FragmentConfirmationNewPlaceBinding::bind)

    // The component factory is taken from the dependency map supplied by the application.
    private val component: ConfirmationNewPlaceComponent by lazy(LazyThreadSafetyMode.NONE) {
        val application = requireActivity().application
        val componentProvider = application as? ComponentProvider
        if (componentProvider != null) {
            val dependencies = componentProvider.dependencyProviders()[ConfirmationNewPlaceComponentFactory::class.java]?.get()
            val factory = dependencies as? ConfirmationNewPlaceComponentFactory
            if (factory != null) {
                return@lazy factory.create(fragmentDependencies(), type)
            }
        }
        error("Cannot create dependency ${ConfirmationNewPlaceComponentFactory::class.java}")
    }

    /**
     * The first access to viewModel also builds component, because the factory comes from it.
     */
    private val viewModel: ConfirmationNewPlaceViewModel by savedStateViewModels {
        component.viewModelFactory()
    }

    /**
     * Set only through newInstance. It is read when building the component and when choosing the
     * result's request key and success payload.
     */
    private var type: ConfirmationNewPlaceScreenType by ArgumentDelegate("CONFIRM_PHONE_BY_SMS_FRAGMENT_TYPE_KEY")

    /**
     * The key must equal the one passed to listen in onCreate, or the captcha outcome never
     * reaches the view model.
     */
    private fun showCaptchaDialog(captchaResult: CaptchaResult.UserActionRequired) {
        captchaDialogDelegate.show(
            this,
            "REQUEST_CAPTCHA_CODE_DIALOG_KEY",
            captchaResult,
            getString(StringResourcesR.activation)
        )
    }

    /**
     * Returns silently when the fragment is detached. A null or empty message clears the end icon
     * and passes that same message as the error text. Any other message shows a warning glyph
     * scaled to size_16 pixels. The tint is applied in both cases, and the bitmap is built even
     * when it is then discarded.
     */
    private fun showInputError(message: String?, iconTintResId: Int) {
        val context = context ?: return
        val drawable = ContextCompat.getDrawable(context, DrawableResourcesR.ic_glyph_warning_circle)
        val drawableSize = resources.getDimensionPixelSize(DimenResourcesR.size_16)
        val errorIcon = BitmapDrawable(
            context.resources,
            drawable?.toBitmap(width = drawableSize, height = drawableSize)
        )
        with(binding.codeField) {
            setEndIconTint(ContextCompat.getColorStateList(context, iconTintResId))
            setEndIcon(
                if (message.isNullOrEmpty()) {
                    null
                } else {
                    errorIcon
                }
            )
            setErrorText(message)
        }
    }

    /**
     * Has no requestKey, so closing it triggers no listener and sends no result; the screen stays
     * open.
     */
    private fun showRejectedDialog() {
        actionDialogManager.showWithTag(
            DialogFields(
                title = getString(StringResourcesR.caution),
                message = getString(StringResourcesR.operation_rejected),
                positiveButtonText = getString(StringResourcesR.ok_new),
                alertType = AlertType.WARNING
            ),
            childFragmentManager
        )
    }

    /**
     * Its requestKey matches the setDialogResultListener in onCreate, so closing this dialog is
     * followed by a network-error snackbar.
     */
    private fun showRequestErrorDialog() {
        actionDialogManager.showWithTag(
            DialogFields(
                title = getString(StringResourcesR.error),
                message = getString(StringResourcesR.request_error),
                positiveButtonText = getString(StringResourcesR.ok_new),
                alertType = AlertType.WARNING,
                requestKey = "REQUEST_REQUEST_ERROR_KEY"
            ),
            childFragmentManager
        )
    }

    /**
     * An empty message falls back to the unknown_error string, so the dialog never shows blank
     * text.
     */
    private fun showErrorDialog(message: String) {
        actionDialogManager.showWithTag(
            DialogFields(
                title = getString(StringResourcesR.caution),
                message = message.ifEmpty { getString(StringResourcesR.unknown_error) },
                positiveButtonText = getString(StringResourcesR.ok_new),
                alertType = AlertType.WARNING
            ),
            childFragmentManager
        )
    }

    override fun onInitView(savedInstanceState: Bundle?) {
        super.onInitView(savedInstanceState)
        ViewCompat.setOnApplyWindowInsetsListener(binding.root, InsetsListener())

        // The system back press and the toolbar arrow both publish Canceled, so a caller waiting
        // on the request key always gets an answer when the user leaves this way.
        fragmentBackPressedSendResult { sendCanceledResult() }

        binding.toolbar.setNavigationOnClickListener {
            sendCanceledResult()
        }

        binding.codeField.editText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                // Every edit is forwarded, including deletions down to empty; the view model
                // decides from it whether the second button is enabled.
                viewModel.onCodeChanged(s)
            }
        })

        binding.buttons.setFirstButtonClickListener {
            viewModel.onFirstButtonClick()
        }

        // Debounced so that rapid taps do not submit the same code twice. It sends the field's
        // current text rather than relying on a copy kept by the view model.
        binding.buttons.setSecondButtonClickListener(
            debouncedOnClickListener {
                viewModel.onSecondButtonClick(binding.codeField.editText.text.toString())
            }
        )
    }

    override fun onInjectComponent() {
        super.onInjectComponent()
        component.inject(this)
    }

    override fun onObserveData() {
        super.onObserveData()
        // Both flows are collected only while the view is at least STARTED, so no UI updates reach
        // a stopped view.
        viewModel.viewState.observeWithLifecycle(viewLifecycleOwner, Lifecycle.State.STARTED) { viewState ->
            binding.progress.isVisible = viewState.isProgressVisible
            binding.textView.text = viewState.text
            binding.buttons.setFirstButtonVisibility(viewState.isFirstButtonVisible)
            binding.buttons.setSecondButtonEnabled(viewState.isSecondButtonEnabled)
        }
        viewModel.screenEvents.observeWithLifecycle(viewLifecycleOwner, Lifecycle.State.STARTED) { event ->
            when (event) {
                is ConfirmationNewPlaceViewModel.ScreenEvent.ShowCaptcha -> showCaptchaDialog(
                    event.userActionRequired
                )

                is ConfirmationNewPlaceViewModel.ScreenEvent.ShowStatusError -> {
                    showErrorDialog(event.message)
                }

                is ConfirmationNewPlaceViewModel.ScreenEvent.ShowErrorMessage -> {
                    snackbarManager.show(
                        SnackbarModel(SnackBarType.SnackBarTypeThree, event.message),
                        this
                    )
                }

                is ConfirmationNewPlaceViewModel.ScreenEvent.AuthenticatorRejectedEvent -> {
                    showRejectedDialog()
                }

                is ConfirmationNewPlaceViewModel.ScreenEvent.ShowInputError -> {
                    showInputError(event.message, event.tintResId)
                }

                is ConfirmationNewPlaceViewModel.ScreenEvent.SetInputText -> {
                    // Writes into the field, which also fires afterTextChanged above and so feeds
                    // the new text back to onCodeChanged.
                    binding.codeField.setText(event.text)
                }

                is ConfirmationNewPlaceViewModel.ScreenEvent.SuccessEvent -> {
                    // Success, GeneralError and the cancel paths all end in sendResult, so a
                    // hosting screen sees exactly one of the three result types per event.
                    sendSuccessResult()
                }

                is ConfirmationNewPlaceViewModel.ScreenEvent.GeneralErrorEvent -> {
                    sendErrorResult()
                }

                is ConfirmationNewPlaceViewModel.ScreenEvent.NetworkErrorEvent -> {
                    // Only a dialog is shown here. The snackbar follows later, from the listener
                    // registered in onCreate.
                    showRequestErrorDialog()
                }
            }
        }
    }

    private fun sendCanceledResult() {
        sendResult(ConfirmationNewPlaceResultType.Canceled)
        viewModel.onResultSent()
    }

    private fun sendErrorResult() {
        sendResult(ConfirmationNewPlaceResultType.Error)
        viewModel.onResultSent()
    }

    private fun sendSuccessResult() {
        // Only the success result carries data: the value taken from the screen type.
        sendResult(ConfirmationNewPlaceResultType.Success(type.value()))
        viewModel.onResultSent()
    }

    private fun sendResult(resultType: ConfirmationNewPlaceResultType) {
        // Sent on the activity's fragment manager, not the parent's, so the listener must be
        // registered there under type.requestKey(). The result sits in the bundle under
        // "KEY_BUNDLE_CONFIRMATION_NEW_PLACE".
        requireActivity().supportFragmentManager.setFragmentResult(
            type.requestKey(),
            bundleOf("KEY_BUNDLE_CONFIRMATION_NEW_PLACE" to resultType)
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered in onCreate so that results arriving after the fragment is recreated still
        // find a listener. Dismissing the captcha ends the screen as Canceled, and a solved
        // captcha goes to onCaptchaResult.
        captchaDialogDelegate.listen(
            this,
            "REQUEST_CAPTCHA_CODE_DIALOG_KEY",
            {
                sendCanceledResult()
            },
            { captcha -> viewModel.onCaptchaResult(captcha) }
        )

        setDialogResultListener("REQUEST_REQUEST_ERROR_KEY") {
            snackbarManager.show(
                SnackbarModel(SnackBarType.SnackBarTypeThree, getString(StringResourcesR.network_error)),
                this
            )
        }
    }

    override fun onPause() {
        // The keyboard is hidden and the window switched to ADJUST_PAN before pausing, so the next
        // screen does not start with a resized window.
        hideKeyboard()
        activity?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)
        super.onPause()
    }

    override fun onResume() {
        // Only API 29 (Q) and below switch to ADJUST_RESIZE. For example, SDK_INT 29 resizes,
        // while 30 keeps the ADJUST_PAN set in onPause.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q) {
            requireActivity().window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        }
        super.onResume()
    }

    companion object {
        /**
         * The only place type is assigned. A fragment created any other way fails when component
         * or the result methods read it.
         */
        fun newInstance(type: ConfirmationNewPlaceScreenType): Fragment {
            return ConfirmationNewPlaceFragment().apply {
                this.type = type
            }
        }
    }

}
