/*
 * Lists the app-level objects MainMenuComponent may inject; each method is a provision the
 * component reads from the instance handed to its factory.
 */
package org.melvorix.main_menu.impl.di

import android.content.Context
import app.games.router.OneXGameScreens
import authfacade.AuthScreenFacade
import casino.CasinoScreenProvider
import com.melvorix.onexuser.domain.balance.usecase.UpdateUserBalancesUseCase
import com.melvorix.onexuser.domain.managers.TokenRefresher
import com.melvorix.onexuser.domain.usecases.GetProfileWithoutRetryUseCase
import id.ServiceGenerator
import sessiontimer.SessionTimerRepository

/** What the menu tab's screens take from the app. */
interface MainMenuDependencies {
    fun context(): Context

    fun serviceGenerator(): ServiceGenerator

    /**
     * Supplies the token for the menu request and decides whether the games screens open as signed
     * in.
     */
    fun tokenRefresher(): TokenRefresher

    fun updateUserBalancesUseCase(): UpdateUserBalancesUseCase

    fun getProfileWithoutRetryUseCase(): GetProfileWithoutRetryUseCase

    fun sessionTimerRepository(): SessionTimerRepository

    fun authScreenFacade(): AuthScreenFacade

    fun casinoScreenProvider(): CasinoScreenProvider

    fun oneXGameScreens(): OneXGameScreens
}
