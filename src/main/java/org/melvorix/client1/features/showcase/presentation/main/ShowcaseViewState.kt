/*
 * Buffers and forwards ShowcaseView calls for Moxy. Each override wraps its arguments in an inner
 * ViewCommand and hands it to viewCommands.beforeApply. If a view is attached, it calls the same
 * method on each attached view and finishes with viewCommands.afterApply. The strategy class
 * passed to each command's constructor decides what the queue keeps, and queued commands are
 * applied to a view when it attaches. Commands built with OneExecutionStateStrategy leave the
 * queue once run, while what stays for DefaultStateStrategy commands is up to that strategy. For
 * methods declared in ShowcaseView, each command's strategy mirrors the interface annotation, and
 * the two must change together.
 */
package org.melvorix.client1.features.showcase.presentation.main

import com.melvorix.onexuser.domain.balance.model.Balance
import moxy.viewstate.MvpViewState
import moxy.viewstate.ViewCommand
import moxy.viewstate.strategy.OneExecutionStateStrategy
import org.melvorix.feature.calendar_event.api.domain.models.CalendarEventType
import org.melvorix.popular.settings.impl.domain.PopularTabType
import org.melvorix.ui_common.viewcomponents.tabs.TabUiModel
import org.melvorix.uikit.components.bannercollection.BannerCollectionItemModel
import strategy.DefaultStateStrategy
import sports.SportFilterItem
import games.GameUiModel

/**
 * It implements ShowcaseView itself, so a presenter calls this object as if it were the view, and
 * Moxy attaches the real views to it.
 */
class ShowcaseViewState : MvpViewState<ShowcaseView>(), ShowcaseView {

    override fun showDeprecatedAndroidTip() {
        val command = ShowDeprecatedAndroidTipCommand()
        // beforeApply must come before the hasNotView check. If it moved after the return, calls
        // made while no view is attached would be lost instead of being applied on attach.
        viewCommands.beforeApply(command)

        // With no view attached the method returns here. The command stays in the queue and
        // afterApply is skipped, so a one-shot command stays pending until a view attaches.
        if (hasNotView()) return

        views.forEach { it.showDeprecatedAndroidTip() }
        // Under OneExecutionStateStrategy this removes the command just queued, so a later attach
        // does not show the tip a second time.
        viewCommands.afterApply(command)
    }

    /**
     * A request made while detached runs once on the next attach and is then removed from the
     * queue.
     */
    override fun requestNotificationPermission() {
        val command = RequestNotificationPermissionCommand()
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        views.forEach { it.requestNotificationPermission() }
        viewCommands.afterApply(command)
    }

    override fun showResponsibleGameDialog() {
        val command = ShowResponsibleGameDialogCommand()
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        views.forEach { it.showResponsibleGameDialog() }
        viewCommands.afterApply(command)
    }

    /**
     * It follows the same queue, check, deliver and afterApply order as the other overrides.
     */
    override fun showChooseEventsMessage() {
        val command = ShowChooseEventsMessageCommand()
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        views.forEach { it.showChooseEventsMessage() }
        viewCommands.afterApply(command)
    }

    override fun showAccessDeniedWithBonusCurrencySnake() {
        // The command class name differs from the method name. Its tag is still the method name,
        // and its apply calls showAccessDeniedWithBonusCurrencySnake.
        val command = ShowAccessDeniedCommand()
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        views.forEach { it.showAccessDeniedWithBonusCurrencySnake() }
        viewCommands.afterApply(command)
    }

    /**
     * ShowProgressCommand uses DefaultStateStrategy, matching the interface default rather than
     * the one-shot strategy. What stays queued after delivery is therefore decided by
     * DefaultStateStrategy.
     */
    override fun showProgress(show: Boolean) {
        val command = ShowProgressCommand(show)
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        views.forEach { it.showProgress(show) }
        viewCommands.afterApply(command)
    }

    /**
     * Both flags travel in one command, so whenever it is applied they reach the view together.
     */
    override fun updateAuthButtons(isAuth: Boolean, hiddenBetting: Boolean) {
        val command = UpdateAuthButtonsCommand(isAuth, hiddenBetting)
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        views.forEach { it.updateAuthButtons(isAuth, hiddenBetting) }
        viewCommands.afterApply(command)
    }

