package org.melvorix.ui_common.router

/** A screen that may cover the whole window (the bottom bar is hidden for it). */
abstract class FragmentScreen : AppScreen() {
    open val isFullscreen: Boolean get() = false
}
