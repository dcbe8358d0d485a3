/*
 * Lists the services the casino component takes from the app. The component can use only these
 * provision methods from the outside graph.
 */
package org.melvorix.casino.casino_core.di

import android.content.Context
import authfacade.AuthScreenFacade
import com.melvorix.onexuser.domain.managers.TokenRefresher
import id.ServiceGenerator
import org.melvorix.core.domain.GamesInteractor
import org.melvorix.ui_common.router.NavBarRouter
import org.melvorix.ui_common.snackbar.SnackbarManager
import org.melvorix.ui_common.viewcomponents.lottie_empty_view.LottieConfigurator
import org.melvorix.uikit.components.dialog.DialogLauncher

/** What the casino screens take from the app. */
interface CasinoDependencies {
    fun serviceGenerator(): ServiceGenerator

    /**
     * Its token is empty for a guest, and casino code checks it before calling endpoints that need
     * a login.
     */
    fun tokenRefresher(): TokenRefresher

    fun context(): Context

    fun gamesInteractor(): GamesInteractor

    fun snackbarManager(): SnackbarManager

    fun dialogLauncher(): DialogLauncher

    fun lottieConfigurator(): LottieConfigurator

    fun authScreenFacade(): AuthScreenFacade

    /**
     * Gives each tab's router. CasinoFactoriesModule picks the current tab, or Menu when there is
     * none, to get the component's Router.
     */
    fun navBarRouter(): NavBarRouter
}
