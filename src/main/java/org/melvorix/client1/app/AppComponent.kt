/*
 * Declares the app-wide singleton Dagger graph, created once through Factory with only the Context
 * bound from outside. It implements the features' dependency interfaces, so the component itself
 * is the dependencies object handed to feature components, and AppModule binds it to several of
 * those interfaces. Factory modules add entries to a Class-keyed map that componentFactories()
 * exposes, so a screen finds its component factory by class. The two extensions reach the graph
 * from an Activity through its MelvorixApplication and pick the current nav bar tab's router,
 * falling back to the Menu tab's when no tab is current; several factory modules build components
 * with that router.
 */
package org.melvorix.client1.app

import org.melvorix.feature.fin_bet.impl.di.FinBetFactoriesModule
import android.app.Activity
import android.content.Context
import app.games.router.GameScreensModule
import app.games.router.OneXGamesAppModule
import com.github.terrakok.cicerone.NavigatorHolder
import component.AppUpdateDependencies
import dagger.BindsInstance
import dagger.Component
import lh.SecurityDependencies
import personalinjection.PersonalDependencies
import dependencies.DailyQuestDependencies
import dependencies.PopularOneXGamesDependencies
import org.melvorix.casino.casino_core.di.CasinoDependencies
import org.melvorix.casino.casino_core.di.CasinoFactoriesModule
import org.melvorix.core.di.GamesCoreDependencies
import di.AppStartDependencies
import id.ServiceGenerator
import javax.inject.Provider
import javax.inject.Singleton
import org.melvorix.bethistory.di.HistoryDependencies
import org.melvorix.bethistory.di.HistoryFactoriesModule
import org.melvorix.client1.di.app.NavigatorsModule
import org.melvorix.main_menu.impl.di.MainMenuDependencies
import org.melvorix.main_menu.impl.di.MenuFactoriesModule
import component.SettingsDependencies
import component.TimePickerDependencies
import org.melvorix.client1.features.appactivity.ActivityNavigator
import org.melvorix.authorization.impl.di.LoginDependencies
import org.melvorix.client1.features.main.MainDependencies
import org.melvorix.core.di.dependencies.OneXGamesPromoDependencies
import org.melvorix.core.di.dependencies.PopularClassicOneXGamesDependencies
import org.melvorix.games_list.di.OneXGamesListDependencies
import org.melvorix.registration.impl.di.RegistrationDependencies
import org.melvorix.coupon.impl.di.CouponComponentFactories
import org.melvorix.make_bet.impl.di.MakeBetComponentFactories
import org.melvorix.bet_constructor.impl.di.BetConstructorComponentFactories
import org.melvorix.coupon.impl.di.CouponDependencies
import org.melvorix.popular.impl.di.PopularDependencies
import org.melvorix.popular.impl.di.PopularFactoriesModule
import org.melvorix.special_event.impl.di.SpecialEventDependencies
import org.melvorix.ui_common.router.LocalCiceroneHolder
import org.melvorix.ui_common.router.NavBarScreenTypes
import passworddi.PasswordDependencies
import org.melvorix.ui_common.router.OneXRouter
import org.melvorix.ui_common.router.Router
import org.melvorix.referral.impl.di.ReferralProgramDependencies
import di.PromoDependencies
import org.melvorix.promo.impl.settings.di.PromoSettingsDependencies
import bonusesdi.BonusesDependencies
import searchdi.SearchDependencies
import searchdi.SearchFactoriesModule
import org.melvorix.statistic.di.StatisticFactoriesModule
import org.melvorix.statistic.di.PlayersStatisticFactoriesModule
import org.melvorix.ui_common.viewcomponents.lottie_empty_view.LottieConfiguratorModule
import org.melvorix.callback.impl.di.CallbackDependencies
import org.melvorix.cyber.section.impl.di.CyberSectionDependencies
import securityservice.SecurityServiceDependencies
import component.SwipexDependencies
import consultantchatdi.ConsultantChatDependencies
import org.melvorix.feature.balance_management.impl.di.BalanceManagementDependencies
import org.melvorix.cyber.game.betting.impl.di.CyberBettingFactoriesModule
import org.melvorix.onboarding_section.impl.di.OnboardingSectionsDependencies
import org.melvorix.client1.new_arch.presentation.ui.game.di.GameNotificationDependencies
import mailingdi.MailingComponentDependencies

