/*
 * Declares the security area's screens as AppScreen subclasses that build their fragments, plus a
 * factory object the security view model navigates with. Each factory method fixes the arguments a
 * flow needs, such as the bind or change mode or the operation the SMS check will run, so callers
 * pass only what varies.
 */
package com.melvorix.security.impl.presentation.screen

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentFactory
import com.github.terrakok.cicerone.Screen
import com.melvorix.security.impl.presentation.email.bind.BindEmailScreen
import com.melvorix.security.impl.presentation.otp_authenticator.RemoveTwoFactoryAuthenticationFragment
import com.melvorix.security.impl.presentation.otp_authenticator.TwoFactorAuthenticationFragment
import com.melvorix.security.impl.presentation.phone.change.ChangePhoneNumberScreen
import com.melvorix.security.impl.presentation.phone.confirm.send.SendConfirmationSMSScreen
import com.melvorix.security.impl.presentation.secret_question.RedesignedSecretQuestionFragment
import org.melvorix.security.api.presentation.models.BindEmailType
import org.melvorix.security.api.presentation.models.ChangePhoneNumberType
import org.melvorix.security.api.presentation.models.SendConfirmationSMSType
import org.melvorix.security.api.presentation.phone.confirm.CheckSmsCodeOperation
import org.melvorix.ui_common.router.AppScreen

/** The security settings screen. */
class SecurityScreen : AppScreen() {
    override fun createFragment(factory: FragmentFactory): Fragment = SecurityFragment.newInstance()
}

/** The secret question form. */
class SecretQuestionScreen : AppScreen() {
    override fun createFragment(factory: FragmentFactory): Fragment = RedesignedSecretQuestionFragment.newInstance()
}

/** Switching 2FA on; the result goes to the activity's fragment manager under [resultKey]. */
class TwoFactorAuthenticationScreen(private val resultKey: String) : AppScreen() {
    override fun createFragment(factory: FragmentFactory): Fragment = TwoFactorAuthenticationFragment.newInstance(resultKey)
}

/** Switching 2FA off. */
class RemoveTwoFactorAuthenticationScreen : AppScreen() {
    override fun createFragment(factory: FragmentFactory): Fragment = RemoveTwoFactoryAuthenticationFragment.newInstance()
}

/** The screens the security settings open, one per protection. */
internal object SecurityScreens {
    /**
     * The view model passes REBIND when the email is confirmed and BIND from the activate-email
     * dialog.
     */
    fun bindEmail(type: BindEmailType): Screen = BindEmailScreen(type)

    /**
     * The change and bind flows share one screen; the type passed in decides which one runs.
     */
    fun changePhone(): Screen = ChangePhoneNumberScreen(ChangePhoneNumberType.CHANGE)

    fun bindPhone(): Screen = ChangePhoneNumberScreen(ChangePhoneNumberType.BIND)

    /**
     * The phone is the number the SMS goes to, and BIND_PHONE is the operation the code check
     * screen receives once the SMS is sent.
     */
    fun activatePhone(phone: String): Screen =
        SendConfirmationSMSScreen(SendConfirmationSMSType(phone, CheckSmsCodeOperation.BIND_PHONE))

    fun secretQuestion(): Screen = SecretQuestionScreen()

    /**
     * resultKey must match the key the caller reads the result with; the view model passes
     * RESET_HASH_SECRET_KEY.
     */
    fun twoFactor(resultKey: String): Screen = TwoFactorAuthenticationScreen(resultKey)

    fun removeTwoFactor(): Screen = RemoveTwoFactorAuthenticationScreen()
}
