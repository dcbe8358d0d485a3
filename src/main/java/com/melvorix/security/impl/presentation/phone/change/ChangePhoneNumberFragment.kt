/*
 * Builds the screen where a user enters a new phone number and asks for an SMS code. Edits in the
 * masked phone field and country-code taps go to ChangePhoneNumberViewModel. The view model's
 * UiState is redrawn on every emission, and its one-off UiEvents open dialogs, snackbars and the
 * captcha flow. Dialog results come back through fragment result keys. Each key is registered in
 * onCreate or onInitView, and the same string is passed when that dialog is shown. The
 * Dagger-style component is built lazily from the application and injects the dialog and snackbar
 * helpers before the view is set up.
 */
package com.melvorix.security.impl.presentation.phone.change

import android.os.Build
import android.os.Bundle
import android.view.WindowManager
import androidx.core.view.ViewCompat
import androidx.core.view.isVisible
import androidx.core.widget.addTextChangedListener
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import bh.FragmentChangePhoneNumberBinding
import com.melvorix.captcha.api.domain.model.CaptchaResult
import com.melvorix.onexuser.domain.registration.RegistrationChoiceType
import com.melvorix.security.impl.presentation.phone.change.ChangePhoneNumberViewModel.UiEvent
import com.melvorix.security.impl.presentation.phone.change.ChangePhoneNumberViewModel.UiState
import dialogs.setDialogResultListener
import ih.ChangePhoneNumberComponentFactory
import ii4.ComponentProvider
import ii4.findRouter
import kotlinx.coroutines.launch
import lb.CaptchaDialogDelegate
import lu4.FormattedTextListener
import nu4.PhoneFormatWatcher
import arguments.ArgumentDelegate
import org.melvorix.security.api.presentation.models.ChangePhoneNumberType
import org.melvorix.ui_common.fragment.BaseFragment
import org.melvorix.ui_common.snackbar.SnackbarManager
import org.melvorix.ui_common.utils.InsetsListener
import org.melvorix.ui_common.utils.KeyboardUtils
import org.melvorix.ui_common.utils.TextMaskUtils
import org.melvorix.ui_common.utils.setParcelableResultListener
import org.melvorix.ui_common.utils.showSafely
import org.melvorix.ui_common.utils.toStringOrEmpty
import org.melvorix.ui_common.viewcomponents.viewBinding
import org.melvorix.ui_common.viewmodel.core.SavedStateViewModelFactory
import org.melvorix.uikit.components.dialog.AlertType
import org.melvorix.uikit.components.dialog.DialogFields
import org.melvorix.uikit.components.dialog.DialogLauncher
import org.melvorix.uikit.components.snackbar.SnackBarType
import org.melvorix.uikit.components.snackbar.SnackbarModel
import javax.inject.Inject
import ru.tinkoff.decoro.MaskImpl
import ru.tinkoff.decoro.slots.PredefinedSlots
import ru.tinkoff.decoro.watchers.FormatWatcher

class ChangePhoneNumberFragment : BaseFragment(ng.LayoutResources.fragment_change_phone_number) {

    /**
     * Built on first access from the application's dependency map. It throws IllegalStateException
     * if the application is not a ComponentDependenciesProvider or has no
     * ChangePhoneNumberComponentFactory. It reads confirmType, so the fragment must carry its
     * arguments, as newInstance sets them, before anything touches the component or the view
     * model.
     */
    private val component by lazy(LazyThreadSafetyMode.NONE) {
        val application = requireActivity().application
        val componentFactory = (application as? ComponentProvider)
            ?.componentDependencies()
            ?.get(ChangePhoneNumberComponentFactory::class.java)
            ?.get() as? ChangePhoneNumberComponentFactory
        componentFactory?.create(findRouter(this), confirmType)
            ?: throw IllegalStateException("Cannot create dependency ${ChangePhoneNumberComponentFactory::class.java}")
    }

    /**
     * Any first access here, including the result listener set up in onCreate, also builds the
     * component.
     */
    private val viewModel: ChangePhoneNumberViewModel by viewModels {
        SavedStateViewModelFactory(component.viewModelFactory(), this)
    }

    private val viewBinding by viewBinding(FragmentChangePhoneNumberBinding::bind)

    /**
     * Stored in the fragment arguments under this key, so it survives fragment recreation.
     */
    private var confirmType: ChangePhoneNumberType by ArgumentDelegate("CONFIRM_TYPE_KEY")

    /**
     * Starts with a generic predefined-slot mask. applyPhoneMask swaps in the country-specific
     * mask on every state emission.
     */
    private val phoneMaskWatcher = PhoneFormatWatcher(MaskImpl.createTerminated(arrayOf(PredefinedSlots.any())))

