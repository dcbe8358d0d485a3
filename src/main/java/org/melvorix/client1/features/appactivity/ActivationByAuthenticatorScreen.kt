/*
 * Describes the destination for activation through the authenticator, turning its stored values
 * into an ActivationByAuthenticatorFragment. It is flagged as not needing authorization, so it can
 * be shown before the user is logged in.
 */
package org.melvorix.client1.features.appactivity

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentFactory
import com.melvorix.onexuser.data.models.NeutralState
import com.melvorix.onexuser.domain.models.TemporaryToken
import com.melvorix.onexuser.presentation.NavigationEnum
import com.melvorix.security.sections.activation.authenticator.ActivationByAuthenticatorFragment
import org.melvorix.ui_common.router.BaseAppScreen

/**
 * Every argument has a default, so callers pass only what they have. The defaults are an empty
 * temporary token, NeutralState.NONE, empty phone and password strings, type 0 and
 * NavigationEnum.UNKNOWN.
 */
class ActivationByAuthenticatorScreen(
    private val temporaryToken: TemporaryToken = TemporaryToken.empty(),
    private val neutralState: NeutralState = NeutralState.NONE,
    private val phone: String = "",
    private val type: Int = 0,
    private val navigatedFrom: NavigationEnum = NavigationEnum.UNKNOWN,
    private val newPass: String = "",
) : BaseAppScreen() {
    override fun createFragment(factory: FragmentFactory): Fragment {
        // The TemporaryToken is split into its token and guid parts, and the field named type
        // reaches the fragment as cashType.
        return ActivationByAuthenticatorFragment.newInstance(
            token = temporaryToken.token,
            guid = temporaryToken.guid,
            neutralState = neutralState,
            cashType = type,
            phone = phone,
            navigation = navigatedFrom,
            newPass = newPass
        )
    }

    override fun needAuth(): Boolean = false
}
