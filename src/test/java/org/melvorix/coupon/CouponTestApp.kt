/*
 * Builds the coupon feature without the full app. An Application creates one set of shared objects
 * (router, token, repositories and tab routers) and hands them to the coupon's component factories
 * through ComponentProvider. Tests call open to place a screen inside a TabHost whose container
 * the Cicerone navigator drives. addEvent, event and money then reach the server through the same
 * repositories the screens use. waitUntil and settle pump Robolectric's main looper in 50 ms steps
 * with short real sleeps, because answers arrive on other threads. The companion finds this app
 * through RuntimeEnvironment, so tests must run with CouponTestApp as their application.
 */
package org.melvorix.coupon

import android.app.Application
import android.content.Context
import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentContainerView
import com.github.terrakok.cicerone.Cicerone
import com.github.terrakok.cicerone.Screen
import com.github.terrakok.cicerone.androidx.AppNavigator
import com.melvorix.onexuser.domain.managers.TokenRefresher
import di.ComponentProvider
import id.ServiceGenerator
import injection.RouterProvider
import java.time.Duration
import javax.inject.Provider
import kotlinx.coroutines.runBlocking
import org.melvorix.betting.core.coupon.data.CouponRepository
import org.melvorix.betting.core.coupon.models.SimpleBetZip
import org.melvorix.betting.core.coupon.models.SingleBetGame
import org.melvorix.core.data.BalanceRepository
import org.melvorix.coupon.coupon.presentation.CouponVPFragment
import org.melvorix.coupon.impl.coupon.presentation.CouponFragment
import org.melvorix.coupon.impl.di.CouponComponentFactories
import org.melvorix.coupon.impl.di.CouponDependencies
import org.melvorix.registration.api.presentation.RegistrationScreen
import org.melvorix.ui_common.ThemedActivity
import org.melvorix.uikit.components.snackbar.SnackbarView
import org.melvorix.ui_common.router.AppScreensProvider
import org.melvorix.ui_common.router.LocalCiceroneHolder
import org.melvorix.ui_common.router.NavBarRouter
import org.melvorix.ui_common.router.OneXRouter
import org.melvorix.ui_common.router.Router
import org.robolectric.Shadows.shadowOf
import stubs.StandInServer

/** Serves the coupon's screens their graph; each test app is a new signed-in user (token) of the stand-in. */
class CouponTestApp : Application(), ComponentProvider {

    /**
     * The one router that deps and every TabHost hand out, so the screens and the navigator set in
     * open use the same instance.
     */
    val cicerone: Cicerone<OneXRouter> = Cicerone.create(OneXRouter())
    /**
     * The token embeds nanoTime, so each app instance gets a different one.
     */
    val tokenRefresher = TokenRefresher().apply { token = "coupon-user-${System.nanoTime()}" }
    private val serviceGenerator = ServiceGenerator()
    val couponRepository = CouponRepository(serviceGenerator, tokenRefresher)
    val balanceRepository = BalanceRepository(serviceGenerator, tokenRefresher)
    /**
     * One Cicerone per tag, created on first request and reused after that.
     */
    private val tabs = HashMap<String, Cicerone<OneXRouter>>()
    val navBarRouter = NavBarRouter(object : LocalCiceroneHolder {
        override fun getCicerone(tag: String) = tabs.getOrPut(tag) { Cicerone.create(OneXRouter()) }
        // No tab has a root screen.
        override fun rootScreen(tag: String): Screen? = null
    })

    /**
     * Each method returns the fields above, so the screens built from this graph share the app's
     * repositories, token and routers.
     */
    private val deps = object : CouponDependencies {
        override fun context(): Context = this@CouponTestApp
        override fun couponRepository() = couponRepository
        override fun balanceRepository() = balanceRepository
        override fun serviceGenerator() = serviceGenerator
        override fun tokenRefresher() = tokenRefresher
        override fun navBarRouter() = navBarRouter
        override fun appScreensProvider() = object : AppScreensProvider {
            override fun getRegistrationScreen(registrationTypeIds: List<Int>) = RegistrationScreen(registrationTypeIds)
            override fun mainScreen() = org.melvorix.client1.features.main.MainScreen()
        }
        override fun router() = cicerone.router
    }

    /**
     * Wraps each factory in a Provider that returns that same factory object on every get.
     */
    override fun componentFactories(): Map<Class<*>, Provider<*>> =
        CouponComponentFactories.of(deps).mapValues { (_, factory) -> Provider { factory } }

    override fun dependencies(): Any = deps

