/*
 * Picks the reaction to a game-notification error by its type, then prints and logs the throwable
 * through the view model after the chosen branch.
 */
package org.melvorix.client1.new_arch.presentation.ui.game

import com.melvorix.onexcore.data.model.ServerException
import com.melvorix.onexuser.domain.exceptions.UnauthorizedException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import org.melvorix.auth.api.presentation.AuthScreen
import org.melvorix.domain.betting.api.repositories.feed.subscriptions.exceptions.SubscriptionUnsupportedSportException

class HandleErrorStateAction(
    private val throwable: Throwable,
    private val viewModel: GameNotificationViewModel
) {
    /**
     * Branches are tried in order and the first type match wins. Timeouts and unknown hosts share
     * the offline path, and anything unlisted shows notifications disabled and leaves the screen.
     */
    suspend operator fun invoke() {
        when (throwable) {
            is SubscriptionUnsupportedSportException -> {
                viewModel.eventFlow.emit(GameNotificationViewModel.Event.NavigateBack)
                viewModel.router.exit()
            }
            is UnauthorizedException -> {
                // The current screen is closed first so the auth screen opens in its place.
                viewModel.router.exit()
                viewModel.router.navigateTo(viewModel.authScreenFacade.getAuthScreen(AuthScreen().getScreenName()))
            }
            is SocketTimeoutException, is UnknownHostException -> {
                viewModel.callShowDisableNetwork()
            }
            is ServerException -> {
                viewModel.isSelfExclusionError(throwable)
            }
            else -> {
                viewModel.eventFlow.emit(GameNotificationViewModel.Event.ShowNotificationsDisabled)
                viewModel.router.exit()
            }
        }
        throwable.printStackTrace()
        viewModel.logManager.log(throwable)
    }
}
