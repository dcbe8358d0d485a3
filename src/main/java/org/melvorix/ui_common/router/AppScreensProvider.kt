package org.melvorix.ui_common.router

import com.github.terrakok.cicerone.Screen

/** Screens the feature modules ask the app for. */
interface AppScreensProvider {
    /** The main screen (bottom bar and its tabs), opened when the start is done. */
    fun mainScreen(): Screen

    /** The registration form, offering the ways to register of [registrationTypeIds] (none = all). */
    fun getRegistrationScreen(registrationTypeIds: List<Int>): Screen
}
