/*
 * Holds the app graph's own bindings. @Binds entries map interfaces to implementations and bind
 * the AppComponent to several feature dependency interfaces. The companion's @Provides methods
 * supply the single Cicerone and its navigator holder, a fixed common config, and the activity
 * navigator built through ActivityNavigatorImpl's factory.
 */
package org.melvorix.client1.app

import agreementfeature.UserAgreementFeature
import authfacade.AuthScreenFacade
import com.github.terrakok.cicerone.Cicerone
import com.github.terrakok.cicerone.NavigatorHolder
import dagger.Binds
import dagger.Module
import dagger.Provides
import javax.inject.Singleton
import org.melvorix.bethistory.di.HistoryDependencies
import org.melvorix.client1.features.appactivity.ActivityNavigator
import org.melvorix.client1.features.appactivity.ActivityNavigatorImpl
import org.melvorix.client1.providers.SettingsScreenFactoryImpl
import org.melvorix.client1.providers.UserAgreementFeatureImpl
import org.melvorix.client1.util.AuthScreenFacadeImpl
import org.melvorix.ui_common.router.OneXRouter
import settings.SettingsScreenFactory
import xb.CommonConfig
import xb.GetCommonConfigUseCase
import component.SettingsDependencies
import component.TimePickerDependencies
import org.melvorix.main_menu.impl.di.MainMenuDependencies

@Module
interface AppModule {

    @Binds
    fun bindAuthScreenFacade(impl: AuthScreenFacadeImpl): AuthScreenFacade

    @Binds
    fun bindSettingsScreenFactory(impl: SettingsScreenFactoryImpl): SettingsScreenFactory

    @Binds
    fun bindUserAgreementFeature(impl: UserAgreementFeatureImpl): UserAgreementFeature

    /**
     * The component binds itself here. Anything injecting HistoryDependencies,
     * MainMenuDependencies, SettingsDependencies or TimePickerDependencies gets the AppComponent,
     * which implements all four.
     */
    @Binds
    fun bindHistoryDependencies(app: AppComponent): HistoryDependencies

    @Binds
    fun bindMainMenuDependencies(app: AppComponent): MainMenuDependencies

    @Binds
    fun bindSettingsDependencies(app: AppComponent): SettingsDependencies

    @Binds
    fun bindTimePickerDependencies(app: AppComponent): TimePickerDependencies

    companion object {
        /** The activity's Cicerone, around the app's router. */
        @Provides
        @Singleton
        fun provideCicerone(router: OneXRouter): Cicerone<OneXRouter> = Cicerone.create(router)

        /**
         * Unscoped, but it always reads from the one singleton Cicerone, so every injection gets
         * that Cicerone's holder.
         */
        @Provides
        fun provideNavigatorHolder(cicerone: Cicerone<OneXRouter>): NavigatorHolder = cicerone.getNavigatorHolder()

        /** This build's fixed settings: no country of its own, the default empty-state animations. */
        @Provides
        fun provideCommonConfig(): GetCommonConfigUseCase =
            GetCommonConfigUseCase { CommonConfig(countryId = 0, countryCode = "", lottieStyle = 0) }

        /**
         * Returns a fixed factory object from ActivityNavigatorImpl, bound so that
         * provideActivityNavigator can receive it.
         */
        @Provides
        fun provideActivityNavigatorFactory(): ActivityNavigator.ActivityNavigatorFactory = ActivityNavigatorImpl.factory

        /**
         * Unscoped, so every request calls factory.create again. The seventeen arguments are
         * passed by position and must stay in create's parameter order. The router here is the
         * ui_common Router, not OneXRouter.
         */
        @Provides
        fun provideActivityNavigator(
            factory: ActivityNavigator.ActivityNavigatorFactory,
            prophylaxisFeature: ur2.ProphylaxisFeature,
            biometryFeature: biometry.BiometryFeature,
            fatmanFeature: fatman.FatmanFeature,
            appStartFeature: appstart.AppStartFeature,
            sessionTimerRepository: sessiontimer.SessionTimerRepository,
            testRepository: testdata.TestRepository,
            router: org.melvorix.ui_common.router.Router,
            starterFeature: starter.StarterFeature,
            intentProvider: org.melvorix.client1.features.appactivity.IntentProvider,
            loginScreenFactory: loginscreen.LoginScreenFactory,
            dispatchers: qd.AppDispatchers,
            widgetFeature: widget.WidgetFeature,
            setInstallationDateUseCase: installdate.SetInstallationDateUseCase,
            geoIpUpdateExecutor: geoip.GeoIpUpdateExecutor,
            deviceInfoAnalytics: deviceinfo.DeviceInfoAnalytics,
            isTestBuildUseCase: od.IsTestBuildUseCase,
            getAuthorizationStateUseCase: com.melvorix.onexuser.domain.user.usecases.GetAuthorizationStateUseCase,
        ): ActivityNavigator = factory.create(
            prophylaxisFeature, biometryFeature, fatmanFeature, appStartFeature, sessionTimerRepository, testRepository,
            router, starterFeature, intentProvider, loginScreenFactory, dispatchers, widgetFeature,
            setInstallationDateUseCase, geoIpUpdateExecutor, deviceInfoAnalytics, isTestBuildUseCase,
            getAuthorizationStateUseCase,
        )
    }
}