    /**
     * The command keeps a reference to the list as passed. Because the strategy is one-shot, the
     * filter is sent once and is not re-applied to a view that attaches later.
     */
    override fun updateSportsFilter(sports: List<SportFilterItem>) {
        val command = UpdateSportsFilterCommand(sports)
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        views.forEach { it.updateSportsFilter(sports) }
        viewCommands.afterApply(command)
    }

    /**
     * The command is one-shot, so a newly attached view gets the toolbar icon only if this method
     * is called again.
     */
    override fun updateToolbarIcon(nightMode: Boolean, calendarEvent: CalendarEventType) {
        val command = UpdateToolbarIconCommand(nightMode, calendarEvent)
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        views.forEach { it.updateToolbarIcon(nightMode, calendarEvent) }
        viewCommands.afterApply(command)
    }

    /**
     * A dialog is shown at most once per call, even if the view detaches and reattaches.
     */
    override fun showOfferToAuthDialog() {
        val command = ShowOfferToAuthDialogCommand()
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        views.forEach { it.showOfferToAuthDialog() }
        viewCommands.afterApply(command)
    }

    override fun showBalanceListErrorDialog() {
        val command = ShowBalanceListErrorDialogCommand()
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        views.forEach { it.showBalanceListErrorDialog() }
        viewCommands.afterApply(command)
    }

    override fun showGreetingKzDialog() {
        val command = ShowGreetingKzDialogCommand()
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        views.forEach { it.showGreetingKzDialog() }
        viewCommands.afterApply(command)
    }

    /**
     * hideBalance and showBalance are separate commands with separate tags, and both are built
     * with DefaultStateStrategy.
     */
    override fun hideBalance() {
        val command = HideBalanceCommand()
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        views.forEach { it.hideBalance() }
        viewCommands.afterApply(command)
    }

    /**
     * Queued under the tag updateTabs rather than showTabs, with all three arguments in a single
     * command.
     */
    override fun showTabs(
        types: List<PopularTabType>,
        tabList: List<TabUiModel>,
        selected: PopularTabType
    ) {
        val command = UpdateTabsCommand(types, tabList, selected)
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        views.forEach { it.showTabs(types, tabList, selected) }
        viewCommands.afterApply(command)
    }

    /**
     * The banner list reference is held in the command, so the same list object reaches any view
     * it is later applied to.
     */
    override fun updateBanners(banners: List<BannerCollectionItemModel>) {
        val command = UpdateBannersCommand(banners)
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        views.forEach { it.updateBanners(banners) }
        viewCommands.afterApply(command)
    }

    override fun updateGames(gameUiModelList: List<GameUiModel>) {
        val command = UpdateGamesCommand(gameUiModelList)
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        views.forEach { it.updateGames(gameUiModelList) }
        viewCommands.afterApply(command)
    }

    /**
     * The argument is stored in the command's isEnable field and passed back unchanged when the
     * command is applied.
     */
    override fun setHandShakeEnabled(enabled: Boolean) {
        val command = SetHandShakeEnabledCommand(enabled)
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        views.forEach { it.setHandShakeEnabled(enabled) }
        viewCommands.afterApply(command)
    }

    /**
     * The Balance object is held by reference in the command along with the hiddenBetting flag.
     */
    override fun showBalance(balance: Balance, hiddenBetting: Boolean) {
        val command = ShowBalanceCommand(balance, hiddenBetting)
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        views.forEach { it.showBalance(balance, hiddenBetting) }
        viewCommands.afterApply(command)
    }

    /**
     * The visibility toggles showSports, showBanners, showOneXGamesSlider and showSearchIcon each
     * have their own command and tag, all using DefaultStateStrategy.
     */
    override fun showSports(show: Boolean) {
        val command = ShowSportsCommand(show)
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        views.forEach { it.showSports(show) }
        viewCommands.afterApply(command)
    }

    override fun showBanners(show: Boolean) {
        val command = ShowBannersCommand(show)
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        views.forEach { it.showBanners(show) }
        viewCommands.afterApply(command)
    }

