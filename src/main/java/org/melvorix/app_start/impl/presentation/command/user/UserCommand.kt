/*
 * Runs the user step of app start, and publishes its progress through stateFlow, which starts at
 * INITIALIZED. execute checks authorization. An authorized user gets a token refresh, a second
 * authorization check and then a profile load on the io dispatcher. A guest is handled at once on
 * the caller's thread. Both paths end in one of COMPLETED, COMPLETED_WITH_NAVIGATION, FAILED, or
 * INITIALIZED plus retryAction. The two public callbacks should be set before execute runs,
 * because results are sent only through them and the state flow.
 */
package org.melvorix.app_start.impl.presentation.command.user

import com.melvorix.onexcore.OnexLogger
import com.melvorix.onexcore.utils.ext.runWithRetry
import com.melvorix.onexuser.domain.user.usecases.GetAuthorizationStateUseCase
import com.melvorix.onexuser.domain.usecases.GetProfileWithoutRetryUseCase
import eg.ForceUpdateTokenUseCase
import gs.DownloadVideoBackgroundEvent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import lt.AppStartCommand
import nt.RequestKey
import org.melvorix.analytics.domain.AnalyticsTracker
import org.melvorix.app_start.impl.domain.usecase.IsNeedBindPhoneUseCase
import org.melvorix.app_start.impl.domain.usecase.IsNeedVerificationUseCase
import org.melvorix.app_start.impl.presentation.command.CommandState
import org.melvorix.app_start.impl.presentation.model.AppStartStepKey
import org.melvorix.app_start.impl.presentation.model.UserRequestKey
import org.melvorix.remoteconfig.domain.usecases.GetRemoteConfigUseCase
import org.melvorix.ui_common.utils.AppLogger
import org.melvorix.ui_common.utils.launchJob
import q43.MobileServicesFeature
import qd.AppDispatchers
import zi4.ShortCutManager
import zw.NotifyLoginStateChangedUseCase

class UserCommand(
    getRemoteConfigUseCase: GetRemoteConfigUseCase,
    private val logger: OnexLogger,
    private val getAuthorizationStateUseCase: GetAuthorizationStateUseCase,
    private val forceUpdateTokenUseCase: ForceUpdateTokenUseCase,
    private val getProfileWithoutRetryUseCase: GetProfileWithoutRetryUseCase,
    private val isNeedVerificationUseCase: IsNeedVerificationUseCase,
    private val isNeedBindPhoneUseCase: IsNeedBindPhoneUseCase,
    private val analyticsTracker: AnalyticsTracker,
    private val shortCutManager: ShortCutManager,
    private val authRegAnalytics: DownloadVideoBackgroundEvent,
    private val mobileServicesFeature: MobileServicesFeature,
    private val notifyLoginStateChangedUseCase: NotifyLoginStateChangedUseCase,
    private val coroutineDispatchers: AppDispatchers
) : AppStartCommand(logger = logger) {

    /**
     * A null list means this command has no nested steps.
     */
    override val steps: List<AppStartCommand>? = null
    override val stepKey: AppStartStepKey = AppStartStepKey.USER
    override val requestKey: RequestKey = UserRequestKey.USER
    override val stateFlow: MutableStateFlow<CommandState> =
        MutableStateFlow(CommandState.INITIALIZED)

    /**
     * Read once at construction, then used for the skip flag and for the verification and
     * bind-phone configs.
     */
    private val remoteConfig = getRemoteConfigUseCase.invoke()

    /**
     * Invoked with ?.invoke, so a null callback is skipped silently and only the state change
     * remains.
     */
    var retryAction: (() -> Unit)? = null
    /**
     * Receives both flags at once; for example, a profile that needs only verification gives
     * (true, false).
     */
    var navigationAction: ((isVerificationStarted: Boolean, isBindPhoneStarted: Boolean) -> Unit)? = null

    override fun execute(coroutineScope: CoroutineScope) {
        stateFlow.value = CommandState.IN_PROGRESS
        if (getAuthorizationStateUseCase.isAuthorized()) {
            // Failures in this outer job, including the token refresh, are printed, set
            // stateFlow to FAILED and are reported, so the start retries the step.
            coroutineScope.launchJob(
                function = {
                    it.printStackTrace()
                    stateFlow.value = CommandState.FAILED
                    handleExecuteError(it)
                },
                dispatcher = coroutineDispatchers.io
            ) {
                forceUpdateTokenUseCase()
                // Authorization may have been lost while the token was refreshed
                val isAuthorized: Boolean = getAuthorizationStateUseCase.isAuthorized()
                // Uses the re-checked value, so the shortcuts match the state after the refresh
                // rather than before it.
                shortCutManager.switchShortcuts(isAuthorized)
                if (isAuthorized) {
                    authRegAnalytics.trackAuthorizedStart()
                    // Starts a second job in the same scope with its own error lambda, so profile
                    // errors set FAILED instead of just being printed.
                    loadProfile(coroutineScope)
                } else {
                    updateCommandState()
                }
            }
        } else {
            // The guest path suspends nothing, so it finishes before execute returns.
            notifyLoginStateChangedUseCase(isAuth = false)
            shortCutManager.switchShortcuts(isAuthorized = false)
            authRegAnalytics.trackUnauthorizedStart()
            updateCommandState()
        }
    }

    /**
     * When isSkipUserStep is false, the state goes back to INITIALIZED and retryAction is called;
     * when it is true, the step simply completes.
     */
    private fun updateCommandState() {
        val isSkipUserStep = remoteConfig.getConfig().isSkipUserStep
        if (!isSkipUserStep) {
            stateFlow.value = CommandState.INITIALIZED
            retryAction?.invoke()
        } else {
            stateFlow.value = CommandState.COMPLETED
        }
    }

    private fun loadProfile(coroutineScope: CoroutineScope) {
        coroutineScope.launchJob(
            function = {
                AppLogger.log("ALARM1 ERROR getProfile: ${it.localizedMessage}")
                stateFlow.value = CommandState.FAILED
                onProfileError(it)
            },
            dispatcher = coroutineDispatchers.io
        ) {
            AppLogger.log("ALARM1 START getProfile")

            // Tries up to 5 times. getOrThrow rethrows the last failure, which reaches the error
            // lambda that sets FAILED and calls onProfileError.
            val profileInfo = runWithRetry(
                source = "getProfileWithoutRetryUseCase",
                retryTimes = 5L,
                action = {
                    getProfileWithoutRetryUseCase(withUpdate = true)
                }
            ).getOrThrow()
            AppLogger.log("ALARM1 END getProfile")

            // Both trackers get the profile id before the navigation checks run, even when
            // navigation follows.
            analyticsTracker.setUserId(profileInfo.id)
            logger.setUserId(profileInfo.id)
            mobileServicesFeature.mobileServices.checkServices("")

            val needVerification =
                isNeedVerificationUseCase(
                    verificationStatus = profileInfo.verificationStatus,
                    verificationConfig = remoteConfig.getVerificationConfig()
                )
            val needBindPhone =
                isNeedBindPhoneUseCase(
                    bindPhoneConfig = remoteConfig.getBindPhoneConfig(),
                    phone = profileInfo.phone,
                    countryId = profileInfo.countryId
                )

            // Either condition is enough for COMPLETED_WITH_NAVIGATION. The state is set before
            // the callback runs, so a collector sees it no later than navigation starts.
            if (needVerification || needBindPhone) {
                stateFlow.value = CommandState.COMPLETED_WITH_NAVIGATION
                navigationAction?.invoke(needVerification, needBindPhone)
            } else {
                stateFlow.value = CommandState.COMPLETED
            }
        }
    }
}
