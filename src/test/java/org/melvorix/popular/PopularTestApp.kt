package org.melvorix.popular

import android.app.Application
import android.content.Context
import android.os.Looper
import champsdi.PopularClassicChampsComponentFactory
import com.github.terrakok.cicerone.Cicerone
import com.github.terrakok.cicerone.Screen
import com.melvorix.onexuser.domain.managers.TokenRefresher
import component.PopularClassicDayExpressComponentFactory
import di.ComponentProvider
import di.GreetingKzComponentProvider
import feedcomponent.PopularClassicGamesComponentFactory
import id.ServiceGenerator
import org.melvorix.betting.core.coupon.data.CouponRepository
import injection.PopularComponentFactory
import javax.inject.Provider
import org.melvorix.popular.impl.data.PopularSportsFilter
import org.melvorix.popular.impl.di.PopularDependencies
import org.melvorix.popular.impl.di.PopularFactoriesModule
import org.melvorix.popular.impl.di.PopularScreensComponentFactory
import org.melvorix.ui_common.router.LocalCiceroneHolder
import org.melvorix.ui_common.router.NavBarRouter
import org.melvorix.ui_common.router.OneXRouter
import org.robolectric.Shadows.shadowOf
import popularsport.PopularSportTabComponentFactory
import stubs.StandInServer
import xb.CommonConfig
import xb.GetCommonConfigUseCase

/** A test app serving the popular screens' factories (as the app's module does) over the stand-in server. */
class PopularTestApp : Application(), ComponentProvider {

    val tokenRefresher = TokenRefresher()
    val router = OneXRouter()
    /**
     * The holder makes a new `Cicerone` on each `getCicerone` call and gives no root screen for
     * any tab.
     */
    val navBarRouter = NavBarRouter(object : LocalCiceroneHolder {
        override fun getCicerone(tag: String): Cicerone<OneXRouter> = Cicerone.create(OneXRouter())
        override fun rootScreen(tag: String): Screen? = null
    })
    /**
     * Read through the config lambda each time the use case runs, so a test can change it before a
     * screen loads.
     */
    var countryCode = ""

    private val serviceGenerator = ServiceGenerator()
    val couponRepository = CouponRepository(serviceGenerator, tokenRefresher)
    private val sportsFilter = PopularSportsFilter()

    private val deps = object : PopularDependencies {
        override fun serviceGenerator() = serviceGenerator
        override fun tokenRefresher() = tokenRefresher
        override fun context(): Context = this@PopularTestApp
        // Only the country code varies. The other two config fields are always 0.
        override fun getCommonConfigUseCase() = GetCommonConfigUseCase { CommonConfig(0, countryCode, 0) }
        override fun router() = router
        override fun navBarRouter() = navBarRouter
        override fun couponRepository() = couponRepository
        override fun popularSportsFilter() = sportsFilter
    }

    /**
     * Each `Provider` calls its module function again when asked, so every request builds a new
     * component over the same `deps`.
     */
    private val factories: Map<Class<*>, Provider<*>> = with(PopularFactoriesModule) {
        mapOf(
            PopularScreensComponentFactory::class.java to Provider { screens(deps) },
            PopularComponentFactory::class.java to Provider { greeting(deps) },
            GreetingKzComponentProvider::class.java to Provider { greetingClassic(deps) },
            PopularSportTabComponentFactory::class.java to Provider { sportTab(deps) },
            PopularClassicChampsComponentFactory::class.java to Provider { champs(deps) },
            PopularClassicGamesComponentFactory::class.java to Provider { games(deps) },
            PopularClassicDayExpressComponentFactory::class.java to Provider { dayExpress() },
        )
    }

    override fun componentFactories(): Map<Class<*>, Provider<*>> = factories

    override fun dependencies(): Any = deps

    override fun onCreate() {
        super.onCreate()
        serverUp()
    }
}

/** Runs the main looper until [condition] holds (the stand-in answers on other threads). */
fun waitUntil(timeoutMs: Long = 5000, condition: () -> Boolean) {
    // One deadline for the whole wait. The main looper is idled before each check, so work posted
    // from other threads runs before the condition is tested.
    val end = System.currentTimeMillis() + timeoutMs
    while (true) {
        shadowOf(Looper.getMainLooper()).idle()
        if (condition()) return
        // Once the deadline passes, `check` throws `IllegalStateException` naming the timeout.
        check(System.currentTimeMillis() < end) { "condition not met in $timeoutMs ms" }
        Thread.sleep(20)
    }
}

/** A tab-like host that hands its children a router, as the app's tab containers do. */
class RouterHostFragment : androidx.fragment.app.Fragment(), injection.RouterProvider {
    /**
     * A single router for the host's lifetime, returned to every child that asks.
     */
    val router = OneXRouter()

    override fun getRouter(): org.melvorix.ui_common.router.Router = router

    /**
     * The view is a bare `FrameLayout` whose id is the container `show` adds children into.
     */
    override fun onCreateView(inflater: android.view.LayoutInflater, container: android.view.ViewGroup?, state: android.os.Bundle?) =
        android.widget.FrameLayout(inflater.context).apply { id = android.R.id.widget_frame }

    companion object {
        /** Shows [fragment] inside a started host with a router. */
        fun <F : androidx.fragment.app.Fragment> show(fragment: F): F {
            val host = org.melvorix.ui_common.ThemedActivity.show(RouterHostFragment())
            // `commitNow` attaches the fragment synchronously, so its view exists when `show`
            // returns.
            host.childFragmentManager.beginTransaction().add(android.R.id.widget_frame, fragment).commitNow()
            return fragment
        }
    }
}

/** The server stops answering (its address points nowhere) until [serverUp]. */
fun serverDown() {
    // Port 1 on the loopback address, so requests made after this call fail to connect.
    System.setProperty(dd.DomainStorage.BASE_URL_SETTING, "http://127.0.0.1:1/")
}

/**
 * Points the base-URL setting at the address `StandInServer.start()` returns.
 */
fun serverUp() {
    System.setProperty(dd.DomainStorage.BASE_URL_SETTING, StandInServer.start())
}
