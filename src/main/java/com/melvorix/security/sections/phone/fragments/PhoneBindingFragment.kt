/*
 * Older screen for entering a phone number to bind. It wires the country code button, the number
 * field and the send button to BindPhoneNumberViewModel, which serves here as its Moxy presenter,
 * and it carries out the view calls that come back. The country list is shown as a plain dialog.
 * The captcha goes through CaptchaDialogDelegate under CAPTCHA_KEY, and its result returns to the
 * presenter. The screen's values are fragment arguments, so they survive re-creation.
 */
package com.melvorix.security.sections.phone.fragments

import androidx.appcompat.app.AlertDialog
import androidx.core.view.isVisible
import androidx.core.widget.doAfterTextChanged
import arguments.BooleanArgument
import arguments.IntArgument
import arguments.SerializableArgument
import captcha.CaptchaDialogDelegate
import captchascenario.LoadCaptchaScenario
import captchausecase.CollectCaptchaUseCase
import com.melvorix.captcha.api.domain.model.CaptchaResult
import com.melvorix.onexuser.data.models.NeutralState
import com.melvorix.onexuser.domain.registration.RegistrationChoice
import com.melvorix.security.databinding.FragmentPhoneBindingBinding
import com.melvorix.security.sections.securityRepository
import com.melvorix.security.impl.presentation.phone.bind.BindPhoneNumberViewModel
import com.melvorix.security.sections.phone.views.PhoneBindingView
import injection.fragmentRouter
import moxy.ktx.moxyPresenter
import navigation.OnBackPressedListener
import org.melvorix.ui_common.moxy.fragments.BaseSecurityFragment
import org.melvorix.ui_common.viewcomponents.layouts.frame.DualPhoneCountry
import org.melvorix.ui_common.viewcomponents.viewBinding
import security.SecurityIds
import security.SecurityLayouts
import xj.StringResources

/** The older phone binding screen: the country's code (tap to choose another), the number, and an SMS code sent to it. */
class PhoneBindingFragment() : BaseSecurityFragment(), PhoneBindingView, OnBackPressedListener {

    /**
     * Argument-backed. The no-argument constructor lets the system re-create the fragment, and the
     * secondary constructor stores these values before the fragment is added.
     */
    private var neutralState: NeutralState by SerializableArgument<NeutralState>(NEUTRAL_STATE)
    private var change: Boolean by BooleanArgument(CHANGE)
    private var type: Int by IntArgument(TYPE)

    constructor(neutralState: NeutralState, change: Boolean, type: Int) : this() {
        this.neutralState = neutralState
        this.change = change
        this.type = type
    }

    private val binding by viewBinding(FragmentPhoneBindingBinding::bind, SecurityIds.phoneBindingRoot)
    private val captchaDialogDelegate = CaptchaDialogDelegate()

    private val presenter by moxyPresenter {
        // change is passed on to the presenter; the repository is built from the app's security
        // dependencies.
        BindPhoneNumberViewModel(change, securityRepository(), LoadCaptchaScenario(), CollectCaptchaUseCase(), fragmentRouter(this))
    }

    override val layoutResId: Int get() = SecurityLayouts.fragment_phone_binding
    override val toolbarTitleId: Int get() = StringResources.change_phone
    override val btnTextId: Int get() = StringResources.send_sms

    override fun initViews() {
        setupToolbar(toolbarTitleId) { presenter.onBackPressed() }
        binding.phoneCode.setOnClickListener { presenter.onPhoneCodeClick() }
        binding.phoneNumber.doAfterTextChanged {
            presenter.onPhoneChanged(it?.toString().orEmpty())
            // Read after onPhoneChanged, so it reflects the text just typed.
            btnConfirm.isEnabled = presenter.isPhoneComplete()
        }
        // The fragment's class name serves as the tag for the captcha request.
        btnConfirm.setOnClickListener { presenter.onSendSmsClick(this::class.java.simpleName) }
        // Cancelling the captcha does nothing here; a solved one goes back to the presenter.
        captchaDialogDelegate.listen(this, CAPTCHA_KEY, {}) { presenter.onCaptchaResult(it) }
    }

    override fun onBackPressed(): Boolean {
        presenter.onBackPressed()
        return false
    }

    override fun updatePhoneCode(dualPhoneCountry: DualPhoneCountry) {
        binding.phoneCode.text = dualPhoneCountry.phoneCode
    }

    override fun insertCountryCode(dualPhoneCountry: DualPhoneCountry) {
        binding.phoneNumber.hint = dualPhoneCountry.phoneMask.value
    }

    override fun showRegistrationChoiceItemDialog(countries: List<RegistrationChoice>) = showCountries(countries)

    override fun showCountryPhonePrefixPickerDialog(countries: List<RegistrationChoice>) = showCountries(countries)

    private fun showCountries(countries: List<RegistrationChoice>) {
        AlertDialog.Builder(requireContext())
            .setItems(countries.map { "${it.text} ${it.code}" }.toTypedArray()) { _, which -> presenter.onCountryChosen(countries[which]) }
            .show()
    }

    /**
     * Removing both the arrow and the click leaves the shown code fixed.
     */
    override fun hidePhoneCodeArrow() {
        binding.phoneCode.setCompoundDrawables(null, null, null, null)
        binding.phoneCode.isClickable = false
    }

    override fun showCaptcha(userActionRequired: CaptchaResult.UserActionRequired) =
        captchaDialogDelegate.show(this, CAPTCHA_KEY, userActionRequired, getString(toolbarTitleId))

    /** Not asked for: binding is never required on this screen's way in ([NeutralState.NONE]). */
    override fun showLogoutDialog(exitWithProcessChangedMessage: Boolean) = Unit

    override fun showAntiSpamText(visible: Boolean) {
        binding.antiSpamText.isVisible = visible
    }

    override fun clearPhoneNumber() {
        binding.phoneNumber.text = null
    }

    /**
     * The message is shown through onError, wrapped in an IllegalStateException.
     */
    override fun showExpiredTokenError(message: String) = onError(IllegalStateException(message))

    private companion object {
        const val NEUTRAL_STATE = "NEUTRAL_STATE"
        const val CHANGE = "CHANGE"
        const val TYPE = "TYPE"
        const val CAPTCHA_KEY = "PHONE_BINDING_CAPTCHA_KEY"
    }
}
