/*
 * Builds the tips list's dependency graph. The app supplies four objects through the dependencies
 * interface, and the component adds the screen's router as a bound instance. The module puts the
 * view model into a map keyed by its class and provides the main-menu screen provider that the
 * view model receives.
 */
package org.melvorix.onboarding_section.impl.di

import org.melvorix.feature.fin_bet.impl.presentation.FinBetScreen
import org.melvorix.cyber.section.api.presentation.CyberSectionScreen
import android.content.Context
import androidx.lifecycle.ViewModel
import betconstructor.BetConstructorScreenFactory
import com.github.terrakok.cicerone.Screen
import coroutines.AppDispatchers
import dagger.BindsInstance
import dagger.Component
import dagger.Module
import dagger.Provides
import dagger.multibindings.IntoMap
import fatman.AppIntroductionsFatmanLogger
import mainmenu.MainMenuScreenProvider
import onboarding.GetOnboardingSectionsScenario
import org.melvorix.analytics.domain.scope.AppIntroductionsAnalytics
import org.melvorix.onboarding_section.impl.presentation.OnboardingSectionsFragment
import org.melvorix.onboarding_section.impl.presentation.OnboardingSectionsViewModel
import org.melvorix.remoteconfig.domain.usecases.GetRemoteConfigUseCase
import org.melvorix.remoteconfig.domain.usecases.IsBettingDisabledUseCase
import org.melvorix.ui_common.router.NavBarRouter
import org.melvorix.ui_common.router.Router
import org.melvorix.ui_common.viewmodel.core.ViewModelKey
import resources.ResourceManager
import settings.SettingsScreenFactory
import tips.SetFromTipsSectionUseCase

/** What the tips list takes from the app. */
interface OnboardingSectionsDependencies {
    /**
     * Each function is a provision that Dagger reads from the dependencies object when something
     * in the graph asks for that type.
     */
    fun context(): Context

    fun navBarRouter(): NavBarRouter

    fun settingsScreenFactory(): SettingsScreenFactory

    fun getRemoteConfigUseCase(): GetRemoteConfigUseCase
}

/** The tips list's component for the screen's router, as the Application serves it. */
fun interface OnboardingSectionsComponentFactory {
    /**
     * Callers supply only the router. The Application's implementation decides how the
     * dependencies are obtained.
     */
    fun create(router: Router): OnboardingSectionsComponent
}

@Component(dependencies = [OnboardingSectionsDependencies::class], modules = [OnboardingSectionsModule::class])
interface OnboardingSectionsComponent {
    fun inject(fragment: OnboardingSectionsFragment)

    @Component.Factory
    interface Factory {
        // @BindsInstance places the given router into the graph, so the view model gets the same
        // router the fragment passed in.
        fun create(dependencies: OnboardingSectionsDependencies, @BindsInstance router: Router): OnboardingSectionsComponent
    }
}

@Module
object OnboardingSectionsModule {
    @Provides
    @IntoMap
    @ViewModelKey(OnboardingSectionsViewModel::class)
    fun viewModel(
        appIntroductionsFatmanLogger: AppIntroductionsFatmanLogger,
        appIntroductionsAnalytics: AppIntroductionsAnalytics,
        settingsScreenFactory: SettingsScreenFactory,
        setFromTipsSectionUseCase: SetFromTipsSectionUseCase,
        mainMenuScreenProvider: MainMenuScreenProvider,
        betConstructorScreenFactory: BetConstructorScreenFactory,
        navBarRouter: NavBarRouter,
        dispatchers: AppDispatchers,
        resourceManager: ResourceManager,
        router: Router,
        getOnboardingSectionsScenario: GetOnboardingSectionsScenario,
        isBettingDisabledUseCase: IsBettingDisabledUseCase,
    ): ViewModel = OnboardingSectionsViewModel(
        appIntroductionsFatmanLogger, appIntroductionsAnalytics, settingsScreenFactory, setFromTipsSectionUseCase,
        mainMenuScreenProvider, betConstructorScreenFactory, navBarRouter, dispatchers, resourceManager, router,
        getOnboardingSectionsScenario, isBettingDisabledUseCase,
    )

    /** Financial bets: the fin-bet screen. Esports: the cyber section. */
    @Provides
    fun mainMenuScreenProvider(): MainMenuScreenProvider = object : MainMenuScreenProvider {
        // A new screen object is made on each call.
        override fun finBetScreen(): Screen = FinBetScreen()

        override fun cyberSportScreen(): Screen = CyberSectionScreen()
    }
}
