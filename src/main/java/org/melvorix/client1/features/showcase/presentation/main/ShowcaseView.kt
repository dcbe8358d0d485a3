/*
 * Declares the screen contract that a Moxy presenter drives through ShowcaseViewState, which
 * implements the same interface. The DefaultStateStrategy on the interface applies to every method
 * without its own annotation, mostly state such as balance, banners, games and visibility flags.
 * Methods marked OneExecutionStateStrategy are one-time actions such as dialogs, permission
 * requests and links, plus a few updates. Moxy delivers each of these once, holding it only until
 * a view attaches. The annotation on each method has to agree with the strategy class given to the
 * matching command in ShowcaseViewState.
 */
package org.melvorix.client1.features.showcase.presentation.main

import com.melvorix.onexuser.domain.balance.model.Balance
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategyType
import org.melvorix.feature.calendar_event.api.domain.models.CalendarEventType
import org.melvorix.popular.settings.impl.domain.PopularTabType
import org.melvorix.ui_common.moxy.views.BaseNewView
import org.melvorix.ui_common.viewcomponents.tabs.TabUiModel
import org.melvorix.uikit.components.bannercollection.BannerCollectionItemModel
import strategy.DefaultStateStrategy
import sports.SportFilterItem
import games.GameUiModel

/**
 * This annotation is the fallback strategy for methods below that carry no annotation of their
 * own.
 */
@StateStrategyType(DefaultStateStrategy::class)
interface ShowcaseView : BaseNewView {

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showDeprecatedAndroidTip()

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun requestNotificationPermission()

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showResponsibleGameDialog()

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showBalanceListErrorDialog()

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showGreetingKzDialog()

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showOfferToAuthDialog()

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun setHandShakeEnabled(enabled: Boolean)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showChooseEventsMessage()

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showAccessDeniedWithBonusCurrencySnake()

    fun showProgress(show: Boolean)

    fun hideBalance()

    /**
     * It is one-shot although it carries the full tab state. A view that attaches after delivery
     * gets no tabs from the queue. types and tabList are passed side by side and selected names
     * the active tab.
     */
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showTabs(types: List<PopularTabType>, tabList: List<TabUiModel>, selected: PopularTabType)

    fun updateAuthButtons(isAuth: Boolean, hiddenBetting: Boolean)

    fun updateBanners(banners: List<BannerCollectionItemModel>)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun updateToolbarIcon(nightMode: Boolean, calendarEvent: CalendarEventType)

    fun updateGames(gameUiModelList: List<GameUiModel>)

    /**
     * It is also one-shot, unlike updateGames and updateBanners, which use the interface default.
     */
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun updateSportsFilter(sports: List<SportFilterItem>)

    fun showBalance(balance: Balance, hiddenBetting: Boolean)

    fun showSports(show: Boolean)

    fun showBanners(show: Boolean)

    fun showOneXGamesSlider(show: Boolean)

    /**
     * minAge is a String and reaches the view unchanged.
     */
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showMinAgeAlert(minAge: String, sectionCasino: Boolean)

    fun showSearchIcon(show: Boolean)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun expandAppBar(expand: Boolean)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showScreenBySelectedType(type: PopularTabType)

    /**
     * Navigation calls are one-shot, so a link requested while no view is attached opens once on
     * the next attach and not again.
     */
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun openDeepLink(deeplink: String)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun openLink(url: String)
}
