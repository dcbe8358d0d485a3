/*
 * Collects a phone number, as a country code plus a masked local number, for password restore and
 * shows the state of the request. When the parent's shared view model emits ConfirmRestore, the
 * fragment passes the on-screen code and number, with that event's type and params, to its own
 * view model. It then renders that view model's progress flag, current country and one-off UI
 * events. Each country change swaps the phone mask, and the mask watcher's callback sends
 * formatted text back to the view model. Dialog results return through listeners registered in
 * onInitView under string keys that must match the keys used to show the dialogs.
 */
package org.melvorix.password.impl.presentation.password_restore.child.phone

import android.os.Bundle
import android.view.View
import androidx.core.view.isVisible
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import captcha.CaptchaDialogDelegate
import com.melvorix.captcha.api.domain.model.CaptchaResult
import com.melvorix.captcha.api.domain.model.UserActionCaptcha
import com.melvorix.onexuser.domain.registration.RegistrationChoice
import com.melvorix.onexuser.domain.registration.RegistrationChoiceType
import components.ComponentProvider
import components.viewModelOwner
import di.RestoreByPhoneComponent
import di.RestoreByPhoneComponentFactory
import dialogs.CountryPhonePrefixDialogProvider
import dialogs.RegistrationChoiceDialogProvider
import javax.inject.Inject
import kotlinx.coroutines.launch
import org.melvorix.password.impl.R
import org.melvorix.password.impl.databinding.FragmentRestoreByPhoneRedesignBinding
import org.melvorix.password.impl.presentation.password_restore.PasswordRestoreViewModel
import org.melvorix.ui_common.fragment.BaseFragment
import org.melvorix.ui_common.snackbar.SnackbarManager
import org.melvorix.ui_common.utils.PhoneMaskUtils
import org.melvorix.ui_common.utils.setDialogResultListener
import org.melvorix.ui_common.utils.showDialog
import org.melvorix.ui_common.viewcomponents.layouts.frame.DualPhoneCountry
import org.melvorix.ui_common.viewcomponents.viewBinding
import org.melvorix.ui_common.viewmodel.core.ComponentViewModelFactory
import org.melvorix.uikit.components.snackbar.SnackBarType
import org.melvorix.uikit.components.snackbar.SnackbarModel
import ru.tinkoff.decoro.MaskImpl
import ru.tinkoff.decoro.slots.Slot
import strings.StringResources
import textlisteners.FormattedTextListener
import textwatchers.MaskWatcher

/**
 * Must be hosted as a child of another fragment: sharedViewModel resolves its owner with
 * requireParentFragment, which throws if there is no parent.
 */
class RestorePasswordByPhoneFragment : BaseFragment(R.layout.fragment_restore_by_phone_redesign) {

    @Inject
    lateinit var viewModelFactory: RestoreByPhoneComponent.ViewModelFactory

    @Inject
    lateinit var captchaDialogDelegate: CaptchaDialogDelegate

    /**
     * Created lazily, so the first read needs viewModelFactory to be injected already; reading it
     * before onInitDependencies fails on the lateinit field.
     */
    private val viewModel by viewModels<RestorePasswordByPhoneViewModel> {
        ComponentViewModelFactory(viewModelOwner(this), viewModelFactory)
    }

    /**
     * Scoped to the parent fragment, so this is the same instance the parent uses, and it is the
     * only source of the ConfirmRestore action.
     */
    private val sharedViewModel by viewModels<PasswordRestoreViewModel>(ownerProducer = { requireParentFragment() })

    private val viewBinding by viewBinding(FragmentRestoreByPhoneRedesignBinding::bind)

    @Inject
    lateinit var snackbarManager: SnackbarManager

    @Inject
    lateinit var registrationChoiceDialog: RegistrationChoiceDialogProvider

    @Inject
    lateinit var countryPhonePrefixDialog: CountryPhonePrefixDialogProvider

    /**
     * Starts with a single-slot mask; applyPhoneMask replaces it with the real mask as soon as
     * countryState delivers a country.
     */
    private val phoneMaskWatcher = MaskWatcher(MaskImpl.createTerminated(arrayOf<Slot>(ru.tinkoff.decoro.slots.PredefinedSlots.any())))

