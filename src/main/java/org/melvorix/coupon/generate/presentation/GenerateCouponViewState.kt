/*
 * Implements the view interface as a Moxy view state that turns every call into a command and
 * forwards it to the attached views. Each method builds a command and passes it to
 * viewCommands.beforeApply, where its strategy decides how it is queued. If no view is attached,
 * the method returns at that point. Otherwise it calls the same method on every attached view,
 * then lets afterApply finish the strategy. The inner command classes hold the call's arguments
 * and replay them through apply when a view attaches later.
 */
package org.melvorix.coupon.generate.presentation

import models.CouponDataModel
import models.FindCouponParamsNameModel
import moxy.viewstate.MvpViewState
import moxy.viewstate.ViewCommand
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy
import org.melvorix.coupon.generate.presentation.enums.GenerateCouponTimeEnum

/**
 * Presenters call this object instead of a view. The inherited views set holds the attached views,
 * and viewCommands holds the queue that is replayed to each view as it attaches.
 */
class `GenerateCouponView$$State` : MvpViewState<GenerateCouponView>(),
    GenerateCouponView {

    override fun setProgressVisibility(visible: Boolean) {
        val command = SetProgressVisibilityCommand(visible)
        // beforeApply runs before the view check, so the command is queued even with no view
        // attached. Under AddToEndSingle it also drops any earlier command of the same class; for
        // example, calls with true and then false leave only the false command queued.
        viewCommands.beforeApply(command)

        // With no view attached, the command stays queued and reaches the next view when it
        // attaches.
        if (hasNotView()) return

        views.forEach {
            it.setProgressVisibility(visible)
        }

        // For an AddToEndSingle command, afterApply leaves it in the queue, so a view that
        // attaches again gets the latest visibility back.
        viewCommands.afterApply(command)
    }

    /**
     * This method is inherited from BaseNewView, and its command runs once, so an error already
     * shown is not repeated when the view attaches again.
     */
    override fun onError(error: Throwable) {
        val command = OnErrorCommand(error)
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        views.forEach {
            it.onError(error)
        }

        // For this run-once command, afterApply removes it from the queue after it reaches the
        // views. If no view was attached, it stays queued until the next attach, runs there, and
        // is then removed.
        viewCommands.afterApply(command)
    }

    /** Inherited from BaseNewView; the latest wait state is kept for a view that attaches again. */
    override fun showWaitDialog(show: Boolean) {
        val command = ShowWaitDialogCommand(show)
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        views.forEach {
            it.showWaitDialog(show)
        }

        viewCommands.afterApply(command)
    }

    /**
     * Same run-once path as onError: the start sum is delivered one time and not replayed to a
     * view that attaches again.
     */
    override fun initStartSum(minBetSum: Double) {
        val command = InitStartSumCommand(minBetSum)
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        views.forEach {
            it.initStartSum(minBetSum)
        }

        viewCommands.afterApply(command)
    }

    /**
     * The command has no arguments, and AddToEndSingle keeps at most one of its class, so a view
     * that attaches again initialises the time selector only once.
     */
    override fun initTimeSelector() {
        val command = InitTimeSelectorCommand()
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        views.forEach {
            it.initTimeSelector()
        }

        viewCommands.afterApply(command)
    }

    override fun setSelectedTime(generateCouponEnum: GenerateCouponTimeEnum) {
        val command = SetSelectedTimeCommand(generateCouponEnum)
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        views.forEach {
            it.setSelectedTime(generateCouponEnum)
        }

        viewCommands.afterApply(command)
    }

    override fun showTimeSelectorDialog() {
        val command = ShowTimeSelectorDialogCommand()
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        views.forEach {
            it.showTimeSelectorDialog()
        }

        viewCommands.afterApply(command)
    }

    /**
     * The list goes into a run-once command, so the dialog opens once with this data and is not
     * reopened when the view attaches again.
     */
    override fun showTypeCouponSelectorDialog(data: List<FindCouponParamsNameModel>) {
        val command = ShowTypeCouponSelectorDialogCommand(data)
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        views.forEach {
            it.showTypeCouponSelectorDialog(data)
        }

        viewCommands.afterApply(command)
    }

    override fun initTypeSelector(defaultChose: FindCouponParamsNameModel) {
        val command = InitTypeSelectorCommand(defaultChose)
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        views.forEach {
            it.initTypeSelector(defaultChose)
        }

        viewCommands.afterApply(command)
    }

    /**
     * A later onDataLoaded replaces an earlier queued one, so a view that attaches again sees only
     * the newest data. onDataError is a separate class, so one of each can stay queued and they
     * replay in the order they were last called.
     */
    override fun onDataLoaded(
        data: CouponDataModel,
        apiEndpoint: String
    ) {
        val command = OnDataLoadedCommand(data, apiEndpoint)
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        views.forEach {
            it.onDataLoaded(data, apiEndpoint)
        }

        viewCommands.afterApply(command)
    }

    override fun onDataError(message: String) {
        val command = OnDataErrorCommand(message)
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        views.forEach {
            it.onDataError(message)
        }

        viewCommands.afterApply(command)
    }

    override fun setAssembleButtonAvailable(available: Boolean) {
        val command = SetAssembleButtonAvailableCommand(available)
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        views.forEach {
            it.setAssembleButtonAvailable(available)
        }

        viewCommands.afterApply(command)
    }

    /**
     * Only the most recent selected type is queued, so a view that attaches again shows the latest
     * choice, not every past one.
     */
    override fun setSelectedType(findCouponParamsNameModel: FindCouponParamsNameModel) {
        val command = SetSelectedTypeCommand(findCouponParamsNameModel)
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        views.forEach {
            it.setSelectedType(findCouponParamsNameModel)
        }

        viewCommands.afterApply(command)
    }

    /**
     * Show and hide use different command classes, so both can stay queued. Each new call moves
     * its class to the end. For example, show, hide, show leaves the queue as hide then show, and
     * replay ends with the error visible.
     */
    override fun showErrorMinBet(minBetSum: Double, currencySymbol: String) {
        val command = ShowErrorMinBetCommand(minBetSum, currencySymbol)
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        views.forEach {
            it.showErrorMinBet(minBetSum, currencySymbol)
        }

        viewCommands.afterApply(command)
    }

    override fun hideErrorMinBet() {
        val command = HideErrorMinBetCommand()
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        views.forEach {
            it.hideErrorMinBet()
        }

        viewCommands.afterApply(command)
    }

    /**
     * Follows the same show-then-hide ordering rule as the minimum-bet error, with its own pair of
     * command classes.
     */
    override fun showErrorBetMoreWin() {
        val command = ShowErrorBetMoreWinCommand()
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        views.forEach {
            it.showErrorBetMoreWin()
        }

        viewCommands.afterApply(command)
    }

    override fun hideErrorBetMoreWin() {
        val command = HideErrorBetMoreWinCommand()
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        views.forEach {
            it.hideErrorBetMoreWin()
        }

        viewCommands.afterApply(command)
    }

    /**
     * The command records a tag and a strategy class. The strategy is what the queue applies, and
     * here it matches the run-once annotation on the interface method.
     */
    inner class ShowTimeSelectorDialogCommand : ViewCommand<GenerateCouponView>(
        "showTimeSelectorDialog",
        OneExecutionStateStrategy::class.java
    ) {

        override fun apply(view: GenerateCouponView) {
            view.showTimeSelectorDialog()
        }
    }

    /**
     * Holds the message so it can be replayed through apply. Its AddToEndSingle strategy matches
     * the interface default.
     */
    inner class OnDataErrorCommand(val message: String) : ViewCommand<GenerateCouponView>(
        "onDataError",
        AddToEndSingleStrategy::class.java
    ) {

        override fun apply(view: GenerateCouponView) {
            view.onDataError(message)
        }
    }

    inner class OnDataLoadedCommand(val data: CouponDataModel, val apiEndpoint: String) :
        ViewCommand<GenerateCouponView>(
            "onDataLoaded",
            AddToEndSingleStrategy::class.java
        ) {

        override fun apply(view: GenerateCouponView) {
            view.onDataLoaded(data, apiEndpoint)
        }
    }

    inner class InitTypeSelectorCommand(val defaultChose: FindCouponParamsNameModel) :
        ViewCommand<GenerateCouponView>(
            "initTypeSelector",
            AddToEndSingleStrategy::class.java
        ) {

        override fun apply(view: GenerateCouponView) {
            view.initTypeSelector(defaultChose)
        }
    }

    inner class SetSelectedTimeCommand(val time: GenerateCouponTimeEnum) :
        ViewCommand<GenerateCouponView>(
            "setSelectedTime",
            AddToEndSingleStrategy::class.java
        ) {

        override fun apply(view: GenerateCouponView) {
            view.setSelectedTime(time)
        }
    }

    /**
     * The list stored here is the one passed to the dialog on replay. This command is run once,
     * like the interface method.
     */
    inner class ShowWaitDialogCommand(val show: Boolean) :
        ViewCommand<GenerateCouponView>(
            "showWaitDialog",
            AddToEndSingleStrategy::class.java
        ) {

        override fun apply(view: GenerateCouponView) {
            view.showWaitDialog(show)
        }
    }

    inner class ShowTypeCouponSelectorDialogCommand(val types: List<FindCouponParamsNameModel>) :
        ViewCommand<GenerateCouponView>(
            "showTypeCouponSelectorDialog",
            OneExecutionStateStrategy::class.java
        ) {

        override fun apply(view: GenerateCouponView) {
            view.showTypeCouponSelectorDialog(types)
        }
    }

    inner class SetAssembleButtonAvailableCommand(val enable: Boolean) :
        ViewCommand<GenerateCouponView>(
            "setAssembleButtonAvailable",
            AddToEndSingleStrategy::class.java
        ) {

        override fun apply(view: GenerateCouponView) {
            view.setAssembleButtonAvailable(enable)
        }
    }

    inner class ShowErrorMinBetCommand(val minBetSum: Double, val currency: String) :
        ViewCommand<GenerateCouponView>(
            "showErrorMinBet",
            AddToEndSingleStrategy::class.java
        ) {

        override fun apply(view: GenerateCouponView) {
            view.showErrorMinBet(minBetSum, currency)
        }
    }

    inner class HideErrorMinBetCommand :
        ViewCommand<GenerateCouponView>(
            "hideErrorMinBet",
            AddToEndSingleStrategy::class.java
        ) {

        override fun apply(view: GenerateCouponView) {
            view.hideErrorMinBet()
        }
    }

    inner class ShowErrorBetMoreWinCommand :
        ViewCommand<GenerateCouponView>(
            "showErrorBetMoreWin",
            AddToEndSingleStrategy::class.java
        ) {

        override fun apply(view: GenerateCouponView) {
            view.showErrorBetMoreWin()
        }
    }

    inner class HideErrorBetMoreWinCommand :
        ViewCommand<GenerateCouponView>(
            "hideErrorBetMoreWin",
            AddToEndSingleStrategy::class.java
        ) {

        override fun apply(view: GenerateCouponView) {
            view.hideErrorBetMoreWin()
        }
    }

    /**
     * The only command besides the dialogs and onError that uses OneExecutionStateStrategy,
     * matching the annotation on initStartSum.
     */
    inner class InitStartSumCommand(val startSum: Double) :
        ViewCommand<GenerateCouponView>(
            "initStartSum",
            OneExecutionStateStrategy::class.java
        ) {

        override fun apply(view: GenerateCouponView) {
            view.initStartSum(startSum)
        }
    }

    inner class InitTimeSelectorCommand : ViewCommand<GenerateCouponView>
    (
        "initTimeSelector",
        AddToEndSingleStrategy::class.java
    ) {

        override fun apply(view: GenerateCouponView) {
            view.initTimeSelector()
        }
    }

    inner class SetProgressVisibilityCommand(val show: Boolean) :
        ViewCommand<GenerateCouponView>
        (
            "setProgressVisibility",
            AddToEndSingleStrategy::class.java
        ) {

        override fun apply(view: GenerateCouponView) {
            view.setProgressVisibility(show)
        }
    }

    inner class SetSelectedTypeCommand(val type: FindCouponParamsNameModel) :
        ViewCommand<GenerateCouponView>
        (
            "setSelectedType",
            AddToEndSingleStrategy::class.java
        ) {

        override fun apply(view: GenerateCouponView) {
            view.setSelectedType(type)
        }
    }

    /**
     * The Throwable is kept only until the command has run once on a view, after which afterApply
     * removes it from the queue.
     */
    inner class OnErrorCommand(val error: Throwable) :
        ViewCommand<GenerateCouponView>
        (
            "onError",
            OneExecutionStateStrategy::class.java
        ) {

        override fun apply(view: GenerateCouponView) {
            view.onError(error)
        }
    }
}
