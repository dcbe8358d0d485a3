/*
 * Older screen for changing the phone. It shows the current number and country code it is given,
 * and sends an SMS code through PhoneChangePresenter when the button is clicked. The captcha goes
 * through CaptchaDialogDelegate under CAPTCHA_KEY, and a solved one returns to the presenter.
 * Errors appear as a string resource in the error text under the number.
 */
package com.melvorix.security.sections.phone.fragments

import androidx.core.view.isVisible
import arguments.BooleanArgument
import arguments.IntArgument
import arguments.SerializableArgument
import captcha.CaptchaDialogDelegate
import captchascenario.LoadCaptchaScenario
import captchausecase.CollectCaptchaUseCase
import com.melvorix.captcha.api.domain.model.CaptchaResult
import com.melvorix.onexuser.data.models.NeutralState
import com.melvorix.security.databinding.FragmentPhoneChangeBinding
import com.melvorix.security.sections.securityRepository
import com.melvorix.security.sections.phone.views.ChangePhoneView
import injection.fragmentRouter
import moxy.ktx.moxyPresenter
import navigation.OnBackPressedListener
import org.melvorix.ui_common.moxy.fragments.BaseSecurityFragment
import org.melvorix.ui_common.viewcomponents.layouts.frame.DualPhoneCountry
import org.melvorix.ui_common.viewcomponents.viewBinding
import security.SecurityIds
import security.SecurityLayouts
import xj.StringResources

/** The older phone change screen: the current number, and an SMS code sent to it to confirm the change. */
class PhoneChangeFragment : BaseSecurityFragment(), ChangePhoneView, OnBackPressedListener {

    /**
     * Argument-backed properties set by newInstance, so they survive re-creation of the fragment.
     */
    private var authPhoneConfirm: Boolean by BooleanArgument(AUTH_PHONE_CONFIRM)
    private var neutralState: NeutralState by SerializableArgument<NeutralState>(NEUTRAL_STATE)
    private var type: Int by IntArgument(TYPE)

    private val binding by viewBinding(FragmentPhoneChangeBinding::bind, SecurityIds.phoneChangeRoot)
    private val captchaDialogDelegate = CaptchaDialogDelegate()

    private val presenter by moxyPresenter {
        PhoneChangePresenter(securityRepository(), LoadCaptchaScenario(), CollectCaptchaUseCase(), fragmentRouter(this))
    }

    override val layoutResId: Int get() = SecurityLayouts.fragment_phone_change
    override val toolbarTitleId: Int get() = StringResources.change_phone
    override val textId: Int get() = StringResources.change_phone_current
    override val btnTextId: Int get() = StringResources.send_sms

    override fun initViews() {
        setupToolbar(toolbarTitleId) { presenter.onBackPressed() }
        // The fragment's class name serves as the tag for the captcha request.
        btnConfirm.setOnClickListener { presenter.onSendSmsClick(this::class.java.simpleName) }
        // Cancelling the captcha does nothing; a solved one returns to the presenter.
        captchaDialogDelegate.listen(this, CAPTCHA_KEY, {}) { presenter.onCaptchaResult(it) }
    }

    override fun onBackPressed(): Boolean {
        presenter.onBackPressed()
        return false
    }

    override fun showPhoneAndCountry(phone: String, dualPhoneCountry: DualPhoneCountry) {
        binding.phoneCode.text = dualPhoneCountry.phoneCode
        binding.phoneNumber.text = phone
        // The send button is enabled here, once the number to confirm is shown.
        btnConfirm.isEnabled = true
    }

    /**
     * Takes a string resource id, not text; once shown, the error line stays visible.
     */
    override fun showErrorMessage(message: Int) {
        binding.errorText.isVisible = true
        binding.errorText.setText(message)
    }

    override fun showCaptcha(userActionRequired: CaptchaResult.UserActionRequired) =
        captchaDialogDelegate.show(this, CAPTCHA_KEY, userActionRequired, getString(toolbarTitleId))

    override fun showAntiSpamText(visible: Boolean) {
        binding.antiSpamText.isVisible = visible
    }

    /**
     * The server's message is dropped, and the generic request error is shown instead.
     */
    override fun showExpiredTokenError(message: String) = showErrorMessage(StringResources.request_error)

    companion object {
        private const val AUTH_PHONE_CONFIRM = "AUTH_PHONE_CONFIRM"
        private const val NEUTRAL_STATE = "NEUTRAL_STATE"
        private const val TYPE = "TYPE"
        private const val CAPTCHA_KEY = "PHONE_CHANGE_CAPTCHA_KEY"

        // Creates a new fragment and stores the three values as its arguments.
        fun newInstance(authPhoneConfirm: Boolean, neutralState: NeutralState, type: Int): PhoneChangeFragment =
            PhoneChangeFragment().apply {
                this.authPhoneConfirm = authPhoneConfirm
                this.neutralState = neutralState
                this.type = type
            }
    }
}
