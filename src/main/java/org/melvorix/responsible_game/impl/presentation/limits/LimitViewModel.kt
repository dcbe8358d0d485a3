package org.melvorix.responsible_game.impl.presentation.limits

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.melvorix.onexcore.data.model.ServerException
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch
import org.melvorix.responsible_game.impl.data.ResponsibleGameRepository
import org.melvorix.responsible_game.impl.presentation.limits.adapter.LimitUiModel
import org.melvorix.ui_common.router.Router

/**
 * A limit screen: loads the limit [kind], lets the user choose a value and saves it once
 * confirmed. A refusal from the server comes as its message, any other failure as null.
 */
abstract class LimitViewModel(
    private val router: Router,
    private val repository: ResponsibleGameRepository,
    private val kind: String,
) : ViewModel() {

    private val progress = MutableStateFlow(false)
    private val values = MutableStateFlow<List<Int>>(emptyList())
    private val current = MutableStateFlow(0)
    private val chosen = MutableStateFlow<Int?>(null)
    private val errors = Channel<String?>(Channel.BUFFERED)

    protected val progressFlow: StateFlow<Boolean> = progress
    protected val errorFlow: Flow<String?> = errors.receiveAsFlow()
    protected val itemsFlow: Flow<List<LimitUiModel>> = combine(values, current, chosen) { values, current, chosen ->
        values.map { LimitUiModel(it, title(it), it == (chosen ?: current)) }
    }

    /** Saving makes sense only for a value other than the one in force. */
    protected val saveEnabledFlow: Flow<Boolean> = combine(current, chosen) { current, chosen -> chosen != null && chosen != current }

    /** How a value reads in the list (0 = no limit). */
    protected abstract fun title(value: Int): String

    init {
        request { repository.limit(kind) }
    }

    protected fun choose(item: LimitUiModel) {
        chosen.value = item.value
    }

    protected fun save() {
        val value = chosen.value ?: return
        request(onSaved = router::exit) { repository.setLimit(kind, value) }
    }

    protected fun back() = router.exit()

    private fun request(onSaved: () -> Unit = {}, block: suspend () -> org.melvorix.responsible_game.impl.data.LimitResponse) {
        viewModelScope.launch {
            progress.value = true
            runCatching { block() }
                .onSuccess {
                    values.value = it.values
                    current.value = it.current
                    chosen.value = null
                    onSaved()
                }
                .onFailure { errors.trySend((it as? ServerException)?.message) }
            progress.value = false
        }
    }
}
