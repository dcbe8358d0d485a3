/*
 * Describes the registration-activation destination. It passes the registration details it
 * captured at construction straight into an ActivationRegistrationFragment, and it is flagged as
 * not needing authorization.
 */
package org.melvorix.client1.features.appactivity

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentFactory
import com.melvorix.onexuser.domain.models.TemporaryToken
import com.melvorix.security.sections.activation.reg.ActivationRegistrationFragment
import org.melvorix.ui_common.router.BaseAppScreen

class ActivationRegistrationScreen(
    private val token: TemporaryToken,
    private val phone: String,
    private val fullPhone: String,
    private val promoCode: String,
    private val registrationTypeId: Int,
    private val countryId: Long,
    private val countryName: String,
    private val currencyName: String,
    private val bonusName: String
) : BaseAppScreen() {
    override fun createFragment(factory: FragmentFactory): Fragment {
        // The fragment is built by a direct constructor call rather than a newInstance factory.
        // token.token becomes actionToken and token.guid becomes guid, while the other eight
        // fields keep their names. No value has a default, so every caller must supply all nine.
        return ActivationRegistrationFragment(
            actionToken = token.token,
            guid = token.guid,
            phone = phone,
            fullPhone = fullPhone,
            promoCode = promoCode,
            registrationTypeId = registrationTypeId,
            countryId = countryId,
            countryName = countryName,
            currencyName = currencyName,
            bonusName = bonusName
        )
    }

    override fun needAuth(): Boolean = false
}
