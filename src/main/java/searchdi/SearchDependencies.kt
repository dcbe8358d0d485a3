/*
 * Lists the ten objects a search component may take from the app graph. A component depending on
 * this interface can provision only these types, so a new search dependency must be added here. It
 * must also be provided by AppComponent, which SearchFactoriesModule passes as these dependencies.
 */
package searchdi

import android.content.Context
import app.games.router.OneXGameScreens
import authfacade.AuthScreenFacade
import com.melvorix.onexuser.domain.managers.TokenRefresher
import id.ServiceGenerator
import org.melvorix.core.domain.GamesInteractor
import org.melvorix.uikit.components.dialog.DialogLauncher
import org.melvorix.ui_common.router.OneXRouter
import org.melvorix.ui_common.snackbar.SnackbarManager
import org.melvorix.ui_common.viewcomponents.lottie_empty_view.LottieConfigurator

/** What the search screens take from the app. */
interface SearchDependencies {
    fun serviceGenerator(): ServiceGenerator

    fun snackbarManager(): SnackbarManager

    fun lottieConfigurator(): LottieConfigurator

    fun router(): OneXRouter

    fun tokenRefresher(): TokenRefresher

    fun context(): Context

    fun gamesInteractor(): GamesInteractor

    fun dialogLauncher(): DialogLauncher

    fun authScreenFacade(): AuthScreenFacade

    fun oneXGameScreens(): OneXGameScreens
}
