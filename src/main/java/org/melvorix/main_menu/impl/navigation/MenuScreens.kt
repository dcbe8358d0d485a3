package org.melvorix.main_menu.impl.navigation

import com.github.terrakok.cicerone.Screen
import com.melvorix.onexcore.configs.MenuItemModel
import com.melvorix.settings.impl.presentation.MainSettingsScreen
import javax.inject.Inject
import org.melvorix.authorization.impl.login.ui.LoginScreen
import org.melvorix.registration.api.presentation.RegistrationScreen

/**
 * The screens the menu opens. An entry whose screen is not part of the app yet opens nothing
 * (null); entries join here as their screens come in.
 */
class MenuScreens @Inject constructor() {
    fun screen(item: MenuItemModel): Screen? = when (item) {
        else -> null
    }

    fun login(): Screen = LoginScreen()

    fun registration(): Screen = RegistrationScreen()

    fun settings(): Screen = MainSettingsScreen()

    /** Payments, messages and the profile screen are not part of the app yet. */
    fun topUp(): Screen? = null

    fun messages(): Screen? = null

    fun profile(): Screen? = null
}