    override fun showOneXGamesSlider(show: Boolean) {
        val command = ShowOneXGamesSliderCommand(show)
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        views.forEach { it.showOneXGamesSlider(show) }
        viewCommands.afterApply(command)
    }

    override fun showSearchIcon(show: Boolean) {
        val command = ShowSearchIconCommand(show)
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        views.forEach { it.showSearchIcon(show) }
        viewCommands.afterApply(command)
    }

    /**
     * Expanding or collapsing the app bar is one-shot, so it is not repeated on a later attach.
     */
    override fun expandAppBar(expand: Boolean) {
        val command = ExpandAppBarCommand(expand)
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        views.forEach { it.expandAppBar(expand) }
        viewCommands.afterApply(command)
    }

    /**
     * The command is one-shot, so switching screens happens once per call and a view that attaches
     * afterwards gets no switch from the queue.
     */
    override fun showScreenBySelectedType(type: PopularTabType) {
        val command = ShowScreenBySelectedTypeCommand(type)
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        views.forEach { it.showScreenBySelectedType(type) }
        viewCommands.afterApply(command)
    }

    /**
     * A deep link requested while detached opens once on the next attach and is then dropped.
     */
    override fun openDeepLink(deeplink: String) {
        val command = OpenDeepLinkCommand(deeplink)
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        views.forEach { it.openDeepLink(deeplink) }
        viewCommands.afterApply(command)
    }

    override fun openLink(url: String) {
        val command = OpenLinkCommand(url)
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        views.forEach { it.openLink(url) }
        viewCommands.afterApply(command)
    }

    /**
     * minAge and sectionCasino travel together in one one-shot command.
     */
    override fun showMinAgeAlert(minAge: String, sectionCasino: Boolean) {
        val command = ShowMinAgeAlertCommand(minAge, sectionCasino)
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        views.forEach { it.showMinAgeAlert(minAge, sectionCasino) }
        viewCommands.afterApply(command)
    }

    /**
     * Declared by BaseNewView. Its command is built with OneExecutionStateStrategy, so a given
     * error reaches a view once and is then removed from the queue.
     */
    override fun onError(throwable: Throwable) {
        val command = OnErrorCommand(throwable)
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        views.forEach { it.onError(throwable) }
        viewCommands.afterApply(command)
    }

    /**
     * showWaitDialog comes from BaseNewView as well; the wait dialog follows the current state.
     */
    override fun showWaitDialog(show: Boolean) {
        // Built with DefaultStateStrategy, unlike onError, so the queue handling differs between
        // the two BaseNewView methods.
        val command = ShowWaitDialogCommand(show)
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        views.forEach { it.showWaitDialog(show) }
        viewCommands.afterApply(command)
    }

    /**
     * Commands without arguments carry only their tag and strategy. apply calls the matching view
     * method, which is how queued calls reach a view that attaches later.
     */
    inner class ShowDeprecatedAndroidTipCommand : ViewCommand<ShowcaseView>(
        "showDeprecatedAndroidTip", OneExecutionStateStrategy::class.java
    ) {
        override fun apply(view: ShowcaseView) {
            view.showDeprecatedAndroidTip()
        }
    }

    inner class RequestNotificationPermissionCommand : ViewCommand<ShowcaseView>(
        "requestNotificationPermission", OneExecutionStateStrategy::class.java
    ) {
        override fun apply(view: ShowcaseView) {
            view.requestNotificationPermission()
        }
    }

    inner class ShowResponsibleGameDialogCommand : ViewCommand<ShowcaseView>(
        "showResponsibleGameDialog", OneExecutionStateStrategy::class.java
    ) {
        override fun apply(view: ShowcaseView) {
            view.showResponsibleGameDialog()
        }
    }

    inner class ShowBalanceListErrorDialogCommand : ViewCommand<ShowcaseView>(
        "showBalanceListErrorDialog", OneExecutionStateStrategy::class.java
    ) {
        override fun apply(view: ShowcaseView) {
            view.showBalanceListErrorDialog()
        }
    }

    inner class ShowGreetingKzDialogCommand : ViewCommand<ShowcaseView>(
        "showGreetingKzDialog", OneExecutionStateStrategy::class.java
    ) {
        override fun apply(view: ShowcaseView) {
            view.showGreetingKzDialog()
        }
    }

