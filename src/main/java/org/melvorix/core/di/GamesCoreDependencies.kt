/*
 * Lists what the app must provide before ChoiceGameComponent or GamesCoreComponent can be built.
 */
package org.melvorix.core.di

import com.melvorix.onexuser.domain.managers.TokenRefresher
import id.ServiceGenerator
import org.melvorix.core.data.BalanceRepository
import org.melvorix.core.domain.GamesInteractor
import org.melvorix.ui_common.snackbar.SnackbarManager
import org.melvorix.uikit.components.dialog.DialogLauncher
import requestparams.RequestParamsDataSource

/** What the app gives the games core and every game. */
interface GamesCoreDependencies {
    /**
     * The shared singleton holding the command bus and chosen account, so every component built on
     * these dependencies sees the same state.
     */
    fun gamesInteractor(): GamesInteractor
    fun balanceRepository(): BalanceRepository
    fun serviceGenerator(): ServiceGenerator
    fun tokenRefresher(): TokenRefresher
    fun snackbarManager(): SnackbarManager
    fun dialogLauncher(): DialogLauncher
    fun requestParamsDataSource(): RequestParamsDataSource
}
