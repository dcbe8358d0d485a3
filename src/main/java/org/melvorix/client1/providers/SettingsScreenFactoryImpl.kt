package org.melvorix.client1.providers

import com.github.terrakok.cicerone.Screen
import com.melvorix.settings.impl.presentation.MainSettingsScreen
import javax.inject.Inject
import settings.SettingsScreenFactory

/** The settings screen's fragment is tagged with its class name, and so is the list inside it. */
class SettingsScreenFactoryImpl @Inject constructor() : SettingsScreenFactory {
    override val tag: String = "com.melvorix.settings.impl.presentation.MainSettingsFragment"

    override fun getNestedScreenTag(): String = "com.melvorix.settings.impl.presentation.SettingsFragment"

    /** The settings screen opens the same way from the menu and from elsewhere. */
    override fun createScreen(fromMenu: Boolean): Screen = MainSettingsScreen()
}
