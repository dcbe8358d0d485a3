package org.melvorix.ui_common.router

import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow

/** Switches the bottom-bar tab; the main screen follows [observeCommands]. */
@Singleton
class NavBarRouter @Inject constructor(private val localCiceroneHolder: LocalCiceroneHolder) {

    private val commands = MutableSharedFlow<NavBarCommandState>(replay = 1, extraBufferCapacity = 8)

    fun observeCommands(): Flow<NavBarCommandState> = commands.asSharedFlow()

    fun currentTab(): NavBarScreenTypes? = commands.replayCache.lastOrNull()?.screenType

    fun select(screenType: NavBarScreenTypes) {
        commands.tryEmit(NavBarCommandState(screenType))
    }

    /** Shows the tab; with [newRootScreen] its stack goes back to the root screen. */
    fun replace(screenType: NavBarScreenTypes, newRootScreen: Boolean) {
        if (newRootScreen) {
            localCiceroneHolder.rootScreen(screenType.tag)?.let { getRouter(screenType).newRootScreen(it) }
        }
        commands.tryEmit(NavBarCommandState(screenType, newRootScreen))
    }

    /** Shows the tab, then runs [action] on its local router. */
    fun navigateToTab(screenType: NavBarScreenTypes, action: (Router) -> Unit = {}) {
        select(screenType)
        action(getRouter(screenType))
    }

    fun getRouter(screenType: NavBarScreenTypes): Router = localCiceroneHolder.getCicerone(screenType.tag).router
}
