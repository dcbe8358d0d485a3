package org.melvorix.ui_common.router

import com.github.terrakok.cicerone.Cicerone
import com.github.terrakok.cicerone.Screen

/** One Cicerone per bottom tab, kept for the app's life. */
interface LocalCiceroneHolder {
    fun getCicerone(tag: String): Cicerone<OneXRouter>

    /** The screen a tab starts with, or null while the tab has none. */
    fun rootScreen(tag: String): Screen?

    /** The screen to open in place of [screen] (a sign-in screen for a guest on a needAuth screen). */
    fun screenToOpen(screen: Screen): Screen = screen
}
