package lt

import com.melvorix.onexcore.OnexLogger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import nt.RequestKey
import org.melvorix.app_start.impl.presentation.command.CommandState
import org.melvorix.app_start.impl.presentation.model.AppStartStepKey

/**
 * One start-up request. The start screen runs the commands of a step once the commands they
 * wait for (their sub/child commands, steps or commands) are done, and reads [state].
 */
abstract class AppStartCommand(private val logger: OnexLogger) {

    abstract val stepKey: AppStartStepKey

    abstract val requestKey: RequestKey

    open val stateFlow: MutableStateFlow<CommandState> = MutableStateFlow(CommandState.INITIALIZED)

    open val state: MutableStateFlow<CommandState> get() = stateFlow

    open val subCommands: List<AppStartCommand>? get() = null
    open val childCommands: List<AppStartCommand>? get() = null
    open val steps: List<AppStartCommand>? get() = null
    open val commands: List<AppStartCommand> get() = emptyList()

    /** Told of each error the command reports (the start screen shows "no connection"). */
    var errorListener: ((Throwable) -> Unit)? = null

    /** The commands that must be done before this one runs. */
    fun awaited(): List<AppStartCommand> =
        (subCommands.orEmpty() + childCommands.orEmpty() + steps.orEmpty() + commandsOrEmpty()).distinct()

    private fun commandsOrEmpty(): List<AppStartCommand> = try {
        commands
    } catch (e: UninitializedPropertyAccessException) {
        emptyList()
    }

    abstract fun execute(coroutineScope: CoroutineScope)

    protected fun handleError(throwable: Throwable) {
        logError(throwable)
        errorListener?.invoke(throwable)
    }

    protected fun onProfileError(throwable: Throwable) = handleError(throwable)

    protected fun handleExecuteError(throwable: Throwable) = handleError(throwable)

    protected fun logError(throwable: Throwable) {
        logger.log("${requestKey}: ${throwable.message}")
    }
}
