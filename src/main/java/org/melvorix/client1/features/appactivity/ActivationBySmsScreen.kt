/*
 * Describes the destination for activation by SMS. It collects token, phone, timing and two-factor
 * values and forwards them to ActivationBySmsFragment.newInstance. It is flagged as not needing
 * authorization, so it can open during login or registration flows.
 */
package org.melvorix.client1.features.appactivity

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentFactory
import com.melvorix.onexuser.data.models.NeutralState
import com.melvorix.onexuser.domain.models.TemporaryToken
import com.melvorix.onexuser.presentation.NavigationEnum
import com.melvorix.security.sections.activation.sms.ActivationBySmsFragment
import org.melvorix.ui_common.router.BaseAppScreen

/**
 * All thirteen arguments have defaults, so a bare ActivationBySmsScreen() is valid. It then
 * carries an empty token, NeutralState.NONE, empty strings, 0 for type and time, false for
 * isSecondStep, -1L for countryId and NavigationEnum.UNKNOWN.
 */
class ActivationBySmsScreen(
    private val token: TemporaryToken = TemporaryToken.empty(),
    private val neutralState: NeutralState = NeutralState.NONE,
    private val phone: String = "",
    private val fullPhone: String = "",
    private val newPhoneFormatted: String = "",
    private val type: Int = 0,
    private val time: Int = 0,
    private val twoFaHashCode: String = "",
    private val newPhone: String = "",
    private val isSecondStep: Boolean = false,
    private val countryId: Long = -1L,
    private val navigatedFrom: NavigationEnum = NavigationEnum.UNKNOWN,
    private val newPass: String = "",
) : BaseAppScreen() {
    override fun createFragment(factory: FragmentFactory): Fragment {
        // The names change on the way through. token is split into token and guid, time becomes
        // timeLeft, and navigatedFrom becomes navigation. Any renamed parameter on the fragment
        // side must be updated here too.
        return ActivationBySmsFragment.newInstance(
            token = token.token,
            guid = token.guid,
            neutralState = neutralState,
            type = type,
            phone = phone,
            fullPhone = fullPhone,
            newPhoneFormatted = newPhoneFormatted,
            timeLeft = time,
            twoFaHashCode = twoFaHashCode,
            newPhone = newPhone,
            isSecondStep = isSecondStep,
            countryId = countryId,
            navigation = navigatedFrom,
            newPass = newPass
        )
    }

    override fun needAuth(): Boolean = false
}
