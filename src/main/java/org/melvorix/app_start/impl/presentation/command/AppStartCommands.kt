/*
 * Builds every start-up command from the injected use cases and exposes them to AppStartViewModel
 * as the list all, which the view model filters by each command's stepKey and runs in rounds. Four
 * commands are public fields, and the view model attaches callbacks to three of them: domain
 * resolution, the update check and the user. Each of the 17 commands also receives the logger and
 * AppDispatchers. The constructor parameters are not stored; they are only handed on to the
 * commands built here.
 */
package org.melvorix.app_start.impl.presentation.command

import appupdate.AppUpdateDomainFactory
import com.melvorix.onexcore.OnexLogger
import com.melvorix.onexuser.domain.balance.usecase.UpdateUserBalancesUseCase
import com.melvorix.onexuser.domain.user.usecases.GetAuthorizationStateUseCase
import com.melvorix.onexuser.domain.usecases.GetProfileWithoutRetryUseCase
import xb.GetCommonConfigUseCase
import domainresolver.DomainResolverListener
import eg.ForceUpdateTokenUseCase
import geoip.UpdateGeoIpUseCase
import gs.DownloadVideoBackgroundEvent
import ix1.UpdateGamesPreviewScenario
import javax.inject.Inject
import lt.AppStartCommand
import lx1.UpdateGamesActionsUseCase
import mc.DomainResolver
import od.IsTestBuildUseCase
import org.melvorix.analytics.domain.AnalyticsTracker
import org.melvorix.app_start.impl.domain.usecase.GetAppStringsUseCase
import org.melvorix.app_start.impl.domain.usecase.GetCountriesWithMasksUseCase
import org.melvorix.app_start.impl.domain.usecase.GetCurrenciesUseCase
import org.melvorix.app_start.impl.domain.usecase.GetEventGroupsUseCase
import org.melvorix.app_start.impl.domain.usecase.GetEventsUseCase
import org.melvorix.app_start.impl.domain.usecase.GetSportsUseCase
import org.melvorix.app_start.impl.domain.usecase.IsNeedBindPhoneUseCase
import org.melvorix.app_start.impl.domain.usecase.IsNeedVerificationUseCase
import org.melvorix.app_start.impl.domain.usecase.UpdateApiEndpointUseCase
import org.melvorix.app_start.impl.presentation.command.check_geo.GeoCommand
import org.melvorix.app_start.impl.presentation.command.config.CheckUpdateCommand
import org.melvorix.app_start.impl.presentation.command.config.RemoteConfigCommand
import org.melvorix.app_start.impl.presentation.command.countries_dictionary.CountriesWithMasksCommand
import org.melvorix.app_start.impl.presentation.command.countries_dictionary.CurrenciesCommand
import org.melvorix.app_start.impl.presentation.command.other.GamesConfigCommand
import org.melvorix.app_start.impl.presentation.command.other.GamesPreviewCommand
import org.melvorix.app_start.impl.presentation.command.other.RegistrationFieldsCommand
import org.melvorix.app_start.impl.presentation.command.other.TimeDiffCommand
import org.melvorix.app_start.impl.presentation.command.other.TopChampEventsCommand
import org.melvorix.app_start.impl.presentation.command.resolve.ResolveDomainCommand
import org.melvorix.app_start.impl.presentation.command.sport_dictionary.EventGroupsCommand
import org.melvorix.app_start.impl.presentation.command.sport_dictionary.EventsCommand
import org.melvorix.app_start.impl.presentation.command.sport_dictionary.SportsCommand
import org.melvorix.app_start.impl.presentation.command.strings.StringsCommand
import org.melvorix.app_start.impl.presentation.command.user.BalanceCommand
import org.melvorix.app_start.impl.presentation.command.user.UserCommand
import org.melvorix.onexlocalization.GetLanguageUseCase
import org.melvorix.remoteconfig.domain.usecases.GetRemoteConfigUseCase
import org.melvorix.remoteconfig.domain.usecases.LoadRemoteConfigWithRetryUseCase
import org.melvorix.remoteconfig.domain.usecases.SaveCountryCodeUseCase
import org.melvorix.remoteconfig.domain.usecases.SetLangCodeScenario
import ps.LogApplyDomainUseCase
import q43.MobileServicesFeature
import qd.AppDispatchers
import registration.UpdateRegistrationFieldsUseCase
import a73.PreloadSpecialEventInfoUseCase
import timediff.SetLastTimeUpdatedUseCase
import timediff.UpdateLocalTimeDiffUseCase
import timediffworker.LocalTimeDiffWorkerProvider
import ur2.ProphylaxisBackgroundExecutor
import ur2.ProphylaxisFeature
import zi4.ShortCutManager
import zw.NotifyLoginStateChangedUseCase

