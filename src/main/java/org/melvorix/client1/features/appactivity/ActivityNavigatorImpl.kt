/*
 * Drives startup for both activities. openIntentForwarding runs on a forwarding activity's launch
 * and passes its intent on. openApplication runs from the main activity's onCreate and sets the
 * root screen only when the container is empty.
 */
package org.melvorix.client1.features.appactivity

import appstart.AppStartFeature
import installdate.SetInstallationDateUseCase
import deviceinfo.DeviceInfoAnalytics
import org.melvorix.client1.R
import org.melvorix.ui_common.router.Router
import sessiontimer.SessionTimerRepository

/**
 * The entry activity records the first run and hands its intent to the main activity; the main
 * activity starts its session and, when it shows nothing yet, the start screen.
 */
class ActivityNavigatorImpl(
    private val appStartFeature: AppStartFeature,
    private val sessionTimerRepository: SessionTimerRepository,
    private val router: Router,
    private val intentProvider: IntentProvider,
    private val setInstallationDateUseCase: SetInstallationDateUseCase,
    private val deviceInfoAnalytics: DeviceInfoAnalytics,
) : ActivityNavigator {

    override fun openIntentForwarding(activity: IntentForwardingActivity) {
        // Both calls run on every forwarding launch, before the main activity is started.
        setInstallationDateUseCase()
        deviceInfoAnalytics.trackDevice()
        // The forwarding activity's own intent goes to intentProvider, which builds the intent
        // that is actually started.
        activity.startActivity(intentProvider.applicationIntent(activity, activity.intent))
        // Finishing removes the forwarding activity from the back stack.
        activity.finish()
    }

    override fun openApplication(activity: ApplicationActivity) {
        // Runs on every call, including after a configuration change recreates the activity.
        sessionTimerRepository.startSession()
        // After recreation the fragment manager restores the previous screen into the container,
        // so the start screen is set only when nothing was restored.
        if (activity.supportFragmentManager.findFragmentById(R.id.app_container) == null) {
            router.newRootScreen(appStartFeature.appStartScreen())
        }
    }

    companion object {
        val factory = ActivityNavigator.ActivityNavigatorFactory {
                // Parameters bind by position among the factory's seventeen, and the underscores
                // skip unused ones. If the factory's parameter order changes, this list must be
                // changed to match.
                _, _, _, appStartFeature, sessionTimerRepository, _, router, _, intentProvider, _, _, _,
                setInstallationDateUseCase, _, deviceInfoAnalytics, _, _ ->
            ActivityNavigatorImpl(
                appStartFeature, sessionTimerRepository, router, intentProvider, setInstallationDateUseCase,
                deviceInfoAnalytics,
            )
        }
    }
}
