/*
 * Builds the Dagger graph for one match's notification screen. The app supplies the dependencies,
 * the component factory binds the tab's router and the match parameters, and the graph then
 * injects the fragment. On each create call, the injected view model factory passes its
 * collaborators and the screen's SavedStateHandle into a new view model. The fragment extension
 * finds the factory the app registered, so it only works once the fragment is attached to its
 * activity.
 */
package org.melvorix.client1.new_arch.presentation.ui.game.di

import android.content.Context
import androidx.fragment.app.Fragment
import androidx.lifecycle.SavedStateHandle
import authentry.AuthScreenFacade
import com.melvorix.onexcore.utils.LogManager
import com.melvorix.onexuser.domain.managers.TokenRefresher
import coroutinedispatchers.AppDispatchers
import dagger.BindsInstance
import dagger.Component
import di.ComponentProvider
import gamesanalytics.GamesAnalytics
import id.ServiceGenerator
import javax.inject.Inject
import notificationsettings.SetAllEventsCheckedUseCase
import notificationsettings.SetCheckedItemsUseCase
import org.melvorix.analytics.domain.scope.NotificationAnalytics
import org.melvorix.client1.new_arch.presentation.ui.game.GameNotificationFragment
import org.melvorix.client1.new_arch.presentation.ui.game.GameNotificationViewModel
import org.melvorix.client1.new_arch.presentation.ui.game.entity.NotificationContainerScreenParams
import org.melvorix.feed.subscriptions.domain.usecases.GetGameSubscriptionSettingsUseCase
import org.melvorix.feed.subscriptions.domain.usecases.SetGameSubscriptionSettingsUseCase
import org.melvorix.feed.subscriptions.domain.usecases.UnsubscribeFromGameUseCase
import org.melvorix.ui_common.router.Router
import org.melvorix.ui_common.utils.ErrorHandler
import org.melvorix.ui_common.utils.internet.ConnectionObserver
import org.melvorix.ui_common.viewcomponents.lottie_empty_view.LottieConfigurator
import org.melvorix.ui_common.viewmodel.core.ViewModelFactory2
import pushsettings.PushNotificationSettingsFeature
import resourcemanager.ResourceManager
import systemnotifications.GetSystemNotificationsEnabledUseCase

/** What the game notification settings take from the app. */
interface GameNotificationDependencies {
    /**
     * Each of these comes from the app's graph, not from this component.
     */
    fun serviceGenerator(): ServiceGenerator
    fun tokenRefresher(): TokenRefresher
    fun context(): Context
    fun lottieConfigurator(): LottieConfigurator
    fun authScreenFacade(): AuthScreenFacade
}

/** One match's notification settings, for the [Router] of the tab it opens in. */
@Component(dependencies = [GameNotificationDependencies::class])
interface GameNotificationComponent {
    fun inject(fragment: GameNotificationFragment)

    @Component.Factory
    interface Factory {
        // The router and params are bound as instances, so every injection in this graph that asks
        // for either one gets exactly these objects.
        fun create(
            dependencies: GameNotificationDependencies,
            @BindsInstance router: Router,
            @BindsInstance params: NotificationContainerScreenParams,
        ): GameNotificationComponent
    }
}

/** Builds the screen's view model for its saved state. */
class GameNotificationViewModelFactory @Inject constructor(
    private val router: Router,
    private val setCheckedItemsUseCase: SetCheckedItemsUseCase,
    private val setAllEventsCheckedUseCase: SetAllEventsCheckedUseCase,
    private val params: NotificationContainerScreenParams,
    private val getGameSubscriptionSettingsUseCase: GetGameSubscriptionSettingsUseCase,
    private val setGameSubscriptionSettingsUseCase: SetGameSubscriptionSettingsUseCase,
    private val unsubscribeFromGameUseCase: UnsubscribeFromGameUseCase,
    private val getSystemNotificationsEnabledUseCase: GetSystemNotificationsEnabledUseCase,
    private val logManager: LogManager,
    private val pushNotificationSettingsFeature: PushNotificationSettingsFeature,
    private val gamesAnalytics: GamesAnalytics,
    private val notificationAnalytics: NotificationAnalytics,
    private val connectionObserver: ConnectionObserver,
    private val dispatchers: AppDispatchers,
    private val errorHandler: ErrorHandler,
    private val resourceManager: ResourceManager,
    private val authScreenFacade: AuthScreenFacade,
    private val lottieConfigurator: LottieConfigurator,
) : ViewModelFactory2<GameNotificationViewModel> {
    /**
     * Each call builds a new view model around the given SavedStateHandle. The other arguments are
     * the same objects on every call, given in the order the view model's constructor takes them.
     */
    override fun create(savedStateHandle: SavedStateHandle) = GameNotificationViewModel(
        savedStateHandle, router, setCheckedItemsUseCase, setAllEventsCheckedUseCase, params,
        getGameSubscriptionSettingsUseCase, setGameSubscriptionSettingsUseCase, unsubscribeFromGameUseCase,
        getSystemNotificationsEnabledUseCase, logManager, pushNotificationSettingsFeature, gamesAnalytics,
        notificationAnalytics, connectionObserver, dispatchers, errorHandler, resourceManager, authScreenFacade,
        lottieConfigurator,
    )
}

/** What the app registers under this class: builds the screen's component for its game. */
fun interface GameNotificationComponentFactory {
    /**
     * A fun interface, so the app can register it as a lambda from params to component.
     */
    fun create(params: NotificationContainerScreenParams): GameNotificationComponent
}

fun Fragment.gameNotificationComponent(params: NotificationContainerScreenParams): GameNotificationComponent {
    // Throws IllegalStateException in four cases: the application is not a ComponentProvider, it
    // has no entry for this class, the entry yields null, or the entry yields something that is
    // not this factory.
    val factory = (requireActivity().application as? ComponentProvider)?.dependencies?.get(GameNotificationComponentFactory::class.java)?.get()
        as? GameNotificationComponentFactory
        ?: throw IllegalStateException("Cannot create dependency ${GameNotificationComponentFactory::class.java}")
    return factory.create(params)
}
