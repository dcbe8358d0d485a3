package org.melvorix.games_list.di

import app.games.router.OneXGameScreens
import org.melvorix.core.di.GamesCoreDependencies
import org.melvorix.ui_common.router.OneXRouter
import org.melvorix.ui_common.viewcomponents.lottie_empty_view.LottieConfigurator

/** What every screen of the games section gets from the app: the games core, the router, game screens, empty states. */
interface OneXGamesSectionDependencies : GamesCoreDependencies {
    fun router(): OneXRouter
    fun lottieConfigurator(): LottieConfigurator
    fun oneXGameScreens(): OneXGameScreens
}
