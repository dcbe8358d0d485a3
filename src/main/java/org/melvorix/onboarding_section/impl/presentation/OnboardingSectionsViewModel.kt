/*
 * Holds the onboarding sections screen state and routes taps on sections. The section list is
 * built once at construction from the scenario, mapped to UI models and exposed as a state flow. A
 * tap logs analytics when the section has an analytics name. It then either navigates through the
 * router or the nav bar router, or sends the section id on the action flow for the view to handle.
 * Most branches set the from-tips flag before leaving the screen.
 */
package org.melvorix.onboarding_section.impl.presentation

import androidx.lifecycle.viewModelScope
import betconstructor.BetConstructorScreenFactory
import com.melvorix.config.domain.model.settings.OnboardingSections
import coroutines.AppDispatchers
import fatman.AppIntroductionsFatmanLogger
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import mainmenu.MainMenuScreenProvider
import onboarding.GetOnboardingSectionsScenario
import org.melvorix.analytics.domain.scope.AppIntroductionsAnalytics
import org.melvorix.remoteconfig.domain.usecases.IsBettingDisabledUseCase
import org.melvorix.ui_common.router.NavBarRouter
import org.melvorix.ui_common.router.NavBarScreenTypes
import org.melvorix.ui_common.router.Router
import org.melvorix.ui_common.utils.flows.OneExecuteActionFlow
import org.melvorix.ui_common.utils.launchCatching
import org.melvorix.ui_common.viewmodel.core.BaseViewModel
import resources.ResourceManager
import settings.SettingsScreenFactory
import tips.SetFromTipsSectionUseCase

internal class OnboardingSectionsViewModel(
    private val appIntroductionsFatmanLogger: AppIntroductionsFatmanLogger,
    private val appIntroductionsAnalytics: AppIntroductionsAnalytics,
    private val settingsScreenFactory: SettingsScreenFactory,
    private val setFromTipsSectionUseCase: SetFromTipsSectionUseCase,
    private val mainMenuScreenProvider: MainMenuScreenProvider,
    private val betConstructorScreenFactory: BetConstructorScreenFactory,
    private val navBarRouter: NavBarRouter,
    private val dispatchers: AppDispatchers,
    private val resourceManager: ResourceManager,
    private val router: Router,
    getOnboardingSectionsScenario: GetOnboardingSectionsScenario,
    isBettingDisabledUseCase: IsBettingDisabledUseCase,
) : BaseViewModel() {

    /**
     * Starts empty and is filled in init; nothing in this class updates it afterwards.
     */
    private val uiModels: MutableStateFlow<List<OnboardingSectionUiModel>> = MutableStateFlow(listOf())
    /**
     * Carries the section ids that the view must act on itself; it is built with capacity 1 and
     * the DROP_OLDEST overflow policy.
     */
    private val actionFlow = OneExecuteActionFlow<Int>(
        1,
        BufferOverflow.DROP_OLDEST
    )

    /**
     * Runs once, so the betting-disabled flag is read only here and passed to the scenario; later
     * changes to it do not alter the shown list.
     */
    init {
        uiModels.value = getOnboardingSectionsScenario(
            isBettingDisabledUseCase()
        ).map { it.toUi(resourceManager) }
    }

    fun observeActions(): Flow<Int> = actionFlow

    fun observeOnboardingSections(): StateFlow<List<OnboardingSectionUiModel>> = uiModels.asStateFlow()

    fun onOnboardingSectionClick(screenName: String, onboardingSectionsUiModel: OnboardingSectionUiModel) {
        val sectionName = OnboardingSections.getAnalyticsName(onboardingSectionsUiModel.id)

        // An empty analytics name skips both loggers, but the navigation below still runs.
        if (sectionName.isNotEmpty()) {
            appIntroductionsAnalytics.logSectionClick(sectionName)
            appIntroductionsFatmanLogger.logSectionClick(screenName, sectionName)
        }

        // Ids that match no branch only get the analytics above, and nothing is navigated or sent.
        when (onboardingSectionsUiModel.id) {
            OnboardingSections.OFFICE.id -> {
                setFromTipsSectionUseCase(true)
                router.navigateTo(settingsScreenFactory.createScreen(false))
            }

            OnboardingSections.BET_CONSCTRUCTOR.id -> {
                setFromTipsSectionUseCase(true)
                router.navigateTo(betConstructorScreenFactory.createScreen())
            }

            // This branch alone leaves the from-tips flag unset.
            OnboardingSections.FINBET.id -> {
                router.navigateTo(mainMenuScreenProvider.finBetScreen())
            }

            OnboardingSections.PROMO_COUPONE.id -> {
                setFromTipsSectionUseCase(true)
                // Switches to the Coupon tab and calls backTo(null) on that tab's router.
                navBarRouter.navigateToTab(NavBarScreenTypes.Coupon()) {
                    it.backTo(null)
                }
            }

            OnboardingSections.CYBER_SPORT.id -> {
                setFromTipsSectionUseCase(true)
                router.navigateTo(mainMenuScreenProvider.cyberSportScreen())
            }

            // The view opens these sections itself, so the id is emitted on actionFlow from a
            // coroutine, because send is called inside one.
            OnboardingSections.GAME_SCREEN.id,
            OnboardingSections.INSIGHTS.id,
                -> {
                setFromTipsSectionUseCase(true)
                // printStackTrace is given as the error handler, so a failed send is only printed.
                viewModelScope.launchCatching(
                    onError = Throwable::printStackTrace,
                    dispatcher = dispatchers.dispatcher(),
                ) {
                    actionFlow.send(onboardingSectionsUiModel.id)
                }
            }

            OnboardingSections.SWIPE_X.id -> {
                setFromTipsSectionUseCase(true)
                viewModelScope.launchCatching(
                    onError = Throwable::printStackTrace,
                    dispatcher = dispatchers.dispatcher(),
                ) {
                    actionFlow.send(onboardingSectionsUiModel.id)
                }
            }
        }
    }

    /**
     * Leaves the screen through the main router, not the nav bar router.
     */
    fun onBackClick() {
        router.exit()
    }
}
