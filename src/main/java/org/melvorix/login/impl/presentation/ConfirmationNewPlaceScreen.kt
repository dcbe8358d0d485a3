package org.melvorix.login.impl.presentation

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentFactory
import com.melvorix.onexuser.domain.models.TemporaryToken
import org.melvorix.login.impl.presentation.models.ConfirmationNewPlaceScreenType
import org.melvorix.ui_common.router.AppScreen

/** The confirmation of the sign-in the server holds under [token] (from a new place). */
class ConfirmationNewPlaceScreen(private val token: String, private val guid: String = "") : AppScreen() {
    override fun createFragment(factory: FragmentFactory): Fragment =
        ConfirmationNewPlaceFragment.newInstance(ConfirmationNewPlaceScreenType(TemporaryToken(token, guid)))
}