    /**
     * Bridges the mask watcher to the view model: only non-null formatted text is forwarded, and
     * the text keeps the mask's formatting.
     */
    private val phoneTextWatcher = object : FormattedTextListener {
        override fun beforeFormatting(oldValue: String?, newValue: String?): Boolean = false
        override fun onTextFormatted(formatter: ru.tinkoff.decoro.watchers.FormatWatcher?, newFormattedText: String?) {
            if (newFormattedText != null) {
                viewModel.onPhoneTextChanged(newFormattedText)
            }
        }
    }

    /**
     * Finds the factory by its class in the application's factory map and injects this fragment.
     * It throws IllegalStateException if the application is not a ComponentProvider or if the
     * entry is missing or of another type.
     */
    override fun onInitDependencies() {
        val application = requireActivity().application
        if (application is ComponentProvider) {
            val componentFactory = application.componentFactories()[RestoreByPhoneComponentFactory::class.java]?.get()
            if (componentFactory is RestoreByPhoneComponentFactory) componentFactory.create().inject(this) else throw IllegalStateException("Cannot create dependency ${RestoreByPhoneComponentFactory::class.java}")
        } else {
            throw IllegalStateException("Cannot create dependency ${RestoreByPhoneComponentFactory::class.java}")
        }
    }

    /**
     * Each collector is tied to the view lifecycle and runs only while the view is at least
     * STARTED, so UI updates never touch a stopped or destroyed view binding.
     */
    override fun onObserveData() {
        viewLifecycleOwner.lifecycleScope.launch {
            sharedViewModel.actionStream()
                .flowWithLifecycle(viewLifecycleOwner.lifecycle, Lifecycle.State.STARTED)
                .collect { event ->
                    if (event is PasswordRestoreViewModel.Action.ConfirmRestore) {
                        // Both fields are read when the confirm action arrives, so the view model
                        // gets the text exactly as shown, including mask formatting.
                        viewModel.onRestoreClick(
                            viewBinding.phoneTextField.codeEditText.text.toString(),
                            viewBinding.phoneTextField.phoneEditText.text.toString(),
                            event.type,
                            event.params
                        )
                    }
                }
        }

        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.progressState()
                .flowWithLifecycle(viewLifecycleOwner.lifecycle, Lifecycle.State.STARTED)
                .collect { show ->
                    viewBinding.progress.isVisible = show
                }
        }

