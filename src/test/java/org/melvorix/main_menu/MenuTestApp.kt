/*
 * Acts as a test Application that provides the menu, tabbed line items, settings and time picker
 * components. It builds them from one deps object, which shares a single token refresher, service
 * generator, balance and profile use cases and session timer. Host is an activity that uses this
 * app's Cicerone router. Its navigator only appends the incoming commands to commands, so tests
 * can read what was asked to open without any screen changing. host() starts StandInServer before
 * building the activity.
 */
package org.melvorix.main_menu

import android.app.Application
import app.games.router.GameScreensModule
import app.games.router.OneXGameScreens
import authfacade.AuthScreenFacade
import casino.CasinoScreenProvider
import android.content.Context
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import com.github.terrakok.cicerone.Cicerone
import com.github.terrakok.cicerone.Command
import com.github.terrakok.cicerone.Navigator
import com.melvorix.onexuser.domain.balance.usecase.UpdateUserBalancesUseCase
import com.melvorix.onexuser.domain.managers.TokenRefresher
import com.melvorix.onexuser.domain.usecases.GetProfileWithoutRetryUseCase
import component.DaggerSettingsComponent
import component.DaggerTimePickerComponent
import component.MainSettingsComponent
import component.TimePickerComponentFactory
import component.TimePickerDependencies
import component.SettingsDependencies
import di.ComponentProvider
import di.DaggerTabbedLineItemsComponent
import di.TabbedLineItemsComponentFactory
import id.ServiceGenerator
import injection.RouterProvider
import java.util.Optional
import javax.inject.Provider
import mainmenu.MainMenuContainerDependencies
import org.melvorix.client1.R
import org.melvorix.client1.providers.navigator.CasinoScreenProviderImpl
import org.melvorix.client1.util.AuthScreenFacadeImpl
import org.melvorix.main_menu.impl.di.DaggerMainMenuComponent
import org.melvorix.main_menu.impl.di.MainMenuDependencies
import org.melvorix.ui_common.router.OneXRouter
import org.melvorix.ui_common.router.Router
import org.robolectric.Robolectric
import sessiontimer.SessionTimerRepository
import stubs.StandInServer
import testing.TestRepository

/** Serves the menu's screens their components, as the app does; the router's commands are recorded. */
class MenuTestApp : Application(), ComponentProvider {

    /**
     * A single Cicerone, so the router that screens receive from Host and the navigator installed
     * in Host belong to the same instance.
     */
    val cicerone: Cicerone<OneXRouter> = Cicerone.create(OneXRouter())
    /**
     * Navigation commands in the order they arrived; nothing clears them between uses.
     */
    val commands = mutableListOf<Command>()
    /**
     * Every use case below and deps return this same token refresher, so a token set on it reaches
     * their calls.
     */
    val tokenRefresher = TokenRefresher()
    private val serviceGenerator = ServiceGenerator()
    private val balances = UpdateUserBalancesUseCase(serviceGenerator, tokenRefresher)
    private val profile = GetProfileWithoutRetryUseCase(serviceGenerator, tokenRefresher)
    private val sessionTimer = SessionTimerRepository()

    /**
     * A single object implements all three dependency interfaces, so every component gets the same
     * shared instances.
     */
    private val deps = object : MainMenuDependencies, SettingsDependencies, TimePickerDependencies {
        override fun context(): Context = this@MenuTestApp
        override fun serviceGenerator(): ServiceGenerator = serviceGenerator
        override fun tokenRefresher(): TokenRefresher = tokenRefresher
        override fun updateUserBalancesUseCase(): UpdateUserBalancesUseCase = balances
        override fun getProfileWithoutRetryUseCase(): GetProfileWithoutRetryUseCase = profile
        override fun sessionTimerRepository(): SessionTimerRepository = sessionTimer
        // This provider and the next two create a new object on each call.
        override fun authScreenFacade(): AuthScreenFacade = AuthScreenFacadeImpl()
        override fun casinoScreenProvider(): CasinoScreenProvider = CasinoScreenProviderImpl()
        override fun oneXGameScreens() = OneXGameScreens(Optional.of(GameScreensModule.gameScreenFactory(TestRepository())))
    }

    /**
     * Each entry is keyed by the class a screen asks for; every get builds a new factory, and each
     * create call builds a new Dagger component on deps.
     */
    override fun componentFactories(): Map<Class<*>, Provider<*>> = mapOf(
        MainMenuContainerDependencies::class.java to Provider { MainMenuContainerDependencies { DaggerMainMenuComponent.factory().create(deps, it) } },
        TabbedLineItemsComponentFactory::class.java to Provider {
            TabbedLineItemsComponentFactory { router, section -> DaggerTabbedLineItemsComponent.factory().create(deps, router, section) }
        },
        MainSettingsComponent::class.java to Provider { MainSettingsComponent { DaggerSettingsComponent.factory().create(deps, it) } },
        TimePickerComponentFactory::class.java to Provider { TimePickerComponentFactory { DaggerTimePickerComponent.factory().create(deps, it) } },
    )

    override fun dependencies(): Any = deps

    /** A screen host whose router records what it is asked to open. */
    class Host : AppCompatActivity(), RouterProvider {
        /**
         * Host depends on running under MenuTestApp; under any other application this cast throws.
         */
        private val app get() = application as MenuTestApp

        override fun onCreate(savedInstanceState: Bundle?) {
            // The theme is set before super.onCreate so that fragment views inflate with the app's
            // styles.
            setTheme(R.style.AppTheme)
            super.onCreate(savedInstanceState)
            app.cicerone.getNavigatorHolder().setNavigator(object : Navigator {
                override fun applyCommands(commands: Array<out Command>) {
                    // Commands are recorded and never carried out.
                    app.commands += commands
                }
            })
        }

        override fun getRouter(): Router = app.cicerone.router

        fun <F : Fragment> show(fragment: F): F {
            // commitNow adds the fragment at once, so its view exists when it is returned.
            supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
            return fragment
        }
    }

    companion object {
        fun host(): Host {
            StandInServer.start()
            // setup() takes the activity through create, start and resume.
            return Robolectric.buildActivity(Host::class.java).setup().get()
        }
    }
}