    private var phoneMaskListener: FormattedTextListener = object : FormattedTextListener {

        override fun onBeforeFormatting(oldValue: String?, newValue: String?): Boolean = false

        // Sends each formatted value to the view model and skips null results.
        override fun onTextFormatted(formatter: FormatWatcher?, maskedValue: String?) {
            if (maskedValue != null) {
                viewModel.onPhoneChanged(maskedValue)
            }
        }
    }

    /**
     * The three lateinit helpers are filled only by component.inject in onInjectDependencies.
     * Reading them earlier throws UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var actionDialogManager: DialogLauncher

    @Inject
    lateinit var captchaDialogDelegate: CaptchaDialogDelegate

    @Inject
    lateinit var snackbarManager: SnackbarManager

    override fun onInjectDependencies() {
        super.onInjectDependencies()
        component.inject(this)
    }

    override fun onInitView(savedInstanceState: Bundle?) {
        super.onInitView(savedInstanceState)
        ViewCompat.setOnApplyWindowInsetsListener(viewBinding.root, InsetsListener())

        with(viewBinding) {
            phoneMaskWatcher.attachTo(phoneInput.phoneEditText)
            phoneMaskWatcher.setListener(phoneMaskListener)
            toolbar.setNavigationOnClickListener { viewModel.onBackPressed() }
            // Sends the text already in the field, for example after view recreation, so the view
            // model's state matches what is on screen before the user types.
            viewModel.onPhoneChanged(phoneInput.phoneEditText.text.toStringOrEmpty())

            initListeners()
        }

        // The request key must be the same string that showCaptchaDialog passes, or captcha
        // results and cancels never reach the view model.
        captchaDialogDelegate.registerCaptchaListener(
            fragment = this,
            requestKey = "REQUEST_CAPTCHA_CODE_DIALOG_KEY",
            onCancel = { viewModel.onCaptchaCanceled() },
            onResult = { result -> viewModel.onUserActionCaptchaSolved(result) }
        )
    }

    override fun onObserveData() {
        super.onObserveData()
        // State and events are collected only while the view is at least STARTED. Collection stops
        // on stop and starts again on the next start.
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.getUiState().flowWithLifecycle(
                viewLifecycleOwner.lifecycle,
                Lifecycle.State.STARTED
            ).collect { observeState(it) }
        }

        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.getUiEvents().flowWithLifecycle(
                viewLifecycleOwner.lifecycle,
                Lifecycle.State.STARTED
            ).collect { observeEvent(it) }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Receives the Parcelable result of both country dialogs opened in observeEvent, which use
        // the same key. It is registered in onCreate, so a result delivered right after recreation
        // is not lost.
        setParcelableResultListener("COUNTRY_PHONE_PREFIX_DIALOG_KEY", viewModel::onCountryChosen)

        // Fires when the request-error dialog from showRequestErrorDialog is confirmed, and
        // follows it with a network-error snackbar.
        setDialogResultListener(this, "REQUEST_REQUEST_ERROR_KEY") {
            snackbarManager.show(
                SnackbarModel(
                    type = SnackBarType.SnackBarTypeThree,
                    title = getString(xj.StringResources.network_error)
                ),
                this
            )
        }
    }

    /**
     * Hides the keyboard and switches the window to ADJUST_PAN before pausing. On API 29 and
     * below, onResume switches back to ADJUST_RESIZE. On newer APIs onResume leaves the mode
     * unchanged.
     */
    override fun onPause() {
        activity?.let { KeyboardUtils.hideActivityKeyboard(it) }
        activity?.window?.setSoftInputMode(
            WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN
        )
        super.onPause()
    }