/** The start-up commands, each made with what it asks for. */
class AppStartCommands @Inject constructor(
    logger: OnexLogger,
    dispatchers: AppDispatchers,
    domainResolver: DomainResolver,
    updateApiEndpointUseCase: UpdateApiEndpointUseCase,
    logApplyDomainUseCase: LogApplyDomainUseCase,
    getLanguageUseCase: GetLanguageUseCase,
    getRemoteConfigUseCase: GetRemoteConfigUseCase,
    isTestBuildUseCase: IsTestBuildUseCase,
    prophylaxisFeature: ProphylaxisFeature,
    prophylaxisBackgroundExecutor: ProphylaxisBackgroundExecutor,
    loadRemoteConfigWithRetryUseCase: LoadRemoteConfigWithRetryUseCase,
    setLangCodeScenario: SetLangCodeScenario,
    appUpdateDomainFactory: AppUpdateDomainFactory,
    domainResolverListener: DomainResolverListener,
    updateGeoIpUseCase: UpdateGeoIpUseCase,
    saveCountryCodeUseCase: SaveCountryCodeUseCase,
    getCommonConfigUseCase: GetCommonConfigUseCase,
    getAppStringsUseCase: GetAppStringsUseCase,
    getSportsUseCase: GetSportsUseCase,
    getEventsUseCase: GetEventsUseCase,
    getEventGroupsUseCase: GetEventGroupsUseCase,
    getCountriesWithMasksUseCase: GetCountriesWithMasksUseCase,
    getCurrenciesUseCase: GetCurrenciesUseCase,
    getAuthorizationStateUseCase: GetAuthorizationStateUseCase,
    forceUpdateTokenUseCase: ForceUpdateTokenUseCase,
    getProfileWithoutRetryUseCase: GetProfileWithoutRetryUseCase,
    isNeedVerificationUseCase: IsNeedVerificationUseCase,
    isNeedBindPhoneUseCase: IsNeedBindPhoneUseCase,
    analyticsTracker: AnalyticsTracker,
    shortCutManager: ShortCutManager,
    authRegAnalytics: DownloadVideoBackgroundEvent,
    mobileServicesFeature: MobileServicesFeature,
    notifyLoginStateChangedUseCase: NotifyLoginStateChangedUseCase,
    updateUserBalancesUseCase: UpdateUserBalancesUseCase,
    updateLocalTimeDiffUseCase: UpdateLocalTimeDiffUseCase,
    setLastTimeUpdatedUseCase: SetLastTimeUpdatedUseCase,
    localTimeDiffWorkerProvider: LocalTimeDiffWorkerProvider,
    updateGamesActionsUseCase: UpdateGamesActionsUseCase,
    updateGamesPreviewScenario: UpdateGamesPreviewScenario,
    updateRegistrationFieldsUseCase: UpdateRegistrationFieldsUseCase,
    preloadSpecialEventInfoUseCase: PreloadSpecialEventInfoUseCase,
) {
    // Given the domain resolver, the use case that sets the API base URL, the language, the remote
    // config, the test-build check and the prophylaxis feature and executor; the view model sets
    // its onErrorCallback, which it counts as a start-up error.
    val resolveDomain = ResolveDomainCommand(
        logger, domainResolver, updateApiEndpointUseCase, logApplyDomainUseCase, getLanguageUseCase,
        getRemoteConfigUseCase, isTestBuildUseCase, prophylaxisFeature, prophylaxisBackgroundExecutor, dispatchers,
    )
    // The view model sets its updateListener and keeps the last AppUpdateDomain passed to it,
    // which decides whether the update prompt opens after the main screen.
    val checkUpdate = CheckUpdateCommand(logger, appUpdateDomainFactory, domainResolverListener, dispatchers)
    // Given the geo IP update, the country-code save and the common config; unlike the other
    // public fields, it gets no callback from the view model.
    val geo = GeoCommand(logger, updateGeoIpUseCase, saveCountryCodeUseCase, dispatchers, getCommonConfigUseCase)
    // The view model sets its retryAction, which it counts as an error, and its navigationAction,
    // which takes two flags and picks the verification and phone-binding screens. The same
    // instance is passed to BalanceCommand below, so both refer to one user command.
    val user = UserCommand(
        getRemoteConfigUseCase, logger, getAuthorizationStateUseCase, forceUpdateTokenUseCase,
        getProfileWithoutRetryUseCase, isNeedVerificationUseCase, isNeedBindPhoneUseCase, analyticsTracker,
        shortCutManager, authRegAnalytics, mobileServicesFeature, notifyLoginStateChangedUseCase, dispatchers,
    )
    // Its commands property is set to an empty list inside apply, so the value is in place before
    // the object enters all.
    private val timeDiff = TimeDiffCommand(
        logger, updateLocalTimeDiffUseCase, setLastTimeUpdatedUseCase, localTimeDiffWorkerProvider, dispatchers,
    ).apply { commands = emptyList() }
    // Configured the same way as timeDiff, with an empty commands list set before it joins all.
    private val registrationFields = RegistrationFieldsCommand(
        logger, updateRegistrationFieldsUseCase, updateRegistrationFieldsUseCase, getRemoteConfigUseCase, dispatchers,
    ).apply { commands = emptyList() }

    // Kotlin runs property initializers top to bottom, so all must stay declared after the fields
    // it lists; moved above them, it would hold nulls. The list holds 17 commands, as many as the
    // request keys in RequestKeys. The view model sets errorListener on every entry and picks a
    // step's commands by stepKey, so the order here only orders commands within a step, and
    // awaited() decides which may start; e.g. if one command in a step awaits another, a round
    // launches only the awaited one, and the other on a later round once it is done.
    val all: List<AppStartCommand> = listOf(
        resolveDomain,
        RemoteConfigCommand(logger, loadRemoteConfigWithRetryUseCase, setLangCodeScenario, dispatchers),
        checkUpdate,
        geo,
        StringsCommand(logger, getAppStringsUseCase, dispatchers),
        SportsCommand(logger, getSportsUseCase, dispatchers),
        EventsCommand(logger, getEventsUseCase, dispatchers),
        EventGroupsCommand(logger, getEventGroupsUseCase, dispatchers),
        CountriesWithMasksCommand(logger, getCountriesWithMasksUseCase, dispatchers),
        CurrenciesCommand(logger, getCurrenciesUseCase, dispatchers),
        user,
        BalanceCommand(logger, user, updateUserBalancesUseCase, getAuthorizationStateUseCase, dispatchers),
        timeDiff,
        GamesConfigCommand(logger, updateGamesActionsUseCase, dispatchers),
        GamesPreviewCommand(logger, updateGamesPreviewScenario, dispatchers),
        registrationFields,
        TopChampEventsCommand(logger, preloadSpecialEventInfoUseCase, dispatchers),
    )
}
