package org.melvorix.password.impl.presentation.empty.redesign

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentFactory
import com.melvorix.onexuser.domain.models.TemporaryToken
import com.melvorix.onexuser.presentation.NavigationEnum
import org.melvorix.password.api.model.RestoreType
import org.melvorix.password.impl.presentation.empty.EmptyAccountsFragment
import org.melvorix.ui_common.router.AppScreen

/** The account a confirmed restore sets the password of, among those found for the address (the fullest of the account screens). */
class AccountChoiceScreen(
    private val token: TemporaryToken,
    private val type: RestoreType,
    private val accounts: LongArray,
    private val navigation: NavigationEnum = NavigationEnum.UNKNOWN,
) : AppScreen() {
    override fun createFragment(factory: FragmentFactory): Fragment =
        EmptyAccountsFragment.newInstance(token.token, token.guid, type, accounts, navigation)
}