    override fun onResume() {
        when {
            Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q ->
                requireActivity().window.setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
                )
        }
        super.onResume()
    }

    private fun FragmentChangePhoneNumberBinding.initListeners() {
        // Hides the keyboard and drops focus before the request so the soft keyboard does not
        // cover the result. guid is always the binding class's simple name, a fixed string.
        buttonsView.setFirstButtonClickListener {
            KeyboardUtils.hideKeyboard(this@ChangePhoneNumberFragment)
            phoneInput.phoneEditText.clearFocus()
            viewModel.onSendSmsClick(
                phoneCode = phoneInput.codeEditText.text?.toString().orEmpty(),
                guid = FragmentChangePhoneNumberBinding::class.java.simpleName
            )
        }

        // The mask watcher already reports masked text, so onPhoneChanged can be called more than
        // once for a single edit. The view model has to accept repeated identical values.
        phoneInput.phoneEditText.addTextChangedListener(
            onTextChanged = { _, _, _, _ -> },
            beforeTextChanged = { _, _, _, _ -> },
            afterTextChanged = { viewModel.onPhoneChanged(it.toStringOrEmpty()) }
        )
    }

    /**
     * Re-applies every view property on each emission, so the result depends only on the latest
     * state. The country-code click listener is set again each time.
     */
    private fun observeState(state: UiState) {
        with(viewBinding) {
            with(textViewInfo) {
                isVisible = true
                text = state.infoText
            }
            with(textViewHint) { text = getString(xj.StringResources.sms_hint) }
            with(phoneInput) {
                // The prefix is built from the bare code. A phoneCode of "7" shows as "+7".
                setCodeText(phoneCodePrefix = "+${state.country.phoneCode}")
                setPhonePlaceholder(phoneNotSet = state.country.phoneMask.placeholder)
                applyPhoneMask(maskImpl = state.phoneMaskImpl)
                // An empty string clears the icon when the country has no image.
                if (state.country.hasImage) setCodeStartIcon(
                    codeStartIcon = state.country.imageUrl
                ) else setCodeStartIcon(codeStartIcon = "")
            }
            with(progress) { isVisible = state.isLoading }
            with(buttonsView) {
                setFirstButtonText(xj.StringResources.send_sms)
                setFirstButtonEnabled(state.isButtonEnabled)
            }
            with(toolbar) { title = getString(xj.StringResources.change_phone) }
            with(phoneInput) {
                // When the country is fixed, the code field stops taking clicks and loses its end
                // drawable, so the picker cannot be opened.
                if (state.isCountryChangeable) {
                    codeEditText.setOnClickListener { viewModel.onChooseCountryClick() }
                } else {
                    setCodeNotClickable()
                    setCodeEndDrawable(endDrawable = null)
                }
            }
        }
    }

    private fun observeEvent(event: UiEvent) {
        // SetPhoneNumber writes through setText. That goes back through the mask watcher and the
        // text listener, so the view model receives the number it just sent. Both country dialogs
        // reuse the result key registered in onCreate.
        when (event) {
            is UiEvent.ShowRequestError -> showRequestErrorDialog()
            is UiEvent.ShowMessage -> snackbarManager.show(
                SnackbarModel(
                    type = SnackBarType.SnackBarTypeThree,
                    title = event.message
                ),
                this,
                needVibrate = true
            )
            is UiEvent.SetPhoneNumber -> viewBinding.phoneInput.phoneEditText.setText(event.phoneNumber)
            is UiEvent.ShowChoiceDialog -> component.countryDialogFactory().createChoiceDialog(
                event.choices,
                RegistrationChoiceType.PHONE,
                "COUNTRY_PHONE_PREFIX_DIALOG_KEY",
                needResultParcelable = true
            ).showSafely(childFragmentManager)
            is UiEvent.ShowPickerDialog -> component.countryDialogFactory().createPickerDialog(
                event.choices,
                RegistrationChoiceType.PHONE,
                "COUNTRY_PHONE_PREFIX_DIALOG_KEY"
            ).showSafely(childFragmentManager)
            is UiEvent.HideKeyboard -> KeyboardUtils.hideKeyboard(this)
            is UiEvent.ClearPhone -> viewBinding.phoneInput.setPhoneText(phoneText = null)
            is UiEvent.ShowCaptcha -> showCaptchaDialog(event.captcha)
        }
    }

    /**
     * The new mask is filled with the field's current text before the watcher takes it, so digits
     * already typed carry over when the country, and with it the mask, changes.
     */
    private fun applyPhoneMask(maskImpl: MaskImpl) {
        TextMaskUtils.fillMask(maskImpl, viewBinding.phoneInput.phoneEditText.text.toString())
        phoneMaskWatcher.setMask(maskImpl)
    }

    /**
     * Uses the same request key as the listener registered in onInitView.
     */
    private fun showCaptchaDialog(captchaAction: CaptchaResult.UserActionRequired) {
        captchaDialogDelegate.showCaptchaDialog(
            fragment = this,
            requestKey = "REQUEST_CAPTCHA_CODE_DIALOG_KEY",
            userActionRequired = captchaAction,
            title = getString(xj.StringResources.change_phone)
        )
    }

    /**
     * The requestKey ties the OK button to the listener registered in onCreate, which then shows
     * the network-error snackbar.
     */
    private fun showRequestErrorDialog() {
        actionDialogManager.show(
            dialogFields = DialogFields(
                title = getString(xj.StringResources.error),
                message = getString(xj.StringResources.request_error),
                positiveButtonText = getString(xj.StringResources.ok_new),
                requestKey = "REQUEST_REQUEST_ERROR_KEY",
                alertType = AlertType.WARNING
            ),
            fragmentManager = childFragmentManager
        )
    }

    companion object {

        /**
         * This is the only place confirmType is set, so creating the fragment another way leaves
         * the component without its argument.
         */
        fun newInstance(
            confirmType: ChangePhoneNumberType
        ): Fragment = ChangePhoneNumberFragment().apply {
            this.confirmType = confirmType
        }
    }
}
