package org.melvorix.bethistory

import android.app.Application
import android.content.Context
import android.os.Bundle
import android.os.Looper
import android.os.SystemClock
import android.view.View
import android.widget.TextView
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import com.github.terrakok.cicerone.Cicerone
import com.github.terrakok.cicerone.Screen
import com.github.terrakok.cicerone.androidx.AppNavigator
import com.github.terrakok.cicerone.androidx.FragmentScreen
import com.melvorix.onexuser.domain.managers.TokenRefresher
import casinofilter.CasinoFilterComponentFactory
import di.ComponentProvider
import di.CouponScannerComponent
import di.TotoJackpotMakeBetComponent
import id.ServiceGenerator
import javax.inject.Provider
import org.melvorix.bethistory.data.BetHistoryRepository
import org.melvorix.bethistory.data.CasinoFilterRepository
import org.melvorix.bethistory.di.HistoryDependencies
import org.melvorix.bethistory.di.HistoryComponentFactory
import org.melvorix.bethistory.di.HistoryFactoriesModule
import org.melvorix.toto_jackpot.impl.di.TotoJackpotComponentFactory
import org.melvorix.core.data.BalanceRepository
import org.melvorix.toto_jackpot.impl.data.TotoJackpotRepository
import org.melvorix.ui_common.ThemedActivity
import org.melvorix.ui_common.router.LocalCiceroneHolder
import org.melvorix.ui_common.router.NavBarRouter
import org.melvorix.ui_common.router.OneXRouter
import org.melvorix.uikit.utils.debounce.resetDebounce
import org.robolectric.Shadows.shadowOf
import stubs.StandInServer

/** A test app serving the history and toto screens' factories (as the app's module does) over the stand-in server. */
class HistoryTestApp : Application(), ComponentProvider {

    /**
     * Passed to each repository built here, so a test that sets its token sets it for all of them.
     */
    val tokenRefresher = TokenRefresher()
    private val serviceGenerator = ServiceGenerator()
    val betHistoryRepository = BetHistoryRepository(serviceGenerator, tokenRefresher)
    val casinoFilterRepository = CasinoFilterRepository()
    val totoJackpotRepository = TotoJackpotRepository(serviceGenerator, tokenRefresher)

    /** The History tab's stack, shown by [TabHostFragment]. */
    val historyTab: Cicerone<OneXRouter> = Cicerone.create(OneXRouter())

    /**
     * router() builds a new OneXRouter on each call, while navBarRouter resolves every tag to
     * historyTab, so nav-bar navigation lands in the stack TabHostFragment shows.
     * balanceRepository also builds a new instance on each call, unlike the other repositories.
     */
    private val deps = object : HistoryDependencies {
        override fun context(): Context = this@HistoryTestApp
        override fun router() = OneXRouter()
        override fun navBarRouter() = NavBarRouter(object : LocalCiceroneHolder {
            override fun getCicerone(tag: String) = historyTab
            override fun rootScreen(tag: String): Screen? = null
        })
        override fun betHistoryRepository() = betHistoryRepository
        override fun casinoFilterRepository() = casinoFilterRepository
        override fun totoJackpotRepository() = totoJackpotRepository
        override fun balanceRepository() = BalanceRepository(serviceGenerator, tokenRefresher)
    }

    /**
     * Each Provider calls its HistoryFactoriesModule builder anew on every get(), and all of them
     * use the same deps.
     */
    private val factories: Map<Class<*>, Provider<*>> = with(HistoryFactoriesModule) {
        mapOf(
            HistoryComponentFactory::class.java to Provider { screens(deps) },
            CouponScannerComponent::class.java to Provider { couponScanner(deps) },
            CasinoFilterComponentFactory::class.java to Provider { casinoFilter(deps) },
            TotoJackpotComponentFactory::class.java to Provider { toto(deps) },
            TotoJackpotMakeBetComponent::class.java to Provider { totoMakeBet(deps) },
        )
    }

    override fun componentFactories(): Map<Class<*>, Provider<*>> = factories

    override fun dependencies(): Any = deps

    override fun onCreate() {
        super.onCreate()
        // Started in onCreate so the server is up before any test issues its first request.
        StandInServer.start()
    }
}

/** A tab as the app's tab containers are: its own stack of screens on the History tab's router. */
class TabHostFragment : Fragment(), injection.RouterProvider {
    private val cicerone get() = (requireActivity().application as HistoryTestApp).historyTab

    override fun getRouter(): org.melvorix.ui_common.router.Router = cicerone.router

    /**
     * The frame's id is the container AppNavigator commits screens into, and the same id is the
     * one top() looks up.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, state: Bundle?) =
        FrameLayout(inflater.context).apply { id = android.R.id.widget_frame }

    override fun onResume() {
        super.onResume()
        // Commands sent while no navigator is set are buffered by Cicerone and replayed once this
        // one is attached.
        cicerone.getNavigatorHolder().setNavigator(AppNavigator(requireActivity(), android.R.id.widget_frame, childFragmentManager))
    }

    override fun onPause() {
        cicerone.getNavigatorHolder().removeNavigator()
        super.onPause()
    }

    /** The fragment on top of the tab's stack. */
    fun top(): Fragment? = childFragmentManager.findFragmentById(android.R.id.widget_frame)

    companion object {
        /** Opens [screen] as the root of a started tab. */
        fun open(screen: FragmentScreen): TabHostFragment {
            val host = ThemedActivity.show(TabHostFragment())
            // replaceScreen only queues the command, so idle lets the navigator commit the root
            // before the host is returned.
            host.getRouter().replaceScreen(screen)
            idle()
            return host
        }
    }
}

/**
 * Runs every task queued on the main looper now.
 */
fun idle() = shadowOf(Looper.getMainLooper()).idle()

/** A user's tap (past the click debounce). */
fun View.tap() {
    // Each tap costs about a second of real time, spent so the debounce accepts the click.
    resetDebounce()
    SystemClock.sleep(1000)
    performClick()
    idle()
}

/** Every text shown under the view. */
fun View.allTexts(): String = when (this) {
    is TextView -> text.toString()
    is ViewGroup -> (0 until childCount).joinToString(" ") { getChildAt(it).allTexts() }
    else -> ""
}

/** Runs the main looper until [condition] holds (the stand-in answers on other threads). */
fun waitUntil(timeoutMs: Long = 5000, condition: () -> Boolean) {
    // With the default 5000 ms and a 20 ms sleep, the loop makes no more than about 250 passes.
    // The condition is checked once more after the deadline before check throws
    // IllegalStateException with the timeout in its message.
    val end = System.currentTimeMillis() + timeoutMs
    while (true) {
        idle()
        if (condition()) return
        check(System.currentTimeMillis() < end) { "condition not met in $timeoutMs ms" }
        Thread.sleep(20)
    }
}