/**
 * The application's graph: what lives as long as the app. It is the dependencies object of the
 * screens' components (it implements their XxxDependencies); their factories are registered in
 * [ComponentFactoriesModule].
 */
@Singleton
@Component(modules = [AppModule::class, NavigatorsModule::class, ComponentFactoriesModule::class, CouponComponentFactories::class, MakeBetComponentFactories::class, BetConstructorComponentFactories::class, LottieConfiguratorModule::class, OneXGamesAppModule::class, GameScreensModule::class, CasinoFactoriesModule::class, HistoryFactoriesModule::class, PopularFactoriesModule::class, SecurityFactoriesModule::class, MenuFactoriesModule::class, ReferralFactoriesModule::class, PromoFactoriesModule::class, PersonalFactoriesModule::class, SearchFactoriesModule::class, PinCodeFactoriesModule::class, NewPlaceFactoriesModule::class, CallbackFactoriesModule::class, PasswordFactoriesModule::class, CyberSectionFactoriesModule::class, StatisticFactoriesModule::class, PlayersStatisticFactoriesModule::class, VerificationFactoriesModule::class, CyberBettingFactoriesModule::class, SwipexFactoriesModule::class, OnboardingSectionsFactoriesModule::class, GameNotificationFactoriesModule::class, ConsultantChatFactoriesModule::class, BalanceManagementFactoriesModule::class, MailingFactoriesModule::class, NetworkModule::class, FinBetFactoriesModule::class])
interface AppComponent : AppStartDependencies, MainDependencies, CasinoDependencies, CouponDependencies, RegistrationDependencies, LoginDependencies,
    OneXGamesListDependencies, DailyQuestDependencies, OneXGamesPromoDependencies, PopularOneXGamesDependencies,
    PopularClassicOneXGamesDependencies, GamesCoreDependencies, HistoryDependencies, PopularDependencies, SpecialEventDependencies,
    SecurityDependencies, MainMenuDependencies, SettingsDependencies, TimePickerDependencies, ReferralProgramDependencies, PromoDependencies, PromoSettingsDependencies, BonusesDependencies, PersonalDependencies, SearchDependencies, CallbackDependencies, CyberSectionDependencies,
    PasswordDependencies, SecurityServiceDependencies, AppUpdateDependencies, SwipexDependencies, OnboardingSectionsDependencies,
    GameNotificationDependencies, ConsultantChatDependencies, BalanceManagementDependencies, MailingComponentDependencies {
    // Declared in a dependencies interface as well; the component satisfies every such declaration
    // with its one binding.
    override fun serviceGenerator(): ServiceGenerator

    // Returns OneXRouter, the type around which AppModule creates its singleton Cicerone.
    override fun router(): OneXRouter

    // Comes from the singleton Cicerone in AppModule, which wraps a OneXRouter.
    fun navigatorHolder(): NavigatorHolder

    override fun localCiceroneHolder(): LocalCiceroneHolder

    // Unscoped in AppModule. Each call runs provideActivityNavigator again, which gathers its
    // seventeen dependencies and calls the factory's create once more.
    fun activityNavigator(): ActivityNavigator

    // Holds the multibound map filled by every @IntoMap @ClassKey provider in the listed modules.
    // The key is the factory type a screen asks for, and the value is typed Any, so the caller
    // casts it to that key type. The providers in the factory modules of this package carry no
    // scope, so each Provider.get() runs the method again. Example: the
    // ConsultantChatComponentFactory entry yields a fresh lambda, and each invocation of that
    // lambda builds a new component with the router current at that moment.
    fun componentFactories(): Map<Class<*>, @JvmSuppressWildcards Provider<Any>>

    // Takes the application Context as a bound instance; it is the only value this graph receives
    // from outside.
    @Component.Factory
    interface Factory {
        fun create(@BindsInstance context: Context): AppComponent
    }
}

/** The app's graph, from the Application. */
fun Activity.appComponent(): AppComponent = (application as MelvorixApplication).appComponent

/** The router of the tab shown now (the Menu tab's before any): screens opened in a tab navigate with it. */
fun AppComponent.currentTabRouter(): Router = navBarRouter().let { it.getRouter(it.currentTab() ?: NavBarScreenTypes.Menu()) }