        // Routes each one-off event to its handler; DisableCountryCodeClick swaps the code field's
        // listener for a no-op.
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.uiEvents()
                .flowWithLifecycle(viewLifecycleOwner.lifecycle, Lifecycle.State.STARTED)
                .collect { event ->
                    when (event) {
                        is RestorePasswordByPhoneViewModel.UiEvent.SetPhoneNumber -> setPhoneNumber(event.phone)
                        is RestorePasswordByPhoneViewModel.UiEvent.PhoneError -> showPhoneError()
                        is RestorePasswordByPhoneViewModel.UiEvent.ShowCaptcha -> showCaptchaDialog(event.userActionRequired)
                        is RestorePasswordByPhoneViewModel.UiEvent.ShowCountryPhonePrefixDialog -> showCountryPhonePrefixDialog(event.countries)
                        is RestorePasswordByPhoneViewModel.UiEvent.ShowError -> showSnackbar(event.message)
                        is RestorePasswordByPhoneViewModel.UiEvent.ShowRegistrationChoiceDialog -> showRegistrationChoiceDialog(event.countries)
                        is RestorePasswordByPhoneViewModel.UiEvent.DisableCountryCodeClick -> setCodeEditTextClickListener()
                    }
                }
        }

        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.countryState()
                .flowWithLifecycle(viewLifecycleOwner.lifecycle, Lifecycle.State.STARTED)
                .collect { dualCountry ->
                    applyCountry(dualCountry)
                }
        }
    }

    /**
     * The key must equal the one in initCountryPhonePrefixListener, or the chosen country is never
     * delivered. If the provider returns something that is not a DialogFragment, nothing is shown.
     */
    private fun showCountryPhonePrefixDialog(countries: List<RegistrationChoice>) {
        val dialog = countryPhonePrefixDialog.create(
            countries,
            RegistrationChoiceType.PHONE,
            "COUNTRY_PHONE_PREFIX_DIALOG_KEY"
        ) as? DialogFragment
        dialog?.showDialog(childFragmentManager)
    }

    /**
     * Uses the key read by initRegistrationChoiceItemListener; both this dialog and the prefix
     * dialog report to onCountryChosen.
     */
    private fun showRegistrationChoiceDialog(countries: List<RegistrationChoice>) {
        val dialog = registrationChoiceDialog.create(
            countries,
            RegistrationChoiceType.PHONE,
            "REGISTRATION_CHOICE_ITEM_KEY"
        ) as? DialogFragment
        dialog?.showDialog(childFragmentManager)
    }

    /**
     * Replaces the listener set in initPhoneInput, so later taps no longer call
     * onCountryCodeClick.
     */
    private fun setCodeEditTextClickListener() {
        viewBinding.phoneTextField.codeEditText.setOnClickListener { view ->
            onCodeEditTextClick(view)
        }
    }

    // Intentionally does nothing: the country code field stops reacting to clicks.
    private fun onCodeEditTextClick(view: View) {
    }

    /**
     * Hides the progress indicator first, because a phone error ends the pending request in the
     * UI.
     */
    private fun showPhoneError() {
        viewBinding.progress.isVisible = false
        viewBinding.phoneTextField.setPhoneErrorText(resources.getString(StringResources.error_phone))
    }

    /**
     * The same key is used in initPictureDialogListener; if they differ, captcha answers would not
     * reach the view model.
     */
    private fun showCaptchaDialog(result: CaptchaResult.UserActionRequired) {
        captchaDialogDelegate.showCaptcha(
            this,
            "RESTORE_PHONE_REQUEST_CAPTCHA_CODE_DIALOG_KEY",
            result,
            getString(StringResources.restore_password)
        )
    }

    /**
     * Always shown as an error snackbar with no anchor view.
     */
    private fun showSnackbar(message: String) {
        snackbarManager.show(
            SnackbarModel(
                SnackBarType.Error,
                message,
            ),
            this
        )
    }

    /**
     * Placeholder and mask come from the same mask value, so the hint always matches the format
     * the watcher enforces.
     */
    private fun applyCountry(dualCountry: DualPhoneCountry) {
        with(viewBinding.phoneTextField) {
            setCodeText(dualCountry.phoneCode)
            setCodeStartIcon(dualCountry.flagIcon)
            setPhonePlaceholder(dualCountry.phoneMask.value)
            applyPhoneMask(dualCountry.phoneMask.value)
        }
    }

    private fun initCountryPhonePrefixListener() {
        setDialogResultListener("COUNTRY_PHONE_PREFIX_DIALOG_KEY", viewModel::onCountryChosen)
    }

    /**
     * The callback is attached right after the watcher is installed on phoneEditText, so formatted
     * text from the first edit onward reaches the view model.
     */
    private fun initPhoneInput() {
        with(viewBinding.phoneTextField) {
            codeEditText.setOnClickListener {
                viewModel.onCountryCodeClick()
            }
            phoneMaskWatcher.installOn(phoneEditText)
            phoneMaskWatcher.setCallback(phoneTextWatcher)
        }
    }

    /**
     * The first lambda handles cancellation and the second handles a completed captcha; both
     * report back to the view model.
     */
    private fun initPictureDialogListener() {
        captchaDialogDelegate.setResultListener(
            this,
            "RESTORE_PHONE_REQUEST_CAPTCHA_CODE_DIALOG_KEY",
            { viewModel.onCaptchaCancelled() },
            { result: UserActionCaptcha -> viewModel.onCaptchaResult(result) },
        )
    }

    private fun initRegistrationChoiceItemListener() {
        setDialogResultListener("REGISTRATION_CHOICE_ITEM_KEY", viewModel::onCountryChosen)
    }

    private fun setPhoneNumber(phone: String) {
        viewBinding.phoneTextField.setPhoneText(phone)
    }

    /**
     * Builds the new mask and fills it with the text already in the phone field before the watcher
     * switches to it.
     */
    private fun applyPhoneMask(mask: String) {
        val maskImpl = PhoneMaskUtils.createMask(mask)
        PhoneMaskUtils.insertText(maskImpl, viewBinding.phoneTextField.phoneEditText.text.toString())
        phoneMaskWatcher.changeMask(maskImpl)
    }

    /**
     * Input wiring and every dialog-result listener are set up before onViewInit, so any event or
     * dialog that call starts finds its handlers in place.
     */
    override fun onInitView(savedInstanceState: Bundle?) {
        initPhoneInput()
        initCountryPhonePrefixListener()
        initRegistrationChoiceItemListener()
        initPictureDialogListener()
        viewModel.onViewInit()
    }

    /**
     * Takes no arguments; every input comes from injection and from the parent's shared view
     * model.
     */
    companion object {
        fun newInstance() = RestorePasswordByPhoneFragment()
    }
}
