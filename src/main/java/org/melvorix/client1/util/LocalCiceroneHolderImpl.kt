/*
 * Keeps a Cicerone per tab tag, created on first request and then reused. It looks up each tab's
 * root screen by its tag and decides which screen actually opens.
 */
package org.melvorix.client1.util

import authfacade.AuthScreenFacade
import com.github.terrakok.cicerone.Cicerone
import com.github.terrakok.cicerone.Screen
import com.melvorix.onexuser.domain.user.UserInteractor
import java.util.concurrent.ConcurrentHashMap
import org.melvorix.client1.util.navigation.NavBarScreenFactory
import org.melvorix.ui_common.router.BaseAppScreen
import org.melvorix.ui_common.router.LocalCiceroneHolder
import org.melvorix.ui_common.router.NavBarScreenTypes
import org.melvorix.ui_common.router.OneXRouter

/** One router per bottom tab; a guest asking for a screen only users may see gets the sign-in screen. */
class LocalCiceroneHolderImpl(
    private val userInteractor: UserInteractor,
    private val navBarScreenFactory: NavBarScreenFactory,
    private val authScreenFacade: AuthScreenFacade,
) : LocalCiceroneHolder {

    private val cicerones = ConcurrentHashMap<String, Cicerone<OneXRouter>>()

    /**
     * If two threads ask for a new tag at once, both may build a Cicerone, but both get back the
     * one stored first.
     */
    override fun getCicerone(tag: String): Cicerone<OneXRouter> =
        cicerones.getOrPut(tag) { Cicerone.create(OneXRouter()) }

    /**
     * Returns null for a tab with no root screen.
     */
    override fun rootScreen(tag: String): Screen? = navBarScreenFactory.rootScreen(NavBarScreenTypes.fromTag(tag))

    override fun screenToOpen(screen: Screen): Screen =
        if (screen is BaseAppScreen && screen.needAuth() && !userInteractor.isAuthorized()) {
            authScreenFacade.getAuthScreen(screen.screenKey)
        } else {
            screen
        }
}
