/*
 * Defines how the two app activities get their start-up navigation and how a navigator is made.
 * The factory receives every feature, repository, router and use case at creation time, so an
 * implementation depends on nothing injected beyond what create passes in. A caller first obtains
 * a navigator through ActivityNavigatorFactory.create, then calls openIntentForwarding or
 * openApplication with the matching activity.
 */
package org.melvorix.client1.features.appactivity

import appstart.AppStartFeature
import biometry.BiometryFeature
import com.melvorix.onexuser.domain.user.usecases.GetAuthorizationStateUseCase
import deviceinfo.DeviceInfoAnalytics
import qd.AppDispatchers
import fatman.FatmanFeature
import geoip.GeoIpUpdateExecutor
import installdate.SetInstallationDateUseCase
import loginscreen.LoginScreenFactory
import org.melvorix.ui_common.router.Router
import ur2.ProphylaxisFeature
import sessiontimer.SessionTimerRepository
import starter.StarterFeature
import od.IsTestBuildUseCase
import testdata.TestRepository
import widget.WidgetFeature

interface ActivityNavigator {

    /**
     * Takes the IntentForwardingActivity instance, so the navigation it starts is tied to that
     * activity.
     */
    fun openIntentForwarding(activity: IntentForwardingActivity)

    /**
     * Takes the ApplicationActivity instance, which is the counterpart of openIntentForwarding for
     * the main activity.
     */
    fun openApplication(activity: ApplicationActivity)

    /**
     * fun interface gives the factory one abstract method, so it can be implemented by a lambda or
     * by generated assisted-factory code.
     */
    fun interface ActivityNavigatorFactory {

        // The router arrives as the Router interface, while the intent provider is the concrete
        // IntentProvider rather than the IntentProviderContract it is bound to in the navigators
        // module.
        fun create(
            prophylaxisFeature: ProphylaxisFeature,
            biometryFeature: BiometryFeature,
            fatmanFeature: FatmanFeature,
            appStartFeature: AppStartFeature,
            sessionTimerRepository: SessionTimerRepository,
            testRepository: TestRepository,
            router: Router,
            starterFeature: StarterFeature,
            intentProvider: IntentProvider,
            loginScreenFactory: LoginScreenFactory,
            coroutineDispatchers: AppDispatchers,
            widgetFeature: WidgetFeature,
            setInstallationDateUseCase: SetInstallationDateUseCase,
            geoIpUpdateExecutor: GeoIpUpdateExecutor,
            deviceInfoAnalytics: DeviceInfoAnalytics,
            isTestBuildUseCase: IsTestBuildUseCase,
            getAuthorizationStateUseCase: GetAuthorizationStateUseCase,
        ): ActivityNavigator
    }
}
