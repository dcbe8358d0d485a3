package org.melvorix.ui_common.router

/** A tab to show; [newRootScreen] when its stack was reset to the root screen. */
data class NavBarCommandState(val screenType: NavBarScreenTypes, val newRootScreen: Boolean = false)