    inner class ShowOfferToAuthDialogCommand : ViewCommand<ShowcaseView>(
        "showOfferToAuthDialog", OneExecutionStateStrategy::class.java
    ) {
        override fun apply(view: ShowcaseView) {
            view.showOfferToAuthDialog()
        }
    }

    inner class ShowChooseEventsMessageCommand : ViewCommand<ShowcaseView>(
        "showChooseEventsMessage", OneExecutionStateStrategy::class.java
    ) {
        override fun apply(view: ShowcaseView) {
            view.showChooseEventsMessage()
        }
    }

    inner class ShowAccessDeniedCommand : ViewCommand<ShowcaseView>(
        "showAccessDeniedWithBonusCurrencySnake", OneExecutionStateStrategy::class.java
    ) {
        override fun apply(view: ShowcaseView) {
            view.showAccessDeniedWithBonusCurrencySnake()
        }
    }

    /**
     * The tag passed to ViewCommand is updateTabs even though apply calls showTabs. Strategies see
     * the tag, not the method name.
     */
    inner class UpdateTabsCommand(
        val types: List<PopularTabType>,
        val tabList: List<TabUiModel>,
        val selected: PopularTabType,
    ) : ViewCommand<ShowcaseView>("updateTabs", OneExecutionStateStrategy::class.java) {

        override fun apply(view: ShowcaseView) {
            view.showTabs(types, tabList, selected)
        }
    }

    inner class ExpandAppBarCommand(
        val expand: Boolean
    ) : ViewCommand<ShowcaseView>("expandAppBar", OneExecutionStateStrategy::class.java) {

        override fun apply(view: ShowcaseView) {
            view.expandAppBar(expand)
        }
    }

    inner class UpdateSportsFilterCommand(
        val sports: List<SportFilterItem>
    ) : ViewCommand<ShowcaseView>("updateSportsFilter", OneExecutionStateStrategy::class.java) {

        override fun apply(view: ShowcaseView) {
            view.updateSportsFilter(sports)
        }
    }

    inner class UpdateToolbarIconCommand(
        val nightMode: Boolean,
        val calendarEvent: CalendarEventType
    ) : ViewCommand<ShowcaseView>("updateToolbarIcon", OneExecutionStateStrategy::class.java) {

        override fun apply(view: ShowcaseView) {
            view.updateToolbarIcon(nightMode, calendarEvent)
        }
    }

    inner class ShowScreenBySelectedTypeCommand(
        val type: PopularTabType
    ) : ViewCommand<ShowcaseView>("showScreenBySelectedType", OneExecutionStateStrategy::class.java) {

        override fun apply(view: ShowcaseView) {
            view.showScreenBySelectedType(type)
        }
    }

    /**
     * From here through ShowSearchIconCommand, every command except SetHandShakeEnabledCommand
     * uses DefaultStateStrategy. This matches the interface methods that carry no annotation of
     * their own.
     */
    inner class UpdateAuthButtonsCommand(
        val isAuth: Boolean,
        val hiddenBetting: Boolean
    ) : ViewCommand<ShowcaseView>("updateAuthButtons", DefaultStateStrategy::class.java) {

        override fun apply(view: ShowcaseView) {
            view.updateAuthButtons(isAuth, hiddenBetting)
        }
    }

    inner class ShowProgressCommand(
        val show: Boolean
    ) : ViewCommand<ShowcaseView>("showProgress", DefaultStateStrategy::class.java) {

        override fun apply(view: ShowcaseView) {
            view.showProgress(show)
        }
    }

    inner class UpdateBannersCommand(
        val banners: List<BannerCollectionItemModel>
    ) : ViewCommand<ShowcaseView>("updateBanners", DefaultStateStrategy::class.java) {

        override fun apply(view: ShowcaseView) {
            view.updateBanners(banners)
        }
    }

    /**
     * The field is named games while the interface parameter is gameUiModelList. Only the position
     * in the call matters when the command is applied.
     */
    inner class UpdateGamesCommand(
        val games: List<GameUiModel>
    ) : ViewCommand<ShowcaseView>("updateGames", DefaultStateStrategy::class.java) {

        override fun apply(view: ShowcaseView) {
            view.updateGames(games)
        }
    }

