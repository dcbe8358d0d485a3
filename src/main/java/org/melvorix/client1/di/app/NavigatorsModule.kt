/*
 * Declares the Dagger bindings that let other code ask for navigation and screen-provider
 * interfaces and receive the app's concrete implementations. Each @Binds method maps one interface
 * to one implementation class that Dagger must be able to build by itself, so no logic runs here.
 * The companion object's @Provides method is the one place where an object is constructed by hand,
 * from three injected dependencies. Only that holder is scoped here; how long another bound
 * instance lives depends on annotations on the implementation classes.
 */
package org.melvorix.client1.di.app

import authfacade.AuthScreenFacade
import betdialogs.MakeBetDialogsManager
import betdialogsimpl.MakeBetDialogsManagerImpl
import casino.CasinoScreenProvider
import com.melvorix.onexuser.domain.user.UserInteractor
import couponimpl.CouponMakeBetManagerImpl
import couponmanager.CouponMakeBetManager
import dagger.Binds
import dagger.Module
import dagger.Provides
import javax.inject.Singleton
import intents.IntentProviderContract
import navigators.BlockPaymentNavigator
import navigators.CouponNavigator
import navigators.FinBetNavigator
import navigators.IdentificationScreen
import navigators.LockScreenNavigator
import navigators.MainMenuNavigator
import navigators.MiscScreen
import navigators.RegistrationNavigator
import navigators.SettingsNavigator
import navigators.TwoFactorNavigator
import org.melvorix.client1.features.appactivity.IntentProvider
import org.melvorix.client1.providers.AppScreensProviderImpl
import org.melvorix.client1.providers.AuthenticatorNavigatorImpl
import org.melvorix.client1.providers.IdentificationScreenProvider
import org.melvorix.client1.providers.MiscScreenProvider
import org.melvorix.client1.providers.navigator.BlockPaymentNavigatorImpl
import org.melvorix.client1.providers.navigator.CasinoScreenProviderImpl
import org.melvorix.client1.providers.navigator.CouponNavigatorImpl
import org.melvorix.client1.providers.navigator.FinBetNavigatorImpl
import org.melvorix.client1.providers.navigator.LockScreenNavigatorImpl
import org.melvorix.client1.providers.navigator.MainMenuNavigatorImpl
import org.melvorix.client1.providers.navigator.RegistrationNavigatorImpl
import org.melvorix.client1.providers.navigator.SettingsNavigatorImpl
import org.melvorix.client1.providers.navigator.TwoFactorNavigatorImpl
import org.melvorix.client1.util.LocalCiceroneHolderImpl
import org.melvorix.client1.util.navigation.NavBarScreenFactory
import org.melvorix.ui_common.router.AppScreensProvider
import org.melvorix.ui_common.router.AuthenticatorNavigator
import org.melvorix.ui_common.router.LocalCiceroneHolder
import org.melvorix.ui_common.router.OneXRouter
import org.melvorix.ui_common.router.Router
import support.SupportNavigator
import supportimpl.SupportNavigatorImpl

@Module
interface NavigatorsModule {

    @Binds
    fun bindCasinoScreenProvider(impl: CasinoScreenProviderImpl): CasinoScreenProvider

    @Binds
    fun bindSettingsNavigator(impl: SettingsNavigatorImpl): SettingsNavigator

    /**
     * Code that injects Router gets a OneXRouter. Holders of Router and holders of OneXRouter
     * share one object only if OneXRouter is scoped, because an unscoped binding produces a new
     * instance per request.
     */
    @Binds
    fun bindCicerone(router: OneXRouter): Router

    @Binds
    fun bindTwoFactorNavigator(impl: TwoFactorNavigatorImpl): TwoFactorNavigator

    @Binds
    fun bindCouponNavigator(impl: CouponNavigatorImpl): CouponNavigator

    @Binds
    fun bindMainMenuNavigator(impl: MainMenuNavigatorImpl): MainMenuNavigator

    @Binds
    fun bindMiscScreenProvider(bindMiscProviderImpl: MiscScreenProvider): MiscScreen

    @Binds
    fun bindAppScreensProvider(bindAppScreensProvider: AppScreensProviderImpl): AppScreensProvider

    @Binds
    fun bindAuthenticatorNavigator(impl: AuthenticatorNavigatorImpl): AuthenticatorNavigator

    @Binds
    fun bindLockScreenNavigator(impl: LockScreenNavigatorImpl): LockScreenNavigator

    @Binds
    fun bindCouponMakeBetManager(impl: CouponMakeBetManagerImpl): CouponMakeBetManager

    @Binds
    fun bindMakeBetDialogsManager(impl: MakeBetDialogsManagerImpl): MakeBetDialogsManager

    /**
     * Consumers that depend on IntentProviderContract receive the IntentProvider class, which
     * ActivityNavigatorFactory.create also takes directly by its concrete type.
     */
    @Binds
    fun bindIntentProvider(provider: IntentProvider): IntentProviderContract

    @Binds
    fun bindSupportNavigator(impl: SupportNavigatorImpl): SupportNavigator

    @Binds
    fun bindRegistrationNavigator(impl: RegistrationNavigatorImpl): RegistrationNavigator

    @Binds
    fun bindFinBetNavigator(impl: FinBetNavigatorImpl): FinBetNavigator

    @Binds
    fun bindBlockPaymentNavigator(impl: BlockPaymentNavigatorImpl): BlockPaymentNavigator

    /**
     * Each interface may be bound only once in a component. A second binding for any return type
     * in this module fails at Dagger compile time as a duplicate.
     */
    @Binds
    fun bindIdentificationScreenProvider(impl: IdentificationScreenProvider): IdentificationScreen

    companion object {
        /**
         * Scoped, so every tab router is the one the holder keeps. The arguments are passed
         * positionally in constructor order.
         */
        @Provides
        @Singleton
        fun provideLocalCiceroneHolder(
            userInteractor: UserInteractor,
            navBarScreenFactory: NavBarScreenFactory,
            authScreenFacade: AuthScreenFacade,
        ): LocalCiceroneHolder =
            LocalCiceroneHolderImpl(
                userInteractor,
                navBarScreenFactory,
                authScreenFacade
            )
    }
}
