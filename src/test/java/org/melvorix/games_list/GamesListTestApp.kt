/*
 * Provides a small application for the games-list tests. It holds one OneXRouter, a token holder,
 * a service generator and repositories, and exposes them through a single dependencies object that
 * features read through ComponentProvider. open starts a themed activity, attaches a Cicerone
 * navigator for the router to that activity's content container and adds the first fragment; shown
 * reports what is currently in that container. waitUntil drives the main looper in small steps
 * until a condition holds, or fails the test after 20 seconds.
 */
package org.melvorix.games_list

import android.app.Application
import android.os.Looper
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import app.games.router.OneXGameScreens
import com.github.terrakok.cicerone.Cicerone
import com.github.terrakok.cicerone.androidx.AppNavigator
import com.melvorix.onexuser.domain.managers.TokenRefresher
import dependencies.DailyQuestDependencies
import dependencies.PopularOneXGamesDependencies
import di.ComponentProvider
import id.ServiceGenerator
import java.time.Duration
import java.util.Optional
import org.junit.Assert.fail
import org.melvorix.core.data.BalanceRepository
import org.melvorix.core.di.dependencies.OneXGamesPromoDependencies
import org.melvorix.core.di.dependencies.PopularClassicOneXGamesDependencies
import org.melvorix.core.domain.GamesInteractor
import org.melvorix.games_list.di.OneXGamesListDependencies
import org.melvorix.games_list.domain.OneXGamesFilterRepository
import org.melvorix.ui_common.ThemedActivity
import org.melvorix.ui_common.router.OneXRouter
import org.melvorix.ui_common.snackbar.SnackbarManager
import org.melvorix.ui_common.viewcomponents.lottie_empty_view.LottieConfiguratorImpl
import org.melvorix.uikit.components.dialog.DialogLauncher
import org.robolectric.Shadows.shadowOf
import xb.CommonConfig
import requestparams.RequestParamsDataSource

/** The app as the games lists see it: the games server's stand-in, a user (or a guest), one router. */
class GamesListTestApp : Application(), ComponentProvider {
    /**
     * The same router is handed out by the dependencies and driven by the navigator set in open,
     * so router commands from screens change what shown returns.
     */
    val router = OneXRouter()
    /**
     * Each application instance starts with its own token based on nanoTime, so every test begins
     * signed in.
     */
    val tokenRefresher = TokenRefresher().apply { token = "player-${System.nanoTime()}" }
    val serviceGenerator = ServiceGenerator()
    private val balanceRepository = BalanceRepository(serviceGenerator, tokenRefresher)
    private val interactor = GamesInteractor(balanceRepository)
    private val filterRepository = OneXGamesFilterRepository()
    /**
     * A single object implements all five dependency interfaces, so every feature that casts
     * dependencies() to one of them gets the same shared instances.
     */
    private val deps = object : OneXGamesListDependencies, DailyQuestDependencies, OneXGamesPromoDependencies,
        PopularOneXGamesDependencies, PopularClassicOneXGamesDependencies {
        override fun gamesInteractor() = interactor
        override fun balanceRepository() = balanceRepository
        override fun serviceGenerator() = serviceGenerator
        override fun tokenRefresher() = tokenRefresher
        // The snackbar manager and dialog launcher are created anew on every call, unlike the
        // other dependencies.
        override fun snackbarManager() = SnackbarManager()
        override fun dialogLauncher() = DialogLauncher()
        override fun requestParamsDataSource() = RequestParamsDataSource { CommonConfig(1, "US", 0) }
        override fun router() = router
        override fun lottieConfigurator() = LottieConfiguratorImpl { CommonConfig(1, "US", 0) }
        override fun oneXGamesFilterRepository() = filterRepository
        override fun oneXGameScreens() = OneXGameScreens(Optional.empty())
    }

    /**
     * No component factories are registered; features get everything through dependencies().
     */
    override fun componentFactories(): Map<Class<*>, javax.inject.Provider<*>> = emptyMap()
    override fun dependencies(): Any = deps

    /**
     * Set by open; shown throws if open has not been called.
     */
    private lateinit var activity: FragmentActivity

    /** A host whose screens the router opens, showing [fragment] first. */
    fun <F : Fragment> open(fragment: F): F {
        activity = ThemedActivity.start()
        // The navigator is set before the first fragment is added, so router commands issued while
        // that fragment starts already have a navigator.
        Cicerone.create(router).getNavigatorHolder().setNavigator(AppNavigator(activity, android.R.id.content))
        // commitNow adds the fragment synchronously, so its view exists when open returns.
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        return fragment
    }

    /** The screen on top. */
    fun shown(): Fragment? = activity.supportFragmentManager.findFragmentById(android.R.id.content)
}

/**
 * Gives up after 20 seconds of wall-clock time. Each pass advances the main looper by 50 ms and
 * checks the condition, then sleeps 10 ms so work on other threads can progress.
 */
fun waitUntil(what: String, condition: () -> Boolean) {
    val end = System.currentTimeMillis() + 20_000
    while (System.currentTimeMillis() < end) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        if (condition()) return
        Thread.sleep(10)
    }
    fail("timed out waiting for $what")
}