    /**
     * isEnable holds the enabled argument. The strategy is OneExecutionStateStrategy, matching the
     * annotation on setHandShakeEnabled.
     */
    inner class SetHandShakeEnabledCommand(
        val isEnable: Boolean
    ) : ViewCommand<ShowcaseView>(
        "setHandShakeEnabled", OneExecutionStateStrategy::class.java
    ) {

        override fun apply(view: ShowcaseView) {
            view.setHandShakeEnabled(isEnable)
        }
    }

    /**
     * The command keeps the Balance and hiddenBetting exactly as received and hands both to
     * showBalance on apply.
     */
    inner class ShowBalanceCommand(
        val balance: Balance,
        val hiddenBetting: Boolean
    ) : ViewCommand<ShowcaseView>(
        "showBalance", DefaultStateStrategy::class.java
    ) {

        override fun apply(view: ShowcaseView) {
            view.showBalance(balance, hiddenBetting)
        }
    }

    inner class HideBalanceCommand : ViewCommand<ShowcaseView>(
        "hideBalance", DefaultStateStrategy::class.java
    ) {
        override fun apply(view: ShowcaseView) {
            view.hideBalance()
        }
    }

    inner class ShowSportsCommand(
        val show: Boolean
    ) : ViewCommand<ShowcaseView>("showSports", DefaultStateStrategy::class.java) {
        override fun apply(view: ShowcaseView) {
            view.showSports(show)
        }
    }

    inner class ShowBannersCommand(
        val show: Boolean
    ) : ViewCommand<ShowcaseView>("showBanners", DefaultStateStrategy::class.java) {
        override fun apply(view: ShowcaseView) {
            view.showBanners(show)
        }
    }

    inner class ShowOneXGamesSliderCommand(
        val show: Boolean
    ) : ViewCommand<ShowcaseView>("showOneXGamesSlider", DefaultStateStrategy::class.java) {
        override fun apply(view: ShowcaseView) {
            view.showOneXGamesSlider(show)
        }
    }

    inner class ShowSearchIconCommand(
        val show: Boolean
    ) : ViewCommand<ShowcaseView>("showSearchIcon", DefaultStateStrategy::class.java) {
        override fun apply(view: ShowcaseView) {
            view.showSearchIcon(show)
        }
    }

    /**
     * Both link commands store the string as received and are one-shot, matching the interface
     * annotations.
     */
    inner class OpenDeepLinkCommand(
        val deeplink: String
    ) : ViewCommand<ShowcaseView>("openDeepLink", OneExecutionStateStrategy::class.java) {
        override fun apply(view: ShowcaseView) {
            view.openDeepLink(deeplink)
        }
    }

    inner class OpenLinkCommand(
        val url: String
    ) : ViewCommand<ShowcaseView>("openLink", OneExecutionStateStrategy::class.java) {
        override fun apply(view: ShowcaseView) {
            view.openLink(url)
        }
    }

    /**
     * minAge stays a String here as in the interface, and the command passes both values back
     * unchanged.
     */
    inner class ShowMinAgeAlertCommand(
        val minAge: String,
        val sectionCasino: Boolean
    ) : ViewCommand<ShowcaseView>("showMinAgeAlert", OneExecutionStateStrategy::class.java) {
        override fun apply(view: ShowcaseView) {
            view.showMinAgeAlert(minAge, sectionCasino)
        }
    }

    /**
     * The Throwable is held by the command until it is applied to a view, then released along with
     * the command under the one-shot strategy.
     */
    inner class OnErrorCommand(
        val throwable: Throwable
    ) : ViewCommand<ShowcaseView>("onError", OneExecutionStateStrategy::class.java) {
        override fun apply(view: ShowcaseView) {
            view.onError(throwable)
        }
    }

    /**
     * The last BaseNewView command replays the wait dialog flag through DefaultStateStrategy.
     */
    inner class ShowWaitDialogCommand(
        val show: Boolean
    ) : ViewCommand<ShowcaseView>("showWaitDialog", DefaultStateStrategy::class.java) {
        override fun apply(view: ShowcaseView) {
            view.showWaitDialog(show)
        }
    }
}
