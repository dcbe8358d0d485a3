/*
 * Routes each view call through a Moxy command, so its strategy queues it and it is applied to
 * every attached view.
 */
package org.melvorix.authorization.impl.registration.presenter.starter.registration

import com.melvorix.social.core.SocialData
import com.melvorix.social.core.SocialType
import moxy.viewstate.MvpViewState
import moxy.viewstate.ViewCommand
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy
import org.melvorix.registration.impl.domain.models.RegistrationFieldType

/** The imported rows are kept for a view that attaches again; the return to the form runs once. */
class ImportPersonalDataViewState : MvpViewState<ImportPersonalDataView>(), ImportPersonalDataView {
    override fun showPersonalData(socialType: SocialType, values: Map<RegistrationFieldType, String>) =
        execute(ShowPersonalDataCommand(socialType, values))

    override fun returnPersonalData(socialData: SocialData) = execute(ReturnPersonalDataCommand(socialData))

    /**
     * beforeApply runs before the view check, so a command issued while no view is attached stays
     * queued for the next one; afterApply then lets the strategy drop what has run.
     */
    private fun execute(command: ViewCommand<ImportPersonalDataView>) {
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        views.forEach(command::apply)
        viewCommands.afterApply(command)
    }

    /**
     * With AddToEndSingleStrategy only the latest command of this kind is kept, so a view that
     * attaches again gets the last imported rows.
     */
    class ShowPersonalDataCommand(val socialType: SocialType, val values: Map<RegistrationFieldType, String>) :
        ViewCommand<ImportPersonalDataView>("showPersonalData", AddToEndSingleStrategy::class.java) {
        override fun apply(mvpView: ImportPersonalDataView) = mvpView.showPersonalData(socialType, values)
    }

    /**
     * OneExecutionStateStrategy drops the command once it has been applied, so the result is
     * posted to the form only once.
     */
    class ReturnPersonalDataCommand(val socialData: SocialData) :
        ViewCommand<ImportPersonalDataView>("returnPersonalData", OneExecutionStateStrategy::class.java) {
        override fun apply(mvpView: ImportPersonalDataView) = mvpView.returnPersonalData(socialData)
    }
}
