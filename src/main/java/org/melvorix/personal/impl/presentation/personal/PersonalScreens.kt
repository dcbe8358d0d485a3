package org.melvorix.personal.impl.presentation.personal

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentFactory
import com.github.terrakok.cicerone.Screen
import com.melvorix.security.impl.presentation.email.bind.BindEmailScreen
import com.melvorix.security.impl.presentation.password.change.input_password.PasswordChangeScreen
import com.melvorix.security.impl.presentation.phone.change.ChangePhoneNumberScreen
import com.melvorix.security.impl.presentation.phone.confirm.send.SendConfirmationSMSScreen
import javax.inject.Inject
import org.melvorix.personal.impl.presentation.edit.ProfileEditFragment
import org.melvorix.personal.impl.presentation.edit.recycler.RecyclerProfileEditFragment
import org.melvorix.responsible_game.impl.presentation.limits.BetLimitScreen
import org.melvorix.security.api.presentation.models.BindEmailType
import org.melvorix.security.api.presentation.models.ChangePhoneNumberType
import org.melvorix.security.api.presentation.models.SendConfirmationSMSType
import org.melvorix.security.api.presentation.phone.confirm.CheckSmsCodeOperation
import org.melvorix.ui_common.router.AppScreen

/** The personal-data screen. */
class PersonalDataScreen : AppScreen() {
    override fun createFragment(factory: FragmentFactory): Fragment = PersonalDataFragment.newInstance()
}

/** The profile edit screen (the personal-data screen's profile row). */
class ProfileEditScreen : AppScreen() {
    override fun createFragment(factory: FragmentFactory): Fragment = RecyclerProfileEditFragment()
}

/** The profile edit form (one view per field), the same rules as [ProfileEditScreen]; reached through the router. */
class ProfileEditFormScreen : AppScreen() {
    override fun createFragment(factory: FragmentFactory): Fragment = ProfileEditFragment()
}

/**
 * The screens the personal-data rows open. A row whose screen is not part of the app yet opens
 * nothing (null).
 */
class PersonalScreens @Inject constructor() {
    fun changePassword(): Screen? = PasswordChangeScreen()

    fun changeLogin(): Screen? = null

    fun profileEdit(): Screen = ProfileEditScreen()

    fun responsibleGame(): Screen? = BetLimitScreen()

    fun bindEmail(): Screen = BindEmailScreen(BindEmailType.BIND)

    fun rebindEmail(): Screen = BindEmailScreen(BindEmailType.REBIND)

    fun bindPhone(): Screen = ChangePhoneNumberScreen(ChangePhoneNumberType.BIND)

    fun changePhone(): Screen = ChangePhoneNumberScreen(ChangePhoneNumberType.CHANGE)

    fun activatePhone(phone: String): Screen =
        SendConfirmationSMSScreen(SendConfirmationSMSType(phone, CheckSmsCodeOperation.BIND_PHONE))
}
