/*
 * Refreshes the user's balances as a start-up step, with UserCommand listed as its only child
 * command. execute sets the state to IN_PROGRESS and then checks authorization synchronously. An
 * unauthorized user skips the balance work, so the step completes at once. Otherwise the balance
 * update runs on the default dispatcher inside retryCatching, and the state ends COMPLETED or
 * FAILED, with failures passed to handleError.
 */
package org.melvorix.app_start.impl.presentation.command.user

import com.melvorix.onexcore.OnexLogger
import com.melvorix.onexcore.utils.ext.retryCatching
import com.melvorix.onexuser.domain.balance.usecase.UpdateUserBalancesUseCase
import com.melvorix.onexuser.domain.user.usecases.GetAuthorizationStateUseCase
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import lt.AppStartCommand
import nt.RequestKey
import org.melvorix.app_start.impl.presentation.command.CommandState
import org.melvorix.app_start.impl.presentation.model.AppStartStepKey
import org.melvorix.app_start.impl.presentation.model.UserRequestKey
import org.melvorix.ui_common.utils.AppLogger
import org.melvorix.ui_common.utils.launchCatching
import qd.AppDispatchers

internal class BalanceCommand(
    logger: OnexLogger,
    userCommand: UserCommand,
    private val updateUserBalancesUseCase: UpdateUserBalancesUseCase,
    private val getAuthorizationStateUseCase: GetAuthorizationStateUseCase,
    private val coroutineDispatchers: AppDispatchers
): AppStartCommand(logger) {
    override val stepKey = AppStartStepKey.USER
    override val requestKey: RequestKey = UserRequestKey.BALANCE
    override val childCommands: List<AppStartCommand> = listOf(userCommand)
    override val state = MutableStateFlow(CommandState.INITIALIZED)

    override fun execute(coroutineScope: CoroutineScope) {
        state.value = CommandState.IN_PROGRESS
        // The check runs on the caller's thread before any coroutine starts, so the unauthorized
        // path never launches one.
        if (getAuthorizationStateUseCase.invoke()) {
            coroutineScope.launchCatching({
                AppLogger.log("ALARM1 ERROR getBalance: ${it.localizedMessage}")
                state.value = CommandState.FAILED
                handleError(it)
            }, context = coroutineDispatchers.default) {
                AppLogger.log("ALARM1 START getBalance")
                // retryCatching returns a result, and getOrThrow rethrows the final failure so the
                // error lambda above sets FAILED.
                retryCatching("updateUserBalancesUseCase", 5L) {
                    updateUserBalancesUseCase.invoke()
                }.getOrThrow()
                AppLogger.log("ALARM1 END getBalance")
                state.value = CommandState.COMPLETED
            }
        } else {
            // Unauthorized path: COMPLETED is set without calling the balance use case.
            state.value = CommandState.COMPLETED
        }
    }
}
