package settings

import com.github.terrakok.cicerone.Screen

/** The settings screen, its fragment tag and the tag of the screen nested in it. */
interface SettingsScreenFactory {
    val tag: String
    fun getNestedScreenTag(): String

    fun createScreen(fromMenu: Boolean): Screen
}
