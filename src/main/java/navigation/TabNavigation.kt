package navigation

import org.melvorix.ui_common.router.NavBarScreenTypes

/** A tab's screen that leaves the app on a double back press. */
interface ExitableScreen {
    fun canExitOnBack(): Boolean
}

/** A screen that says which bottom tab it belongs to. */
interface MainTabProvider {
    fun getMainTab(): NavBarScreenTypes
}

/** A tab's screen that handles a tap on a bottom-bar item itself (true: handled). */
interface NavBarScreenHandler {
    fun handleNavBarScreen(screen: NavBarScreenTypes): Boolean
}

/** A tab's screen told when the user comes back to its tab. */
interface TabReturnListener {
    fun onReturnToTab()
}