    /** The tab container the screens are shown in: it hands them the app's router. */
    class TabHost : Fragment(), RouterProvider {
        override fun onCreateView(inflater: android.view.LayoutInflater, container: android.view.ViewGroup?, state: android.os.Bundle?) =
            FragmentContainerView(inflater.context).apply { id = CONTAINER }

        /**
         * Read from the activity's application on each call, which requires CouponTestApp to be
         * the application.
         */
        override fun getRouter(): Router = (requireActivity().application as CouponTestApp).cicerone.router
    }

    companion object {
        /**
         * The id given to TabHost's container view; open adds the root screen and sets the
         * navigator on this same id.
         */
        const val CONTAINER = 0x7f0c0ffe

        /**
         * The cast fails if the test runs under a different application class.
         */
        val app: CouponTestApp get() = org.robolectric.RuntimeEnvironment.getApplication() as CouponTestApp

        /** A started tab whose router shows screens in it; [root] is its first screen. */
        fun <F : Fragment> open(root: F): F {
            StandInServer.start()
            val activity = ThemedActivity.start()
            val tab = TabHost()
            // commitNow creates TabHost's view, and with it the container, before the root is
            // added into that container.
            activity.supportFragmentManager.beginTransaction().add(android.R.id.content, tab).commitNow()
            tab.childFragmentManager.beginTransaction().add(CONTAINER, root).commitNow()
            // The navigator works on the tab's child fragment manager and CONTAINER, so router
            // commands change screens inside the tab.
            app.cicerone.getNavigatorHolder().setNavigator(AppNavigator(activity, CONTAINER, tab.childFragmentManager))
            return root
        }

        /** Adds the outcome [betId] of the line's event [gameId] to the user's coupon, as a bet tap does. */
        fun addEvent(gameId: Long, betId: Long = 1) = runBlocking {
            StandInServer.start()
            // Loads the line and takes the pair whose game id matches; first throws if the game or
            // the bet is not found.
            val (game, bets) = app.couponRepository.line().first { it.first.id == gameId }
            app.couponRepository.addEvent(game, bets.first { it.betId == betId })
        }

        /**
         * The same lookup as addEvent, returning the pair without touching the coupon.
         */
        fun event(gameId: Long, betId: Long = 1): Pair<SingleBetGame, SimpleBetZip> = runBlocking {
            StandInServer.start()
            app.couponRepository.line().first { it.first.id == gameId }.let { (game, bets) -> game to bets.first { it.betId == betId } }
        }

        /**
         * The money of the first non-bonus account, read fresh from the server.
         */
        fun money(): Double = runBlocking { app.balanceRepository.accounts().first { !it.bonus }.money }

        /** Runs the main thread until [done] holds (answers arrive on other threads). */
        fun waitUntil(done: () -> Boolean) {
            // Gives up after 30 s of wall-clock time; check then throws IllegalStateException.
            val end = System.currentTimeMillis() + 30_000
            while (!done()) {
                check(System.currentTimeMillis() < end) { "Timed out" }
                // Each pass advances the looper by 50 ms and sleeps 5 ms of real time, so answers
                // from other threads can post.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
                Thread.sleep(5)
            }
        }

        /** The row at [position] of the list, scrolled into view. */
        fun RecyclerView.row(position: Int): View {
            // Scrolling makes the list bind the row, and waitUntil then waits for its holder to
            // appear.
            scrollToPosition(position)
            waitUntil { findViewHolderForAdapterPosition(position) != null }
            return findViewHolderForAdapterPosition(position)!!.itemView
        }

        /** The coupon screen of a tab opened on the Coupon tab's root screen. */
        fun openCoupon(): CouponFragment =
            open(CouponVPFragment("")).childFragmentManager.fragments.filterIsInstance<CouponFragment>().single()

        /** The titles of the snackbars on screen. */
        fun snackbars(activity: android.app.Activity): List<String> {
            // Depth-first search of the window's views that collects each SnackbarView's title;
            // the views inside a SnackbarView are not searched further.
            fun walk(view: View): List<String> = when (view) {
                is SnackbarView -> listOf(view.findViewById<android.widget.TextView>(org.melvorix.client1.R.id.title).text.toString())
                is android.view.ViewGroup -> (0 until view.childCount).flatMap { walk(view.getChildAt(it)) }
                else -> emptyList()
            }
            return walk(activity.window.decorView)
        }

        /**
         * Runs the looper for 20 × 50 ms = 1 s of looper time, with no condition to stop early.
         */
        fun settle() = repeat(20) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(5)
        }
    }
}
