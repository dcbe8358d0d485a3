package ui2

import com.github.terrakok.cicerone.Screen

/** The user's personal-data screen; null while that screen is not part of the app. */
fun interface PersonalScreenFactory {
    fun getPersonalScreen(fromMenu: Boolean): Screen?
}
