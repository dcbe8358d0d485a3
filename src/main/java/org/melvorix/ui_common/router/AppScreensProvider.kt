package org.melvorix.ui_common.router

import com.github.terrakok.cicerone.Screen

/** Screens the feature modules ask the app for. */
interface AppScreensProvider {
    /** The registration form, offering the ways to register of [registrationTypeIds] (none = all). */
    fun getRegistrationScreen(registrationTypeIds: List<Int>): Screen
}
